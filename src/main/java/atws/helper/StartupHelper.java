package atws.helper;

import android.app.Activity;
import android.content.Intent;

import atws.activity.startup.StartupActivity;

/**
 * Brings a screen opened before the app was ready (logged in) to the startup screen.
 */
public final class StartupHelper {
    /** The request code of the startup screen; its RESULT_OK says the app is ready. */
    public static final int NOT_READY_REQUEST = 7;

    private StartupHelper() {
    }

    /** Starts the startup screen for a result under the request code. */
    public static void handleNotReady(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, StartupActivity.class), requestCode);
    }
}
