/*
 * Holds one key and its value, both fixed at construction; nothing checks either for null.
 */
package atws.shared.persistent;

/**
 * One named value of the shared storage.
 */
public class StorageEntry {
    private final String m_key;
    private final String m_value;

    public StorageEntry(String key, String value) {
        m_key = key;
        m_value = value;
    }

    public String key() {
        return m_key;
    }

    public String value() {
        return m_value;
    }
}
