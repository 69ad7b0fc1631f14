package webapp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request of a batch with the type of web app it is for.
 */
public class RequestItem {
    private final WebAppMessage.RequestType m_type;
    private final JsonRequest m_request;

    public RequestItem(WebAppMessage.RequestType type, JsonRequest request) {
        m_type = type;
        m_request = request;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", m_type.name());
        json.put("request", m_request.toJson());
        return json;
    }
}
