package atws.app;

import utils.AppLog;

/**
 * Follows the screen going off and on, for the app's delayed work.
 */
public final class DelayedExecutor {
    private static final DelayedExecutor s_instance = new DelayedExecutor();
    private volatile boolean m_screenOn = true;

    private DelayedExecutor() {
    }

    public static DelayedExecutor instance() {
        return s_instance;
    }

    public void onScreenOff() {
        m_screenOn = false;
        AppLog.log("Screen off", true);
    }

    public void onScreenOn() {
        m_screenOn = true;
        AppLog.log("Screen on", true);
    }
}
