/*
 * Starts the recovery screen with a boolean extra, kept under FROM_STANDALONE, that tells the
 * screen which way it was reached; the flag is put in the intent as given.
 */
package atws.activity.ibkey.enableuser;

import android.app.Activity;
import android.content.Intent;

import atws.activity.base.BaseActivity;

/**
 * The screen that recovers the second-factor key on this device.
 */
public class IbKeyRecoveryActivity extends BaseActivity<Object> {
    public static final String FROM_STANDALONE = "atws.activity.ibkey.enableuser.fromStandalone";

    public static void start(Activity activity, boolean fromStandalone) {
        activity.startActivity(new Intent(activity, IbKeyRecoveryActivity.class).putExtra(FROM_STANDALONE, fromStandalone));
    }
}
