package atws.shared.activity.storage;

/**
 * Told how an export ended; called off the UI thread.
 */
public interface ExportCallback {
    void onFailed();

    void onDone();
}
