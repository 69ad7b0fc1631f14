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
}
