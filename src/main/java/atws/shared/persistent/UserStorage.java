package atws.shared.persistent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppLog;

/**
 * What the app keeps for one user, in a JSON file of the app's storage.
 */
public class UserStorage {
    private final File m_file;
    private final JSONObject m_data;

    UserStorage(File file) {
        m_file = file;
        JSONObject data = new JSONObject();
        if (file.exists()) {
            try {
                data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                AppLog.error("UserStorage: unreadable " + file, e);
            }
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
        try (FileOutputStream out = new FileOutputStream(m_file)) {
            out.write(m_data.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            AppLog.error("UserStorage: can't save " + m_file, e);
        }
    }

    /** Whether the data differs from the file's; when {@code log} is true, logs the answer. */
    public boolean isDirty(boolean log) {
        String saved = null;
        try {
            saved = m_file.exists() ? new String(Files.readAllBytes(m_file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            AppLog.error("UserStorage: unreadable " + m_file, e);
        }
        boolean dirty = !m_data.toString().equals(saved);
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
