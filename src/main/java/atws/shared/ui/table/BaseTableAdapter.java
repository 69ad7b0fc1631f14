package atws.shared.ui.table;

/**
 * Debug switches of the table adapters: no paced updates, and notifying changed rows one by one.
 */
public final class BaseTableAdapter {
    public static boolean noPace;
    public static boolean notifySingleRow;

    private BaseTableAdapter() {
    }
}
