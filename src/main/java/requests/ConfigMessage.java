package requests;

import org.json.JSONException;
import org.json.JSONObject;

import messages.ServiceMessage;
import messages.fix.FixTags;

/**
 * Sends settings of the user to the server, as a JSON object of named values.
 */
public class ConfigMessage extends ServiceMessage {
    /** Whether the login message carries the locale. */
    public static boolean sendLocale;

    private final JSONObject m_values = new JSONObject();

    public ConfigMessage() {
        super("config");
    }

    public void put(String name, Boolean value) {
        try {
            m_values.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        put(FixTags.DATA, m_values.toString());
    }
}
