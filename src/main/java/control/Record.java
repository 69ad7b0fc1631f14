package control;

/**
 * What the app knows of a market data subscription: its security type.
 */
public class Record {
    private final String m_secType;

    public Record(String secType) {
        m_secType = secType;
    }

    public String secType() {
        return m_secType;
    }

    @Override
    public String toString() {
        return "Record[" + m_secType + "]";
    }
}
