package webapp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request of a web app's subscription: its id and the body its subclass fills.
 */
public abstract class JsonRequest {
    private final String m_id;
    private final JSONObject m_data;

    /** data: fields the body starts with; null for none. */
    public JsonRequest(String id, JSONObject data) {
        m_id = id;
        m_data = data;
    }

    public String id() {
        return m_id;
    }

    /** Puts the request's own fields into its body. */
    protected abstract void fillData(JSONObject data) throws JSONException;

    public JSONObject toJson() throws JSONException {
        JSONObject json = m_data != null ? new JSONObject(m_data.toString()) : new JSONObject();
        json.put("id", m_id);
        fillData(json);
        return json;
    }
}
