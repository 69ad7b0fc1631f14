package custom;

/**
 * A string the server keeps for the app under a key.
 */
public class CustomString {
    private final String m_key;
    private final String m_value;

    public CustomString(String key) {
        this(key, null);
    }

    public CustomString(String key, String value) {
        m_key = key;
        m_value = value;
    }

    public String key() {
        return m_key;
    }

    public String value() {
        return m_value;
    }

    @Override
    public String toString() {
        return m_key + "=" + m_value;
    }
}
