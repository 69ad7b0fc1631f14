/*
 * Calendar request that adds the exchange as the "CEX" field only when one was given; a null
 * exchange leaves the field out.
 */
package atws.activity.calendar;

import webapp.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarRequest extends JsonRequest {

    private final String exchange;

    public CalendarRequest(String id, String exchange) {
        super(id, null);
        this.exchange = exchange;
    }

    @Override
    protected void fillData(JSONObject req) throws JSONException {
        if (exchange != null) {
            req.put("CEX", exchange);
        }
    }
}
