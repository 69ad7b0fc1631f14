package atws.shared.persistent;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppLog;

/**
 * What the app keeps for one user, as JSON in the user's SharedPreferences.
 */
public class UserStorage {
    private static final String DATA = "data";
    private final SharedPreferences m_prefs;
    private final JSONObject m_data;

    UserStorage(SharedPreferences prefs) {
        m_prefs = prefs;
        JSONObject data = new JSONObject();
        try {
            data = new JSONObject(prefs.getString(DATA, "{}"));
        } catch (JSONException e) {
            AppLog.error("UserStorage: unreadable " + prefs.getString(DATA, null), e);
        }
        m_data = data;
    }

    /** The section of the data with this name. */
    protected JSONObject section(String name) {
        JSONObject section = m_data.optJSONObject(name);
        if (section == null) {
            section = new JSONObject();
            try {
                m_data.put(name, section);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return section;
    }

    public KeyValueStore keyValueStore() {
        return new KeyValueStore(section("keyValues"));
    }

    public void save() {
        m_prefs.edit().putString(DATA, m_data.toString()).commit();
    }

    /** Whether the data differs from the stored data; when {@code log} is true, logs the answer. */
    public boolean isDirty(boolean log) {
        boolean dirty = !m_data.toString().equals(m_prefs.getString(DATA, null));
        if (log) {
            AppLog.log("UserStorage dirty=" + dirty);
        }
        return dirty;
    }

    private Object setting(String key) {
        return section("settings").opt(key);
    }

    private void setSetting(String key, Object value) {
        try {
            section("settings").put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setFaFirstOrderHintShown(boolean shown) {
        setSetting("faFirstOrderHintShown", shown);
    }

    public boolean isExportEnabled() {
        return !Boolean.FALSE.equals(setting("exportEnabled"));
    }

    public void setExportEnabled(boolean enabled) {
        setSetting("exportEnabled", enabled);
    }

    /** Whether the wheel ad is shown; null when not set. */
    public Boolean getShowWheelAd() {
        return (Boolean) setting("showWheelAd");
    }

    public void setShowWheelAd(Boolean show) {
        setSetting("showWheelAd", show);
    }

    public void setChartZoom(float zoom) {
        setSetting("chartZoom", (double) zoom);
    }

    public void setPreviewAccepted(boolean accepted) {
        setSetting("previewAccepted", accepted);
    }

    public void setOrdAnyMdSeen(boolean seen) {
        setSetting("ordAnyMdSeen", seen);
    }

    /** The messages the user chose not to see again: their value by message type. */
    public KeyValueStore suppressedMessages() {
        return new KeyValueStore(section("suppressedMessages"));
    }

    /** The class name of the screen the navigation last opened; null when none. */
    public String getNavigationActivity() {
        return section("navigation").optString("activity", null);
    }

    public void setNavigationActivity(String className) {
        try {
            section("navigation").put("activity", className);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
