/*
 * Shows a count on the launcher icon by posting one low-importance notification whose number is
 * that count, and removes the notification when the count is zero. Every call uses the same
 * notification id, so a new count replaces the old notification instead of adding another.
 */
package atws.shared.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import atws.app.R;
import atws.shared.app.AtwsApplication;

/**
 * The count on the app's launcher icon, carried by a notification (the way launchers show badges).
 */
public final class BadgeUtils {
    private static final String CHANNEL = "badge";
    private static final int NOTIFICATION_ID = 1;

    private BadgeUtils() {
    }

    /** Shows the count on the icon; 0 clears it. */
    public static void setBadgeCount(int count) {
        // A negative count is rejected before any system service is touched.
        if (count < 0) {
            throw new IllegalArgumentException("Negative badge count " + count);
        }
        Context context = AtwsApplication.instance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (count == 0) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        // Channels exist only from Android 8 (O). Creating a channel again with the same id leaves
        // the existing one in place, so doing it on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(context.getString(R.string.app_name))
                .setContentText(String.valueOf(count)).setNumber(count).build());
    }
}
