package atws.activity.navigation;

import android.app.Activity;
import android.content.Intent;

import atws.shared.persistent.UserPersistentStorage;

/**
 * Opens screens as the navigation menu does.
 */
public final class NavigationHelper {
    private NavigationHelper() {
    }

    /**
     * Opens the intent's screen as the navigation menu does: the screens above it, when it is open,
     * are closed, and it becomes the saved navigation state.
     */
    public static void navigate(Activity activity, Intent intent) {
        intent.putExtra("from_nav_menu", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        UserPersistentStorage.setNavigationState(intent.getComponent().getClassName());
        activity.startActivity(intent);
    }
}
