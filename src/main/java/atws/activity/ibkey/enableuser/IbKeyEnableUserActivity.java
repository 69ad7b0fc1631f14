package atws.activity.ibkey.enableuser;

import android.app.Activity;
import android.content.Intent;

import atws.activity.base.BaseActivity;

/**
 * The screen that enables the user on the second-factor key app.
 */
public class IbKeyEnableUserActivity extends BaseActivity<Object> {
    public static final String MIGRATE = "atws.activity.ibkey.enableuser.migrate";
    /** Debug switch: the streamlined enabling is simulated. */
    public static boolean streamlineSimulated;

    /** @param migrate the user comes from another key installation */
    public static void start(Activity activity, boolean migrate) {
        activity.startActivity(new Intent(activity, IbKeyEnableUserActivity.class).putExtra(MIGRATE, migrate));
    }
}
