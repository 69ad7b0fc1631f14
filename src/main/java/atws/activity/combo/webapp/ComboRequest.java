/*
 * Builds the JSON request that opens the combo web page for one underlying contract: the
 * constructor stores the contract fields and a settings object, and fillData later nests them in a
 * "CMB" object inside the request data.
 */
package atws.activity.combo.webapp;

import utils.AppLog;

import webapp.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ComboRequest extends JsonRequest {
    private final String underlyingConid;
    private final String underlyingSecType;
    private final String symbol;
    private final String exchange;
    private final String secType;
    private final JSONObject extraData;

    public ComboRequest(String conid, String symbol, String undSecType, String exchange, String secType, JSONObject extraData) {
        super("1", null);

        this.underlyingConid = conid;
        this.symbol = symbol;
        this.underlyingSecType = undSecType;
        this.exchange = exchange;
        this.secType = secType;
        this.extraData = extraData;
    }

    @Override
    protected void fillData(JSONObject data) throws JSONException {
        JSONObject cmb = new JSONObject();
        // The nested object is attached before it is filled; the puts below change that same
        // instance, so they still appear in data.
        data.put("CMB", cmb);
        cmb.put("UCO", underlyingConid);
        cmb.put("UST", underlyingSecType);
        cmb.put("SMB", symbol);
        if (AppLog.isNotEmpty(exchange)) {
            cmb.put("UEX", exchange);
        }
        cmb.put("STY", secType);
        if (extraData != null) {
            cmb.put("STN", extraData);
        }
    }
}
