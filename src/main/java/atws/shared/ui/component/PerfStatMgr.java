package atws.shared.ui.component;

import android.os.SystemClock;

import utils.AppLog;

/**
 * Performance statistics of the screens, kept from the last reset; countStat switches counting on.
 */
public final class PerfStatMgr {
    public static boolean countStat;
    private static long s_resetTime = SystemClock.elapsedRealtime();

    private PerfStatMgr() {
    }

    /** Logs the time since the last reset and the memory in use. */
    public static void logStat(String label) {
        Runtime runtime = Runtime.getRuntime();
        AppLog.log(label + ": " + (SystemClock.elapsedRealtime() - s_resetTime) + " ms since reset, heap used "
                + (runtime.totalMemory() - runtime.freeMemory()) / 1024 + " KB, countStat=" + countStat, true);
    }

    public static void resetStat() {
        s_resetTime = SystemClock.elapsedRealtime();
    }
}
