package atws.shared.activity.watchlist;

/**
 * Tells about futures that roll over; the delay of its next message can be stepped.
 */
public class FutureRollNotifier {
    private static final long[] DELAYS = {0L, 10000L, 60000L};
    private static int s_delayIndex;

    /** Steps the delay of the next roll message to the next one and returns it, in ms. */
    public static long nextDelay() {
        s_delayIndex = (s_delayIndex + 1) % DELAYS.length;
        return DELAYS[s_delayIndex];
    }
}
