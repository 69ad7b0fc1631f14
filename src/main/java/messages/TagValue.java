package messages;

/**
 * One field of a raw message: its tag and its value.
 */
public class TagValue {
    private final int m_tag;
    private final String m_value;

    public TagValue(int tag, String value) {
        m_tag = tag;
        m_value = value;
    }

    public int tag() {
        return m_tag;
    }

    public String value() {
        return m_value;
    }
}
