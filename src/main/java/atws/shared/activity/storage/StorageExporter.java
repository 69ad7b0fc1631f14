package atws.shared.activity.storage;

import atws.shared.app.BackgroundExecutor;
import atws.shared.persistent.UserPersistentStorage;
import atws.shared.persistent.UserStorage;

/**
 * Writes the storage of the user logged in to its file, in the background.
 */
public final class StorageExporter {
    private StorageExporter() {
    }

    /** Exports when a user is logged in and export is enabled for him, or when {@code force}. */
    public static void export(final boolean force, final ExportCallback callback) {
        BackgroundExecutor.instance().execute(new Runnable() {
            @Override
            public void run() {
                UserStorage storage = UserPersistentStorage.current();
                if (storage == null || !(force || storage.isExportEnabled())) {
                    callback.onFailed();
                    return;
                }
                storage.save();
                callback.onDone();
            }
        });
    }
}
