package data.quote;

import contract.ConidExchange;

/**
 * One entry of a watchlist page: a contract named by its conidEx key, or a row of text.
 */
public class Quote {
    private final ConidExchange m_conidEx;
    private final String m_text;

    public Quote(ConidExchange conidEx) {
        m_conidEx = conidEx;
        m_text = null;
    }

    public Quote(int conid, String exchange) {
        this(new ConidExchange(conid, exchange));
    }

    /** From a "conid[@exchange]" key when {@code conidEx} is true, else a row of text without a contract. */
    public Quote(String conidAndExchange, boolean conidEx) {
        m_conidEx = conidEx ? new ConidExchange(conidAndExchange) : null;
        m_text = conidEx ? null : conidAndExchange;
    }

    /** The key the entry is stored and compared by. */
    public String getKey() {
        return m_conidEx != null ? m_conidEx.toString() : m_text;
    }

    /** The contract; null for a row of text. */
    public ConidExchange getConidEx() {
        return m_conidEx;
    }

    @Override
    public String toString() {
        return getKey();
    }
}
