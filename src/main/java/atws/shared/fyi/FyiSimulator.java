package atws.shared.fyi;

import org.json.JSONException;
import org.json.JSONObject;

import atws.app.AppContext;
import utils.AppLog;

/**
 * Makes FYI notifications appear as if the server had pushed them.
 */
public final class FyiSimulator {
    private FyiSimulator() {
    }

    public static void inject(String id, String title, String message) {
        try {
            AppContext.instance().fyis().add(new JSONObject().put("id", id).put("title", title).put("message", message));
        } catch (JSONException e) {
            AppLog.error("Can't make the FYI " + id, e);
        }
    }
}
