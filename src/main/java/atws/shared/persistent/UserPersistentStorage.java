package atws.shared.persistent;

import android.content.Context;

/**
 * Opens the storage of the user who logged in.
 */
public final class UserPersistentStorage {
    private static UserStorage s_current;

    private UserPersistentStorage() {
    }

    /** The storage of the user logged in; null before login. */
    public static UserStorage current() {
        return s_current;
    }

    /** Opens the user's storage, the SharedPreferences "atws.app.persistance.storage.<user>", at login. */
    public static void open(Context context, String user) {
        s_current = new UserStorage(context.getSharedPreferences("atws.app.persistance.storage."
                + user.replaceAll("[^A-Za-z0-9_.-]", "_"), Context.MODE_PRIVATE));
    }

    /** The screen the navigation last opened; null before login or when none is saved. */
    public static NavigationState getNavigationState() {
        String name = s_current == null ? null : s_current.getNavigationActivity();
        try {
            return name == null ? null : new NavigationState(Class.forName(name));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Saves the screen the navigation opened; nothing before login. */
    public static void setNavigationState(String activityClassName) {
        if (s_current != null) {
            s_current.setNavigationActivity(activityClassName);
            s_current.save();
        }
    }
}
