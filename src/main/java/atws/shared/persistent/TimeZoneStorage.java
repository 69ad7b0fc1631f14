package atws.shared.persistent;

/**
 * The time zone the user chose, kept in the user's storage.
 */
public class TimeZoneStorage {
    private static final String KEY = "userTimeZone";

    private final UserStorage m_storage;

    private TimeZoneStorage(UserStorage storage) {
        m_storage = storage;
    }

    /** The time zone storage of the user logged in; null before login. */
    public static TimeZoneStorage instance() {
        UserStorage storage = UserPersistentStorage.current();
        return storage != null ? new TimeZoneStorage(storage) : null;
    }

    /** Keeps the time zone id; null resets it to the device's. */
    public void setUserTimeZone(String timeZoneId) {
        m_storage.keyValueStore().put(KEY, timeZoneId);
        m_storage.save();
    }
}
