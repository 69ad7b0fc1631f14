package contract;

/**
 * A contract id with its exchange, as in a "conid@exchange" key; a combo's conid part holds its
 * legs after a ';'.
 */
public class ConidExchange {
    private final String m_key;
    private final String m_conid;
    private final String m_exchange;

    /** Parses a "conid[@exchange]" key; throws IllegalArgumentException when the conid is not a number. */
    public ConidExchange(String conidEx) {
        int at = conidEx.indexOf('@');
        m_conid = at < 0 ? conidEx : conidEx.substring(0, at);
        m_exchange = at < 0 ? null : conidEx.substring(at + 1);
        int semicolon = m_conid.indexOf(';');
        if (!(semicolon < 0 ? m_conid : m_conid.substring(0, semicolon)).matches("\\d*")) {
            throw new IllegalArgumentException("Bad conidEx: " + conidEx);
        }
        m_key = conidEx;
    }

    public ConidExchange(int conid, String exchange) {
        this(exchange == null || exchange.isEmpty() ? String.valueOf(conid) : conid + "@" + exchange);
    }

    public String conid() {
        return m_conid;
    }

    /** The exchange; null when the key names none. */
    public String exchange() {
        return m_exchange;
    }

    public boolean isCombo() {
        return m_conid.indexOf(';') >= 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConidExchange && m_key.equals(((ConidExchange) o).m_key);
    }

    @Override
    public int hashCode() {
        return m_key.hashCode();
    }

    @Override
    public String toString() {
        return m_key;
    }
}
