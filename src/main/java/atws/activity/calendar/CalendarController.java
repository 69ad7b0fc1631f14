/*
 * Drives the calendar web page. It builds the single CALENDAR request, with an optional exchange,
 * filters incoming messages before they reach the page, and answers actions the page posts. Filter
 * panel visibility is held in filtersShown: the page's showFilters action sets it, an HS message
 * resets it, and each change is pushed to a host activity that implements CalendarHost.
 * createRequest reads the exchange each time it builds a request, so the exchange must be set
 * before the request is built.
 */
package atws.activity.calendar;

import android.app.Activity;

import utils.AppLog;
import utils.JsonUtils;

import webapp.JsonRequest;
import webapp.RequestBatch;
import webapp.RequestItem;
import webapp.WebAppMessage;

import atws.activity.webdrv.WebDrivenController;
import atws.activity.webdrv.WebDrivenHost;
import atws.shared.activity.base.BaseActivityTypes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarController extends WebDrivenController {

    private boolean filtersShown = false;
    /**
     * Null means no exchange is sent; it is set from the fragment arguments or from a search
     * result.
     */
    private String exchange;

    public CalendarController(BaseActivityTypes.ControllerArgs args) {
        super(args);
    }

    public boolean isFiltersShown() {
        return filtersShown;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    @Override
    protected WebAppMessage.RequestType getRequestType() {
        return WebAppMessage.RequestType.CALENDAR;
    }

    @Override
    protected JsonRequest createRequest() {
        // The exchange is read when the request is built, so calling setExchange before reload
        // changes the next request.
        return new CalendarRequest("1", exchange);
    }

    @Override
    protected RequestBatch createConfig() {
        ArrayList<RequestItem> requests = new ArrayList<>();
        requests.add(createRequestItem());
        // A one-item batch that uses the same id "1" as createRequest.
        return new RequestBatch("1", requests, null);
    }

    @Override
    public void filesReceived(JSONArray batch, WebDrivenHost host) {

    }

    @Override
    protected void replyToPrompt(JSONObject data) {

    }

    @Override
    protected String preProcessReceivedData(JSONObject data) {
        try {
            String type = JsonUtils.getString(data, "T");
            JSONObject payload = JsonUtils.getJSONObject(data, "P");

            if (AppLog.isDebugEnabled()) {
                AppLog.debug(String.format("%s.preProcessReceivedData(...): type=%s (data=%s)", getClass().getSimpleName(), type, data));
            }

            // reset the filter panel shown status on an "HS" message
            if ("HS".equals(type)) {
                Activity activity = getHostActivity();
                filtersShown = false;
                if (activity instanceof CalendarHost) {
                    ((CalendarHost) activity).setFiltersShown(filtersShown);
                }
            }

            // Passes on HS messages and any message with a non-empty payload. For example,
            // {"T":"HS"} yields "", while {"T":"X","P":{}} yields null, as does any JSONException.
            if ("HS".equals(type) || (payload != null && payload.length() > 0)) {
                return payload != null ? payload.toString() : "";
            }
        } catch (JSONException e) {
            AppLog.log(e.getMessage(), true);
        }
        return null;
    }

    @Override
    protected String getPageName() {
        return "calendar.html";
    }

    @Override
    protected String handleJsonAction(JSONObject data, String action) throws JSONException {
        String result = null;
        // getJSONObject throws when "data" is missing, so every action, getEvents included, needs
        // that object.
        JSONObject payload = data.getJSONObject("data");
        if (action.equals("getEvents") || action.equals("eventReport")) {
            JSONObject jo = new JSONObject();
            // Event requests are wrapped as {"T":"IN","P":data} and returned; all other actions
            // return null.
            jo.put("T", "IN");
            jo.put("P", data);
            result = jo.toString();
        } else if (action.equals("setTitle")) {
            Activity activity = getHostActivity();
            if (activity instanceof CalendarHost) {
                ((CalendarHost) activity).setTitle(JsonUtils.getString(payload, "title"));
            }
        } else if (action.equals("showFilters")) {
            Activity activity = getHostActivity();
            // The page reports the new panel state, and the host then switches its navigation icon
            // to match.
            filtersShown = JsonUtils.getBoolean(payload, "showFilters");
            if (activity instanceof CalendarHost) {
                ((CalendarHost) activity).setFiltersShown(filtersShown);
            }
        } else if (action.equals("addEvent")) {
            String type = JsonUtils.getString(payload, "type");
            JsonUtils.getString(payload, "notes");
            JsonUtils.getString(payload, "title");
            JsonUtils.getString(payload, "time");
            // the event types are read but not acted on here
            if ("alert".equals(type)) {
            } else if ("calendar".equals(type)) {
            }
        }
        return result;
    }
}
