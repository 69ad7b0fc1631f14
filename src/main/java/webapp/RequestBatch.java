/*
 * Serializes a batch as a JSON object with its id, an "items" array holding each RequestItem's
 * JSON in list order, and "backMode" only when it is set.
 */
package webapp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The requests a web app subscribes with; backMode "NATIVE_BACK" or null.
 */
public class RequestBatch {
    private final String m_id;
    private final ArrayList<RequestItem> m_items;
    private final String m_backMode;

    public RequestBatch(String id, ArrayList<RequestItem> items, String backMode) {
        m_id = id;
        // The list is kept as passed, so later changes to it show up in toJson.
        m_items = items;
        m_backMode = backMode;
    }

    public JSONObject toJson() throws JSONException {
        JSONArray items = new JSONArray();
        for (RequestItem item : m_items) {
            items.put(item.toJson());
        }
        JSONObject json = new JSONObject();
        json.put("id", m_id);
        json.put("items", items);
        // putOpt leaves the key out for a null mode instead of writing a JSON null.
        json.putOpt("backMode", m_backMode);
        return json;
    }
}
