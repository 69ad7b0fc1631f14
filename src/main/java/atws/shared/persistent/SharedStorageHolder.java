package atws.shared.persistent;

import atws.shared.app.AtwsApplication;

/**
 * Holds the app's shared storage.
 */
public final class SharedStorageHolder {
    private static SharedStorage s_storage;
    private static AtwsApplication s_app;

    private SharedStorageHolder() {
    }

    /** The shared storage of the running app. */
    public static synchronized SharedStorage instance() {
        AtwsApplication app = AtwsApplication.instance();
        if (s_storage == null || s_app != app) {
            s_app = app;
            s_storage = new SharedStorage(app);
        }
        return s_storage;
    }
}
