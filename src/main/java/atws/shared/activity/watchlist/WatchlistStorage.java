package atws.shared.activity.watchlist;

import java.io.File;

import atws.shared.app.AtwsApplication;
import atws.shared.persistent.PageStore;

/**
 * Where the watchlist pages are kept: one file of the app's storage.
 */
public class WatchlistStorage {
    private WatchlistStorage() {
    }

    /** The store of the watchlist pages. */
    public static PageStore getPageStore() {
        return new PageStore(new File(AtwsApplication.instance().getFilesDir(), "watchlists.json"));
    }
}
