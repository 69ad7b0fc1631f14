/*
 * Sends each message both to the Android system log under one tag and to the app's log files with
 * a one-letter level (I, D, W or E), and adds null-tolerant string checks. The debug and trace
 * checks come from Log.isLoggable for that tag, so they follow the device's log level for it.
 */
package utils;

import android.util.Log;

import atws.shared.logs.LogFiles;

/**
 * The app's logging facade (to the system log and the app's log files) and its small text helpers.
 */
public final class AppLog {
    private static final String TAG = "atws";
    public static boolean friendlyLog;
    public static boolean veryFriendlyLog;

    private AppLog() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
        LogFiles.write("I", message);
    }

    /**
     * Writes only when force is set or debug logging is on for the tag; PrefixLogger.log(message,
     * force) depends on this gate.
     */
    public static void log(String message, boolean force) {
        if (force || isDebugEnabled()) {
            Log.i(TAG, message);
            LogFiles.write("I", message);
        }
    }

    public static void info(String message) {
        Log.i(TAG, message);
        LogFiles.write("I", message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
        LogFiles.write("D", message);
    }

    public static void warning(String message) {
        Log.w(TAG, message);
        LogFiles.write("W", message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
        LogFiles.write("E", message);
    }

    /**
     * The file entry is the message, a newline, then the throwable's full stack trace as text.
     */
    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
        LogFiles.write("E", message + "\n" + Log.getStackTraceString(t));
    }

    /**
     * Here the system log line is the throwable's own string form, and the file gets only the
     * stack trace.
     */
    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
        LogFiles.write("E", Log.getStackTraceString(t));
    }

    public static boolean isDebugEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static boolean isTraceEnabled() {
        return Log.isLoggable(TAG, Log.VERBOSE);
    }

    /**
     * Two nulls count as equal; a null and a non-null never do.
     */
    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqualIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Null and zero-length text both count as empty.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }
}
