package atws.shared.persistent;

import android.content.Context;

import java.io.File;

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

    /** Opens the user's storage at login. */
    public static void open(Context context, String user) {
        File dir = new File(context.getFilesDir(), "users");
        dir.mkdirs();
        s_current = new UserStorage(new File(dir, user.replaceAll("[^A-Za-z0-9_.-]", "_") + ".json"));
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
