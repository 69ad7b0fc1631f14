package atws.activity.trades;

import org.json.JSONException;
import org.json.JSONObject;

import webapp.JsonRequest;

/**
 * The settings page's request: the account whose settings it shows and whether they are read-only.
 */
public class TradingSettingsRequest extends JsonRequest {
    private final String m_accountId;
    private final boolean m_readOnly;

    public TradingSettingsRequest(String id, String accountId, boolean readOnly) {
        super(id, null);
        m_accountId = accountId;
        m_readOnly = readOnly;
    }

    @Override
    protected void fillData(JSONObject data) throws JSONException {
        data.put("accountId", m_accountId);
        data.put("readOnly", m_readOnly);
    }
}
