package atws.shared.ui.component;

import android.webkit.CookieManager;

import utils.AppLog;

/**
 * Tells whether the system's web view can be used.
 */
public final class TwsWebView {
    private TwsWebView() {
    }

    /** False when the CookieManager, and so the web view, can't be initialized. */
    public static boolean isInitialized() {
        try {
            return CookieManager.getInstance() != null;
        } catch (RuntimeException e) {
            AppLog.warning("No web view: " + e);
            return false;
        }
    }
}
