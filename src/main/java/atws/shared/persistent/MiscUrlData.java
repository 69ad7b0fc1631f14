/*
 * Keeps a name-to-url map as one JSON text under the "miscUrls" key of the shared storage. load
 * parses that text into a fresh map each time, and save replaces the whole text and writes the
 * storage.
 */
package atws.shared.persistent;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The miscellaneous urls by name, kept in the shared storage.
 */
public class MiscUrlData {
    private static final String KEY = "miscUrls";
    private static final MiscUrlData s_instance = new MiscUrlData();

    public static MiscUrlData getInstance() {
        return s_instance;
    }

    public Map<String, String> load() {
        Map<String, String> urls = new LinkedHashMap<>();
        String text = SharedStorageHolder.instance().get(KEY);
        // When no text is stored, load returns an empty map.
        if (text != null) {
            try {
                JSONObject json = new JSONObject(text);
                for (java.util.Iterator<String> names = json.keys(); names.hasNext();) {
                    String name = names.next();
                    urls.put(name, json.getString(name));
                }
            } catch (JSONException e) {
                // Unreadable text is logged, not thrown. Any entries read before the failure stay
                // in the returned map.
                utils.AppLog.error("MiscUrlData: unreadable " + text, e);
            }
        }
        return urls;
    }

    public void save(Map<String, String> urls) {
        SharedStorage storage = SharedStorageHolder.instance();
        storage.put(KEY, new JSONObject(urls).toString());
        storage.save();
    }
}
