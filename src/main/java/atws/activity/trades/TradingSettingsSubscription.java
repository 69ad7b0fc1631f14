/*
 * Drives the trading settings web page as a back-aware web-driven presenter: it names the page and
 * request type, builds a one-item request batch from the account id and read-only flag, and
 * filters the messages that come back. Incoming "BT" messages may carry a new decision maker,
 * which is pushed into the shared DecisionMakerStore before the payload is forwarded to the web
 * client, and "HS" messages are dropped. Outgoing messages are stamped with a version field.
 * setAccountId and setReadOnly must be called before createRequest runs, because the request reads
 * both fields at that point.
 */
package atws.activity.trades;

import account.DecisionMakerStore;

import atws.activity.webdrv.BackAwareWebDrivenPresenter;
import atws.activity.webdrv.WebDrivenHost;
import atws.shared.activity.base.BaseActivityTypes.ControllerArgs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppLog;

import webapp.JsonRequest;
import webapp.RequestBatch;
import webapp.RequestItem;
import webapp.WebAppMessage.RequestType;

public class TradingSettingsSubscription extends BackAwareWebDrivenPresenter<TradingSettingsActivity> {

    /**
     * Both fields are read only when createRequest builds the request, so changing them later does
     * not alter a request that was already built.
     */
    private String accountId;
    private boolean readOnly;

    public TradingSettingsSubscription(ControllerArgs args) {
        super(args);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    protected String getPageName() {
        return "settings.html";
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.PRESETS;
    }

    @Override
    protected JsonRequest createRequest() {
        return new TradingSettingsRequest("1", accountId, readOnly);
    }

    @Override
    protected RequestBatch createConfig() {
        ArrayList<RequestItem> items = new ArrayList<>();
        items.add(createRequestItem());
        return new RequestBatch("1", items, "NATIVE_BACK");
    }

    @Override
    protected String preProcessReceivedData(JSONObject json) {
        // Stays null on a JSON error or an "HS" message, so in those cases the caller gets nothing
        // to forward.
        String jsonData = null;
        try {
            JSONObject payload = json.getJSONObject("P");
            String type = json.getString("T");
            if (AppLog.isDebugEnabled()) {
                AppLog.log(String.format("TradingSettingsSubscription.preProcessReceivedData: %s)", json));
            }

            // Messages of unknown types are only logged, and their payload still goes to the web
            // client.
            if (AppLog.isEqualIgnoreCase(type, "BT")) {
                handleResponseData(payload);
            } else if (AppLog.areEqual(type, "HS")) {
                payload = null; // nothing to supply to web client
            } else {
                AppLog.warning(String.format("TradingSettingsSubscription.preProcessReceivedData: unexpected message type=\"%s\", %s", type, json));
            }

            if (payload != null) {
                jsonData = payload.toString();
            }
        } catch (JSONException e) {
            AppLog.log(e.getMessage(), true);
        }
        return jsonData;
    }

    /**
     * Example: the payload {"action":"response","data":{"new_decision_maker":"X"}} updates the
     * store with "X". Any other action, a missing data object or an empty value leaves the store
     * unchanged.
     */
    private void handleResponseData(JSONObject payloadData) {
        JSONObject data = payloadData.optJSONObject("data");
        String action = payloadData.optString("action");
        if (data != null && AppLog.areEqual(action, "response")) {
            String newDecisionMaker = data.optString("new_decision_maker");
            if (AppLog.isNotEmpty(newDecisionMaker)) {
                DecisionMakerStore.INSTANCE.updateDecisionMaker(newDecisionMaker);
            }
        }
    }

    @Override
    protected void preProcessSentData(JSONObject jsonData, JSONObject data) throws JSONException {
        super.preProcessSentData(jsonData, data);
        // Adds version "1" to every outgoing message after the base class has filled it.
        jsonData.put("V", "1");
    }

    @Override
    public void filesReceived(JSONArray fileList, WebDrivenHost consumer) {
        AppLog.warning(String.format("TradingSettingsSubscription.filesReceived: fileList=%s, consumer=%s)", fileList, consumer));
    }

    @Override
    protected void replyToPrompt(JSONObject data) {
        AppLog.warning(String.format("TradingSettingsSubscription.replyToPrompt: data=%s)", data));
    }
}
