/*
 * Wires the close-all layout's views and registers itself with the host's CloseAllPresenter, so
 * confirming the dialog can call buildOrder. onResume asks the server for the current account's
 * positions, and onPause drops a query that is still waiting. onPositions replaces the stored
 * positions and their rows. buildOrder combines those positions with the chosen order type and,
 * for a limit order, the parsed price; before any reply arrives the position list is empty.
 */
package atws.shared.activity.closeallpositions;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import orders.closeall.CloseAllOrder;

import account.Account;
import atws.app.R;
import atws.shared.activity.hosts.ActivityHost;
import control.Control;

/**
 * The close-all screen's content: the current account's positions that will be closed and the
 * order type, market or limit with a price.
 */
public class CloseAllViewHelper {
    private final TextView m_account;
    private final LinearLayout m_positionList;
    private final RadioGroup m_orderType;
    private final EditText m_limitPrice;
    private final List<JSONObject> m_positions = new ArrayList<>();
    private String m_requestId;

    public CloseAllViewHelper(ActivityHost host, ViewGroup layout) {
        m_account = layout.findViewById(R.id.cap_account);
        m_positionList = layout.findViewById(R.id.cap_positions);
        m_orderType = layout.findViewById(R.id.cap_order_type);
        m_limitPrice = layout.findViewById(R.id.cap_limit_price);
        // The limit price box is enabled only while the limit button is checked; this listener
        // keeps that in step, and the next line sets the starting state.
        m_orderType.setOnCheckedChangeListener((group, checkedId) -> m_limitPrice.setEnabled(isLimit()));
        m_limitPrice.setEnabled(isLimit());
        ((CloseAllPresenter<?>) host.getController()).setViewHelper(this);
    }

    /** Asks the server for the current account's positions. */
    public void onResume() {
        Account account = Control.getInstance().account();
        m_account.setText(account != null ? account.displayName() : "");
        // The id is kept so onPause can unsubscribe; with no account the query is sent with a null
        // account name.
        m_requestId = Control.getInstance().query("positions", account != null ? account.name() : null, null, this::onPositions);
    }

    /** Stops waiting for the positions. */
    public void onPause() {
        // Null once the reply has arrived or after an earlier pause, so nothing is unsubscribed
        // twice.
        if (m_requestId != null) {
            Control.getInstance().getDispatcher().unsubscribe(m_requestId);
            m_requestId = null;
        }
    }

    /** Nothing is held past onPause. */
    public void onStop() {
    }

    private void onPositions(JSONArray rows) throws JSONException {
        m_requestId = null;
        // Cleared first so the reply after each resume replaces the list rather than adding to it.
        m_positions.clear();
        m_positionList.removeAllViews();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject position = rows.getJSONObject(i);
            m_positions.add(position);
            TextView row = new TextView(m_positionList.getContext());
            row.setText(position.optString("symbol") + "  " + position.optString("position"));
            m_positionList.addView(row);
        }
    }

    private boolean isLimit() {
        return m_orderType.getCheckedRadioButtonId() == R.id.cap_limit;
    }

    /** The order that closes the positions shown; a limit order needs a price that is a number. */
    public CloseAllOrder buildOrder() throws NoLimitPriceException {
        Double price = null;
        if (isLimit()) {
            String text = m_limitPrice.getText().toString().trim();
            try {
                // Empty or non-numeric text throws here; parseDouble also accepts text such as
                // "1e400", which becomes Infinity and is rejected by the finite check below.
                price = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                throw new NoLimitPriceException(text);
            }
            if (!Double.isFinite(price)) {
                throw new NoLimitPriceException(text);
            }
        }
        Account account = Control.getInstance().account();
        return new CloseAllOrder(account != null ? account.name() : null, m_positions, price);
    }
}
