/*
 * Pairs a page's options with a mutable quote list. The list itself is handed out, so callers fill
 * it in place, as PageStore does when reading.
 */
package atws.shared.persistent;

import java.util.Vector;

import atws.shared.activity.pages.PageOptions;
import data.quote.Quote;

/**
 * A watchlist page: its options and its quotes.
 */
public class Page {
    private final PageOptions m_options;
    private final Vector<Quote> m_quotes = new Vector<>();

    public Page(PageOptions options) {
        m_options = options;
    }

    public PageOptions options() {
        return m_options;
    }

    public Vector<Quote> getQuotes() {
        return m_quotes;
    }
}
