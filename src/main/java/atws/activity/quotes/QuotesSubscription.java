package atws.activity.quotes;

import android.app.Activity;

import java.util.Vector;

import atws.shared.activity.watchlist.BaseQuotesSubscription;
import atws.shared.activity.watchlist.QuotesPage;
import atws.shared.activity.watchlist.WatchlistStorage;
import atws.shared.config.ConfigHolder;
import atws.shared.persistent.Page;

/**
 * The watchlist screen's controller: tracks the page shown, read from the watchlist store. While
 * bound it is the app's active quotes subscription.
 */
public class QuotesSubscription extends BaseQuotesSubscription {
    private QuotesPage m_page;

    public QuotesSubscription(ControllerArgs args) {
        super(args);
        refreshPageTracker();
    }

    /** Reads the page shown (the first) again from the store. */
    public void refreshPageTracker() {
        Vector<Page> pages = WatchlistStorage.getPageStore().getPages();
        m_page = new QuotesPage(pages.isEmpty() ? null : pages.get(0));
        m_forceRefresh = false;
    }

    public QuotesPage page() {
        return m_page;
    }

    /** The screen bound; null when none is. */
    public Activity activity() {
        return host();
    }

    @Override
    public void bind(Activity host) {
        super.bind(host);
        ConfigHolder.subscriptions().setActiveQuotes(host != null ? this : null);
    }
}
