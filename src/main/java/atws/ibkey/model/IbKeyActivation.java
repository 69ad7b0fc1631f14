package atws.ibkey.model;

import android.app.Activity;

import atws.activity.ibkey.enableuser.IbKeyEnableUserActivity;
import atws.shared.app.AtwsApplication;

/**
 * Activation of the second-factor key app on this device.
 */
public final class IbKeyActivation {
    private IbKeyActivation() {
    }

    /** Opens the screen that enables the user on the key app. */
    public static void start(Activity activity) {
        IbKeyEnableUserActivity.start(activity, false);
    }

    /** Forgets the activation and everything the key app kept. */
    public static void resetActivationData() {
        new IbKeyConfig(AtwsApplication.instance()).clear();
    }
}
