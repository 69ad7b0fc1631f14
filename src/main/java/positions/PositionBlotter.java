package positions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import account.Account;
import control.Control;

/**
 * The positions of an account, as the server last sent them, each with a row id.
 */
public class PositionBlotter {
    private final Account m_account;
    private final List<JSONObject> m_rows = new ArrayList<>();

    public PositionBlotter(Account account) {
        m_account = account;
    }

    public synchronized List<JSONObject> rows() {
        return new ArrayList<>(m_rows);
    }

    /** Asks the server for all positions of the account again and takes them in place of the ones kept. */
    public void fullSync() {
        Control.getInstance().query("positions", m_account.name(), null, rows -> {
            synchronized (PositionBlotter.this) {
                m_rows.clear();
                for (int i = 0; i < rows.length(); i++) {
                    m_rows.add(rows.getJSONObject(i));
                }
            }
            generateIds();
        });
    }

    /** Numbers the rows kept, in order, under "id". */
    public synchronized void generateIds() {
        try {
            for (int i = 0; i < m_rows.size(); i++) {
                m_rows.get(i).put("id", i + 1);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
