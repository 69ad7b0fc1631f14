package atws.activity.base;

import android.app.Activity;
import android.content.Intent;

/**
 * The app's screens as one back stack.
 */
public final class ActivityStack {
    private static final ActivityStack s_instance = new ActivityStack();

    private ActivityStack() {
    }

    public static ActivityStack instance() {
        return s_instance;
    }

    /** Closes the screens above the nearest screen of the class, which comes to the front (or starts). */
    public void collapseTo(Activity activity, Class<?> activityClass) {
        Intent intent = new Intent(activity, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
