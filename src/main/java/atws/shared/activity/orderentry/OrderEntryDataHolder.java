package atws.shared.activity.orderentry;

/**
 * The data of the order entry screen.
 */
public class OrderEntryDataHolder {
    /** The delay of the visibility checks, in ms. */
    public static long visibilityCheckDelay;
}
