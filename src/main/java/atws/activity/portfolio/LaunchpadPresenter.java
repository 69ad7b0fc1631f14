package atws.activity.portfolio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import atws.app.AppConstants;
import atws.shared.activity.base.BaseActivityTypes;
import control.Control;

/**
 * The trade launchpad's presenter: asks the server for the open orders, the trades and the
 * positions of the current account (all accounts when none is set) and gives the sheet the counts
 * of the orders, the trades and the in-the-money options.
 */
public class LaunchpadPresenter extends BaseActivityTypes<TradeLaunchpadFragment> {
    private static final String[] TABLES = {"orders", "trades", "positions"};

    private final String[] m_counts = {"", "", ""};
    private final List<String> m_requestIds = new ArrayList<>();
    private boolean m_itmShown;
    private Callback m_callback;

    public LaunchpadPresenter(ControllerArgs args) {
        super(args);
        AppConstants.register(this);
    }

    @Override
    public void bind(TradeLaunchpadFragment host) {
        super.bind(host);
        if (host == null) {
            m_callback = null;
            for (String requestId : m_requestIds) {
                Control.getInstance().getDispatcher().unsubscribe(requestId);
            }
            m_requestIds.clear();
        }
    }

    @Override
    protected void onBind(TradeLaunchpadFragment host) {
        m_callback = host.createStatusListener();
        Control control = Control.getInstance();
        if (!control.isLoggedIn()) {
            return;
        }
        for (int i = 0; i < TABLES.length; i++) {
            final int table = i;
            m_requestIds.add(control.query(TABLES[i], control.isAccountUnset() ? null : control.account().name(), null,
                    rows -> onRows(table, rows)));
        }
    }

    private void onRows(int table, JSONArray rows) throws JSONException {
        int count = table < 2 ? rows.length() : countItmOptions(rows);
        m_counts[table] = String.valueOf(count);
        if (table == 2) {
            m_itmShown = count > 0;
        }
        if (m_callback != null) {
            m_callback.onUpdate(m_counts[0], m_counts[1], m_counts[2], m_itmShown);
        }
    }

    /** The option positions whose data says they are in the money. */
    private static int countItmOptions(JSONArray positions) throws JSONException {
        int count = 0;
        for (int i = 0; i < positions.length(); i++) {
            JSONObject position = positions.getJSONObject(i);
            if ("OPT".equals(position.optString("secType")) && position.optBoolean("inTheMoney")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Gets the counts; may be called off the UI thread.
     */
    public interface Callback {
        void onUpdate(String orders, String trades, String itmOpts, boolean showItmIcon);
    }
}
