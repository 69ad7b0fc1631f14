package atws.shared.persistent;

import java.util.Map;

import urls.MiscUrlFormat;

/**
 * Reads and updates the miscellaneous urls.
 */
public class MiscUrlStore {
    private static final MiscUrlStore s_instance = new MiscUrlStore();

    public static MiscUrlStore getInstance() {
        return s_instance;
    }

    public Map<String, String> getUrls() {
        return MiscUrlData.getInstance().load();
    }

    /** Keeps the urls parsed in place of the ones kept. */
    public void save(MiscUrlFormat urls) {
        MiscUrlData.getInstance().save(urls.urls());
    }
}
