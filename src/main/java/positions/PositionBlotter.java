package positions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import account.Account;
import control.Control;
import messages.FixMessage;
import messages.fix.FixTags;
import utils.AppLog;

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
        final Control control = Control.getInstance();
        FixMessage query = FixMessage.ofType("Q").put(FixTags.SUBTYPE, "positions").put(FixTags.ACCOUNT, m_account.name());
        control.sendMessage(query, new dispatcher.Dispatcher.MessageHandler() {
            @Override
            public void onMessage(FixMessage reply) {
                control.getDispatcher().unsubscribe(reply.requestId());
                try {
                    JSONArray rows = new JSONArray(reply.get(FixTags.DATA));
                    synchronized (PositionBlotter.this) {
                        m_rows.clear();
                        for (int i = 0; i < rows.length(); i++) {
                            m_rows.add(rows.getJSONObject(i));
                        }
                    }
                    generateIds();
                } catch (JSONException e) {
                    AppLog.error("Bad positions: " + reply, e);
                }
            }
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
