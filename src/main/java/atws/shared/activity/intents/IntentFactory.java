package atws.shared.activity.intents;

import android.app.Activity;
import android.content.Intent;

/**
 * Makes the intents that open the app's screens.
 */
public final class IntentFactory {
    private IntentFactory() {
    }

    /** The intent that opens the activity's screen again, with the extras it was opened with. */
    public static Intent createIntent(Activity activity) {
        return new Intent(activity.getIntent());
    }
}
