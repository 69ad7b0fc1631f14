package atws.shared.ui.table;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.connection.util.StatCounter;

/**
 * The layout manager of the tables: lays out their rows top to bottom and, while {@link #fillStats}
 * is set, counts the duration (ms) of each fill.
 */
public class FixedColumnTableLayoutManager extends LinearLayoutManager {
    /** Null while the fills are not counted. */
    public static StatCounter fillStats;

    public FixedColumnTableLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        long start = System.nanoTime();
        super.onLayoutChildren(recycler, state);
        StatCounter stats = fillStats;
        if (stats != null) {
            stats.add((System.nanoTime() - start) / 1000000);
        }
    }
}
