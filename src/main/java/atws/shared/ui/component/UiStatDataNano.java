package atws.shared.ui.component;

import utils.AppLog;

/**
 * Debug switch of the UI timing statistics (in nanoseconds), kept from the last reset.
 */
public final class UiStatDataNano {
    public static boolean enabled;
    private static long s_resetNanos = System.nanoTime();

    private UiStatDataNano() {
    }

    public static void toggle() {
        enabled = !enabled;
    }

    /** Logs the time since the previous reset and starts over. */
    public static void reset() {
        long now = System.nanoTime();
        AppLog.log("UiStatDataNano: " + (now - s_resetNanos) + " ns since reset", true);
        s_resetNanos = now;
    }
}
