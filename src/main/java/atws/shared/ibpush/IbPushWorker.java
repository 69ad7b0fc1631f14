package atws.shared.ibpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import atws.shared.app.AtwsApplication;
import com.connection.auth2.AuthToken;
import com.connection.data.PcAuthData;
import utils.AppLog;

/**
 * The push service's side of the app: keeps the service's token (SST: its server share) and the
 * endpoint registered with it, in a SharedPreferences file.
 */
public class IbPushWorker {
    private static final String KEY = "sst";

    private final SharedPreferences m_prefs;

    public IbPushWorker(Context context) {
        m_prefs = context.getSharedPreferences("atws.ibpush", Context.MODE_PRIVATE);
    }

    /** The token kept; null when there is none or it can't be read. */
    public AuthToken getAuthToken() {
        String text = m_prefs.getString(KEY, null);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            PcAuthData serverShare = new PcAuthData(json.getInt("kind"), Base64.getDecoder().decode(json.getString("key")));
            return new AuthToken(json.optString("user", null), serverShare, json.optString("endpoint", null), json.getLong("timestamp"));
        } catch (JSONException | IllegalArgumentException e) {
            AppLog.error("IbPushWorker: unreadable token", e);
            return null;
        }
    }

    public void clearToken() {
        m_prefs.edit().remove(KEY).commit();
    }

    /** Keeps the server share and endpoint, for the user logged in. */
    public void saveToken(PcAuthData serverShare, String endpoint, long timestamp) {
        try {
            JSONObject json = new JSONObject().put("kind", serverShare.getType())
                    .put("key", Base64.getEncoder().encodeToString(serverShare.getKey()))
                    .put("endpoint", endpoint).put("timestamp", timestamp)
                    .putOpt("user", AtwsApplication.instance().userName());
            m_prefs.edit().putString(KEY, json.toString()).commit();
        } catch (JSONException e) {
            AppLog.error("IbPushWorker: can't keep the token", e);
        }
    }
}
