package atws.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import atws.app.R;
import atws.shared.activity.watchlist.QuotesPage;
import atws.shared.activity.watchlist.WatchlistStorage;
import atws.shared.persistent.Page;
import atws.shared.persistent.PageStore;
import data.quote.Quote;

/**
 * Adds entries to the watchlist page the user picks from the app's watchlist store, and reports
 * what it did through the showMessage hooks.
 */
public abstract class WatchlistDialog extends Dialog {
    /** Flags of an entry that was not added: the page holds it already, or is full. */
    public static final int ALREADY_ON_PAGE = 1;
    public static final int PAGE_FULL = 2;

    private final TextView m_entriesView;
    private final ArrayAdapter<String> m_pageNames;
    private List<Quote> m_entries = new ArrayList<>();
    private PageStore m_store;

    public WatchlistDialog(Activity activity) {
        super(activity);
        setTitle(R.string.ADD_TO_WATCHLIST);
        setContentView(R.layout.watchlist_dialog);
        m_entriesView = (TextView) findViewById(R.id.watchlist_entries);
        m_pageNames = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        ListView pages = (ListView) findViewById(R.id.watchlist_pages);
        pages.setEmptyView(findViewById(R.id.watchlist_no_pages));
        pages.setAdapter(m_pageNames);
        pages.setOnItemClickListener((parent, view, position, id) -> addTo(position));
    }

    /** Reports an entry that was not added, with the flag that says why. */
    protected abstract void showMessage(String conid, String exchange, int flags);

    /** Reports what was added. */
    protected abstract void showMessage(String message);

    /** The entries to add, in order; the pages are read from the store anew. */
    public void setEntries(List<Quote> entries) {
        m_entries = entries;
        m_entriesView.setText(TextUtils.join("\n", entries));
        m_store = WatchlistStorage.getPageStore();
        m_pageNames.clear();
        for (Page page : m_store.getPages()) {
            m_pageNames.add(page.options().name());
        }
    }

    private void addTo(int position) {
        Vector<Page> pages = m_store.getPages();
        Page page = pages.get(position);
        int added = 0;
        for (Quote entry : m_entries) {
            int flags = 0;
            for (Quote quote : page.getQuotes()) {
                if (quote.getKey().equals(entry.getKey())) {
                    flags = ALREADY_ON_PAGE;
                }
            }
            if (flags == 0 && page.getQuotes().size() >= QuotesPage.maxQuotes) {
                flags = PAGE_FULL;
            }
            if (flags == 0) {
                page.getQuotes().add(entry);
                added++;
            } else {
                showMessage(entry.getConidEx().conid(), entry.getConidEx().exchange(), flags);
            }
        }
        m_store.save(pages, null);
        showMessage(getContext().getString(R.string.WATCHLIST_ADDED, added, page.options().name()));
        dismiss();
    }
}
