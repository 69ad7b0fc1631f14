package atws.shared.activity.watchlist;

import java.util.ArrayList;
import java.util.List;

import atws.shared.persistent.Page;
import data.quote.Quote;
import data.quotes.QuoteRow;

/**
 * The rows of one watchlist page.
 */
public class QuotesPage {
    /** The most quotes a page takes. */
    public static int maxQuotes = 100;

    private final List<QuoteRow> m_rows = new ArrayList<>();

    public QuotesPage(Page page) {
        if (page != null) {
            for (Quote quote : page.getQuotes()) {
                m_rows.add(new QuoteRow(quote));
            }
        }
    }

    public List<QuoteRow> rows() {
        return m_rows;
    }
}
