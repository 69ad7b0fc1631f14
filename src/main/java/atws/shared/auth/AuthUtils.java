package atws.shared.auth;

import android.app.Activity;

import IBKeyApi.KeyApi;
import atws.ibkey.model.IbKeyConfig;

/**
 * Helpers of the sign-in.
 */
public final class AuthUtils {
    private AuthUtils() {
    }

    /** Whether the sign-in through the key app (sDSA) can start: the key app is activated and its view is cached. */
    public static boolean isDsaStarted(Activity activity, String cachedView) {
        return cachedView != null && !cachedView.isEmpty() && KeyApi.isActivated(true, new IbKeyConfig(activity));
    }
}
