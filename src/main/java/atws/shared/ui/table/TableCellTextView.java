package atws.shared.ui.table;

/**
 * Debug switches of the table cells' text: optimized measuring and text setting.
 */
public final class TableCellTextView {
    public static boolean measureOptimize;
    public static boolean textOptimize;

    private TableCellTextView() {
    }
}
