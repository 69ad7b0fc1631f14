package atws.shared.activity.watchlist;

/**
 * Limits of the watchlist screen's pages.
 */
public class QuotePages {
    /** The most pages the watchlist screen offers. */
    public static int maxPages = 20;
}
