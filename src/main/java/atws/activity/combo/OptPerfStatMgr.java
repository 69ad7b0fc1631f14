package atws.activity.combo;

import android.os.SystemClock;

/**
 * Performance statistics of the option chains, kept from the last reset; countStat switches counting on.
 */
public final class OptPerfStatMgr {
    public static boolean countStat;
    private static long s_resetTime = SystemClock.elapsedRealtime();

    private OptPerfStatMgr() {
    }

    /** The statistics under the label. */
    public static String statReport(String label) {
        return label + ": " + (SystemClock.elapsedRealtime() - s_resetTime) + " ms since reset, countStat=" + countStat;
    }

    public static void reset() {
        s_resetTime = SystemClock.elapsedRealtime();
    }
}
