package common;

import utils.AppLog;

/**
 * The log of the second-factor key app, written into the app's log.
 */
public final class IbKeyLog {
    private static final IbKeyLog s_instance = new IbKeyLog();

    private IbKeyLog() {
    }

    public static IbKeyLog instance() {
        return s_instance;
    }

    public void log(String message) {
        AppLog.log("IBKey: " + message, true);
    }
}
