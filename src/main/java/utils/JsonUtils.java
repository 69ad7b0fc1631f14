package utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads fields of JSON objects.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** The field as text; null when it is absent or null. */
    public static String getString(JSONObject json, String key) throws JSONException {
        return json.isNull(key) ? null : json.getString(key);
    }

    /** The field as an object; null when it is absent or not an object. */
    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json.optJSONObject(key);
    }

    /** The field as a boolean; false when it is absent. */
    public static boolean getBoolean(JSONObject json, String key) {
        return json.optBoolean(key);
    }
}
