/*
 * Caches the watchlist pages in memory and mirrors them to one JSON file. getPages reads the file
 * once, on first use, and save replaces both the cache and the whole file. Errors on either side
 * are logged, not thrown, so an unreadable file yields only the pages read before the error.
 */
package atws.shared.persistent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import atws.shared.activity.pages.PageOptions;
import data.quote.Quote;
import utils.AppLog;

/**
 * The watchlist pages, kept in a JSON file of the app's storage.
 */
public class PageStore {
    private final File m_file;
    /**
     * Null until the first getPages or save call; after that the file is not read again.
     */
    private Vector<Page> m_pages;

    public PageStore(File file) {
        m_file = file;
    }

    /** The pages as last saved; read from the file on first use. */
    public synchronized Vector<Page> getPages() {
        if (m_pages == null) {
            m_pages = read();
        }
        return m_pages;
    }

    /** Saves the pages; {@code onSaved}, when given, runs after. */
    public synchronized void save(Vector<Page> pages, Runnable onSaved) {
        // The caller's vector itself becomes the cache, so later changes to it show through
        // getPages.
        m_pages = pages;
        try {
            JSONArray json = new JSONArray();
            for (Page page : pages) {
                JSONArray quotes = new JSONArray();
                for (Quote quote : page.getQuotes()) {
                    // For each quote, only whether it has a conidEx is written, as a boolean, not
                    // the conidEx value itself.
                    quotes.put(new JSONObject().put("key", quote.getKey()).put("conidEx", quote.getConidEx() != null));
                }
                PageOptions options = page.options();
                json.put(new JSONObject().put("name", options.name()).put("editable", options.editable())
                        .put("predefined", options.predefined()).put("quotes", quotes));
            }
            // The whole array is rewritten on every save. A failure before this point leaves the
            // old file as it was.
            Files.write(m_file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            AppLog.error("PageStore: can't save " + m_file, e);
        }
        // Runs whether or not the write succeeded.
        if (onSaved != null) {
            onSaved.run();
        }
    }

    private Vector<Page> read() {
        Vector<Page> pages = new Vector<>();
        // A missing file, as on first use, gives no pages and logs nothing.
        if (!m_file.exists()) {
            return pages;
        }
        try {
            JSONArray json = new JSONArray(new String(Files.readAllBytes(m_file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < json.length(); i++) {
                JSONObject item = json.getJSONObject(i);
                // editable and predefined default to false when absent. A missing name or quotes
                // field throws, which ends the reading at that page.
                Page page = new Page(new PageOptions(item.getString("name"), item.optBoolean("editable"),
                        item.optBoolean("predefined")));
                JSONArray quotes = item.getJSONArray("quotes");
                for (int j = 0; j < quotes.length(); j++) {
                    JSONObject quote = quotes.getJSONObject(j);
                    page.getQuotes().add(new Quote(quote.getString("key"), quote.optBoolean("conidEx")));
                }
                pages.add(page);
            }
        } catch (IOException | JSONException e) {
            AppLog.error("PageStore: unreadable " + m_file, e);
        }
        return pages;
    }
}
