package utils;

/**
 * Logs through AppLog with a prefix before each line.
 */
public class PrefixLogger {
    private final String m_prefix;

    public PrefixLogger(String prefix) {
        m_prefix = prefix;
    }

    /** Whether the extended log (what tokens were saved and loaded) is on: with the debug log. */
    public static boolean extLogEnabled() {
        return AppLog.isDebugEnabled();
    }

    public void log(String message) {
        AppLog.log(m_prefix + message);
    }

    /** Logs when forced or when the debug log is on. */
    public void log(String message, boolean force) {
        AppLog.log(m_prefix + message, force);
    }

    public void warning(String message) {
        AppLog.warning(m_prefix + message);
    }

    public void err(String message, Throwable t) {
        AppLog.error(m_prefix + message, t);
    }
}
