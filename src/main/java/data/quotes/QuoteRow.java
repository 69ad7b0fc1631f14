package data.quotes;

import data.quote.Quote;

/**
 * A row of the watchlist screen: a quote and the future roll state of its contract.
 */
public class QuoteRow {
    private final Quote m_quote;
    private int m_expiryType;

    public QuoteRow(Quote quote) {
        m_quote = quote;
    }

    public Quote quote() {
        return m_quote;
    }

    public void setExpiryType(int expiryType) {
        m_expiryType = expiryType;
    }
}
