package fyi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import atws.shared.intro.FyiIntroStorage;
import control.Control;

/**
 * The FYI notifications of the user: the first page of the server's list (table "fyis"), newest
 * first, and those pushed since.
 */
public class FyiManager {
    static final int PAGE_SIZE = 20;

    private final FyiIntroStorage m_introStorage = new FyiIntroStorage();
    private final List<JSONObject> m_fyis = new ArrayList<>();
    private boolean m_hasMore;

    /** Asks the server for the first page again; it replaces the FYIs kept. */
    public void updateFirst() {
        Control.getInstance().query("fyis", null, null, rows -> {
            synchronized (FyiManager.this) {
                m_fyis.clear();
                for (int i = 0; i < Math.min(rows.length(), PAGE_SIZE); i++) {
                    m_fyis.add(rows.getJSONObject(i));
                }
                m_hasMore = rows.length() > PAGE_SIZE;
            }
        });
    }

    /** Whether the server has more FYIs than the first page. */
    public synchronized boolean hasMore() {
        return m_hasMore;
    }

    /** Adds a FYI the server pushed, as the newest. */
    public synchronized void add(JSONObject fyi) {
        m_fyis.add(0, fyi);
    }

    /** The FYIs kept, newest first. */
    public synchronized List<JSONObject> fyis() {
        return new ArrayList<>(m_fyis);
    }

    public FyiIntroStorage introStorage() {
        return m_introStorage;
    }
}
