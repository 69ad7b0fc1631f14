package atws.shared.fyi;

import android.app.Activity;
import android.widget.Toast;

import atws.shared.util.BadgeUtils;

/**
 * Delivers the count of unread FYI notifications to the app's icon.
 */
public final class FyiDelivery {
    private static final FyiDelivery s_instance = new FyiDelivery();

    private FyiDelivery() {
    }

    public static FyiDelivery instance() {
        return s_instance;
    }

    /** Shows the count typed as if that many FYIs were unread. */
    public void simulateCount(String count, Activity activity) {
        try {
            BadgeUtils.setBadgeCount(Integer.parseInt(count.trim()));
        } catch (IllegalArgumentException e) {
            Toast.makeText(activity, "Not a FYI count: '" + count + "'", Toast.LENGTH_SHORT).show();
        }
    }
}
