package atws.shared.ui.table;

import com.connection.util.StatCounter;

/**
 * Debug switch of the fixed-column tables: the statistics of their fills, counted while set.
 */
public final class FixedColumnTableLayoutManager {
    /** Null while the fills are not counted. */
    public static StatCounter fillStats;

    private FixedColumnTableLayoutManager() {
    }
}
