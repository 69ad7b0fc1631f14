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
}
