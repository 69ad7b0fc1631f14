/*
 * Drives the combo web page for one contract: the fragment sets the contract through setComboData,
 * which also reloads saved settings, and createRequest and createConfig wrap them in a single
 * ComboRequest batch. Incoming messages go through preProcessReceivedData, which forwards only BT
 * and PR payloads to the page. Actions sent by the page are handled in handleJsonAction: the
 * watchlist, contract details and trade actions post UI work to the host activity, settings are
 * saved to user storage and kept for later requests, and any other action goes to the base class.
 */
package atws.activity.combo.webapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import utils.AppLog;

import atws.activity.webdrv.BackAwareWebDrivenPresenter;
import atws.activity.webdrv.WebDrivenController;
import atws.activity.webdrv.WebDrivenHost;
import atws.shared.activity.base.BaseActivityTypes;
import atws.shared.activity.contractdetails.ContractDetailsData;
import atws.shared.config.ConfigHolder;
import atws.shared.persistent.KeyValueStore;
import atws.shared.persistent.UserStorage;
import atws.shared.persistent.UserPersistentStorage;

import java.util.ArrayList;

import contract.ConidExchange;
import contract.SecTypes;

import webapp.JsonRequest;
import webapp.RequestBatch;
import webapp.RequestItem;
import webapp.WebAppMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebAppComboSubscription extends BackAwareWebDrivenPresenter<WebAppComboActivity> {
    private String conid;
    private String symbol;
    private String underlyingSecType;
    private String exchange;
    private String secType;
    /**
     * Null until setComboData finds stored settings or the page saves new ones; passed as extra
     * data to ComboRequest.
     */
    private JSONObject comboSettings;

    public WebAppComboSubscription(Activity activity) {
        super(BaseActivityTypes.of(activity), WebDrivenController.PresenterOptions.ALWAYS);
    }

    @Override
    protected String getPageName() {
        return "combo.html";
    }

    @Override
    protected WebAppMessage.RequestType getRequestType() {
        return WebAppMessage.RequestType.COMBO;
    }

    @Override
    protected JsonRequest createRequest() {
        return new ComboRequest(conid, symbol, underlyingSecType, exchange, secType, comboSettings);
    }

    @Override
    protected RequestBatch createConfig() {
        ArrayList<RequestItem> list = new ArrayList<>();
        list.add(createRequestItem());
        // The config is a batch holding the single item from createRequestItem.
        return new RequestBatch("1", list, null);
    }

    @Override
    protected String preProcessReceivedData(JSONObject data) {
        String postData = null;

        try {
            // getJSONObject and getString throw when P or T is missing; the catch below logs this
            // and returns null, so such a message is dropped.
            JSONObject pData = data.getJSONObject("P");
            String type = data.getString("T");
            if (AppLog.isDebugEnabled()) {
                AppLog.debug(String.format("WebAppComboSubscription.preProcessReceivedData: type=%s (data=%s)", type, data));
            }

            // Setting pData to null drops the message, so only BT and PR payloads survive. An IN
            // message with an empty payload is dropped quietly, while one with content falls
            // through to the error branch and is dropped too.
            if (AppLog.areEqual(type, "HS")) {
                pData = null;
            } else if (AppLog.isEqualIgnoreCase(type, "BT") || AppLog.isEqualIgnoreCase(type, "PR")) {
                // BT and PR messages are passed on unchanged
            } else if (AppLog.isEqualIgnoreCase(type, "IN") && pData.length() == 0) {
                pData = null;
            } else {
                AppLog.error(String.format("WebAppComboSubscription.preProcessReceivedData: unexpected message type=\"%s\", %s", type, data));
                pData = null;
            }

            if (pData != null) {
                postData = pData.toString();
            }
        } catch (JSONException e) {
            AppLog.log(e.getMessage(), true);
        }

        return postData;
    }

    @Override
    protected String handleJsonAction(JSONObject data, String action) throws JSONException {
        // The action's arguments live in the optional "data" object; the save branch writes this
        // object out as the settings value.
        JSONObject rawData = data.optJSONObject("data");

        if (AppLog.isTraceEnabled()) {
            AppLog.debug(String.format("WebAppComboSubscription.preProcessCustomSentData: action=%s(data=%s)", action, data));
        }

        // Each branch handled here returns null below to show the action was consumed; only
        // unknown actions reach the base class, whose return value is passed on.
        if (AppLog.areEqual(action, "add_to_watchlist")) {
            JSONArray conidEx = rawData.optJSONArray("conidEx");
            if (conidEx != null) {
                addToWatchlist(conidEx);
            } else {
                AppLog.error(String.format("WebAppComboSubscription.preProcessCustomSentData: '%s' failed due empty ConidEx (data=%s)", action, data));
            }
        } else if (AppLog.areEqual(action, "quote_details")) {
            // optString with a null default returns null for a missing key, which isNotEmpty then
            // rejects before any activity is started.
            String conidEx = rawData.optString("conidEx", null);
            if (AppLog.isNotEmpty(conidEx)) {
                openContractDetails(conidEx);
            } else {
                AppLog.error(String.format("WebAppComboSubscription.preProcessCustomSentData: '%s' failed due empty ConidEx (data=%s)", action, data));
            }
        } else if (AppLog.areEqual(action, "trade_contract")) {
            String conidEx = rawData.optString("conidEx", null);
            String side = rawData.optString("action", null);
            if (AppLog.isNotEmpty(conidEx) && AppLog.isNotEmpty(side)) {
                // The side string is passed whole; tradeContract keeps only its first character,
                // and source may be null.
                tradeContract(side, conidEx, rawData.optString("source", null));
            } else {
                AppLog.error(String.format("WebAppComboSubscription.preProcessCustomSentData: '%s' failed due ConidEx or Side missing (data=%s)", action, data));
            }
        } else if (AppLog.areEqual(action, "save_settings_local") || AppLog.isEqualIgnoreCase(action, "saveComboSettings")) {
            // The key is read from the top level of the message, not from data, and defaults to
            // "comboui.setting", the same key setComboData reads.
            String key = data.optString("key", null);
            if (AppLog.isEmpty(key)) {
                key = "comboui.setting";
            }
            if (AppLog.isNotEmpty(key) && rawData != null) {
                UserStorage upStorage = UserPersistentStorage.current();
                upStorage.keyValueStore().put(new KeyValueStore.Entry(key, rawData.toString()));
                upStorage.save();
                // Keeping the saved object means the next createRequest sends these settings
                // without reading storage again.
                comboSettings = rawData;
            } else {
                AppLog.error(String.format("WebAppComboSubscription.preProcessCustomSentData: '%s' failed no data (data=%s)", action, data));
            }
        } else {
            return super.handleJsonAction(data, action);
        }

        // the action has been handled locally
        return null;
    }

    @Override
    protected void preProcessSentData(JSONObject data, JSONObject rawData) throws JSONException {
        super.preProcessSentData(data, rawData);

        // V is added after the base class has filled data, so it is set on each message that
        // passes through here.
        data.put("V", "1");
    }

    @Override
    public void filesReceived(JSONArray fileList, WebDrivenHost consumer) {
        // Files from the page are not processed, only logged as errors; replyToPrompt below does
        // the same with prompts.
        AppLog.error(String.format("WebAppComboSubscription.filesReceived: fileList=%s, consumer=%s)", fileList, consumer));
    }

    public void setComboData(String conid, String symbol, String undSecType, String exchange, String secType) {
        this.conid = conid;
        this.symbol = symbol;
        this.underlyingSecType = undSecType;
        this.exchange = exchange;
        this.secType = secType;

        // The log below prints the stored entry, not the parsed JSON.
        KeyValueStore.Entry storedSettings = UserPersistentStorage.current() != null ? UserPersistentStorage.current().keyValueStore().get("comboui.setting") : null;
        try {
            // Without a current user storage or a stored entry, comboSettings becomes null; if the
            // stored text is not valid JSON, the exception is logged and comboSettings keeps
            // whatever it held before.
            this.comboSettings = storedSettings != null ? new JSONObject(storedSettings.getValue()) : null;
        } catch (JSONException e) {
            AppLog.error("WebAppComboSubscription.comboData: failed to create JSON from " + storedSettings);
        }
        if (AppLog.isDebugEnabled()) {
            AppLog.log(String.format("WebAppComboSubscription.comboData: using '%s' for as combo settings", storedSettings == null ? "null" : storedSettings), true);
        }
    }

    @Override
    protected void replyToPrompt(JSONObject data) {
        AppLog.error(String.format("WebAppComboSubscription.replyToPrompt: data=%s)", data));
    }

    private void tradeContract(final String action, final String conidEx, final String source) {
        // Nothing happens when there is no host activity; otherwise the intent is built and
        // started on the activity's UI thread.
        final WebAppComboActivity activity = (WebAppComboActivity) getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the first character of the side goes into the intent; an empty string
                    // would throw here, but handleJsonAction has already rejected empty sides.
                    char side = action.charAt(0);
                    ConidExchange cd = new ConidExchange(conidEx);
                    // Combo contracts are sent with the COMBO sec type; any other contract reuses
                    // the sec type given to setComboData, and symbol also comes from setComboData.
                    String secType = cd.isCombo() ? SecTypes.COMBO.code() : WebAppComboSubscription.this.secType;
                    ContractDetailsData cdef = new ContractDetailsData(conidEx, symbol,
                            null,
                            secType, null, null,
                            null, null, null, null, null);
                    Intent intent = new Intent(activity, ConfigHolder.instance().orderActivityClass());
                    intent.putExtra("atws.contractdetails.data", cdef);
                    intent.putExtra("atws.act.contractdetails.orderSide", side);
                    intent.putExtra("atws.act.contractdetails.orderOrigin", source);
                    activity.startActivity(intent);
                    AppLog.debug(String.format("WebAppComboSubscription.tradeContract: action '%s', conidEx '%s'", side, conidEx));
                }
            });
        }
    }

    private void openContractDetails(final String conidEx) {
        final Activity activity = getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ConidExchange cd = new ConidExchange(conidEx);
                    String secType = cd.isCombo() ? SecTypes.COMBO.code() : WebAppComboSubscription.this.secType;
                    ContractDetailsData cdef = new ContractDetailsData(conidEx, symbol, null, secType, null, null,
                            null, null, null, null, null);

                    Intent intent = new Intent(activity, ConfigHolder.instance().contractDetailsActivityClass());
                    intent.putExtra("atws.contractdetails.data", cdef);
                    activity.startActivity(intent);
                }
            });
        }
    }

    private void addToWatchlist(final JSONArray conidExchanges) {
        final WebAppComboActivity activity = (WebAppComboActivity) getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<String> conIdExchLst = new ArrayList<>();
                    // An element that cannot be read as a string is logged and skipped, so the
                    // dialog still opens with the rest.
                    for (int i = 0; i < conidExchanges.length(); i++) {
                        try {
                            conIdExchLst.add(conidExchanges.getString(i));
                        } catch (JSONException e) {
                            AppLog.error("WebAppComboSubscription.addToWatchlist", e);
                        }
                    }

                    Bundle args = new Bundle();
                    args.putStringArrayList("atws.activity.conidExchange", conIdExchLst);
                    // Id 127 and this key are the ones WebAppComboActivity checks in
                    // onCreateDialog and onPrepareDialog.
                    activity.showDialog(127, args);
                }
            });
        }
    }
}
