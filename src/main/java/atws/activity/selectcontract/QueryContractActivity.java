/*
 * Runs a contract search as the user types and acts on the picked result according to the search
 * mode in the intent. Every text change releases any pending request, clears the shown list and,
 * for non-empty text, starts a new "contracts" query. Replies fill m_contracts and the adapter in
 * step, filtered by an optional comma-separated security-type list. A tapped list position indexes
 * m_contracts, so the two must always be filled and cleared together.
 */
package atws.activity.selectcontract;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import atws.activity.base.BaseActivity;
import atws.activity.calendar.CalendarActivity;
import atws.app.R;
import atws.shared.activity.contractdetails.ContractDetailsData;
import atws.shared.navigation.ActivityRegistry;
import control.Control;

/**
 * Symbol search: a text field and the contracts the server finds for it. A picked contract comes
 * back as "conid@exchange" (in the calendar mode, unless inline, it opens the calendar of that
 * contract); in the portfolio mode the typed text or the picked symbol comes back; with no mode it
 * opens the quote screen of the picked contract.
 */
public class QueryContractActivity extends BaseActivity<Object> {
    public static final String CONID_EXCHANGE = "atws.activity.conidExchange";
    public static final String LOCAL_SEARCH_TEXT = "atws.selectcontract.local_search_text";

    private final List<JSONObject> m_contracts = new ArrayList<>();
    private ArrayAdapter<String> m_adapter;
    private SelectContractTypes.SearchMode m_mode;
    private String m_requestId;

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected void onInitState(Bundle savedInstanceState) {
        // Null when the extra is absent, which selects the quote-screen path in pick.
        m_mode = (SelectContractTypes.SearchMode) getIntent().getSerializableExtra("atws.selectcontract.local_search_mode");
        setContentView(R.layout.query_contract);
        final EditText text = (EditText) findViewById(R.id.search_text);
        text.setHint(getIntent().getStringExtra(LOCAL_SEARCH_TEXT));
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so text of only spaces counts as empty and starts no query.
                search(s.toString().trim());
            }
        });
        text.setOnEditorActionListener((view, actionId, event) -> {
            // Returning true consumes the editor action only in portfolio mode, where the typed
            // text itself is the result; other modes leave the action to default handling.
            boolean local = m_mode == SelectContractTypes.SearchMode.PORTFOLIO;
            if (local) {
                finishWith(LOCAL_SEARCH_TEXT, text.getText().toString().trim());
            }
            return local;
        });
        m_adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.contract_list);
        list.setAdapter(m_adapter);
        list.setOnItemClickListener((parent, view, position, id) -> pick(m_contracts.get(position)));
    }

    private void search(String symbol) {
        // The earlier request id is released before a new query, so only the latest query stays
        // tracked.
        if (m_requestId != null) {
            Control.getInstance().getDispatcher().unsubscribe(m_requestId);
            m_requestId = null;
        }
        m_contracts.clear();
        m_adapter.clear();
        if (!symbol.isEmpty()) {
            m_requestId = Control.getInstance().query("contracts", null, symbol, this::onContracts);
        }
    }

    private void onContracts(JSONArray rows) throws JSONException {
        // The request is cleared once answered, so the next search has nothing to release.
        m_requestId = null;
        String filter = getIntent().getStringExtra("atws.form.selectcontract.secTypeFilter");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            // Example: a filter of "STK,OPT" keeps rows whose secType is STK or OPT, and a missing
            // filter keeps every row. Entries are matched exactly, so spaces after the commas
            // would stop a match.
            if (filter == null || Arrays.asList(filter.split(",")).contains(row.optString("secType"))) {
                m_contracts.add(row);
                m_adapter.add(row.optString("symbol") + "  " + row.optString("exchange") + "  " + row.optString("description"));
            }
        }
    }

    private void pick(JSONObject contract) {
        if (m_mode == SelectContractTypes.SearchMode.PORTFOLIO) {
            finishWith(LOCAL_SEARCH_TEXT, contract.optString("symbol"));
            return;
        }
        // Example: conid 265598 on SMART gives "265598@SMART"; a missing key becomes an empty
        // string through optString.
        String conidExchange = contract.optString("conid") + "@" + contract.optString("exchange");
        // Calendar mode opens the calendar directly unless the inline extra is set; in that case
        // it falls to the last branch and returns the pair to the caller.
        if (m_mode == SelectContractTypes.SearchMode.CALENDAR
                && !getIntent().getBooleanExtra("atws.form.selectcontract.inlineSearchMode", false)) {
            startActivity(new Intent(this, CalendarActivity.class).putExtra(CONID_EXCHANGE, conidExchange));
            finish();
        } else if (m_mode == null) {
            // Only the id, symbol and security type are known from a search row, so the other
            // fields of ContractDetailsData are passed as null.
            startActivity(new Intent(this, ActivityRegistry.instance().getContractDetailsClass()).putExtra("atws.contractdetails.data",
                    new ContractDetailsData(conidExchange, contract.optString("symbol"), null, contract.optString("secType"),
                            null, null, null, null, null, null, null)));
            finish();
        } else {
            finishWith(CONID_EXCHANGE, conidExchange);
        }
    }

    private void finishWith(String key, String value) {
        setResult(RESULT_OK, new Intent().putExtra(key, value));
        finish();
    }
}
