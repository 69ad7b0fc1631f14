package atws.shared.ui.component;

/**
 * Debug switch of the table rows' cell containers: optimized measuring.
 */
public final class TableRowCellContainerLayout {
    public static boolean measureOptimize;

    private TableRowCellContainerLayout() {
    }
}
