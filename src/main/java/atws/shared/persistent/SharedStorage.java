package atws.shared.persistent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * What the app keeps for all its users, in one SharedPreferences file: named values, changed in
 * memory and written by {@link #save()}.
 */
public class SharedStorage {
    private static final String SSL = "ssl.";
    private static final String SSL_CHECK_TIME = "sslCheckTime";

    private final SharedPreferences m_prefs;
    private final Map<String, String> m_values = new LinkedHashMap<>();

    SharedStorage(Context context) {
        m_prefs = context.getSharedPreferences("atws.app.persistance.storage", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : m_prefs.getAll().entrySet()) {
            m_values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** The value under the key; null when there is none. */
    public synchronized String get(String key) {
        return m_values.get(key);
    }

    /** Puts a value; null removes it. */
    public synchronized void put(String key, String value) {
        if (value == null) {
            m_values.remove(key);
        } else {
            m_values.put(key, value);
        }
    }

    /** Writes the values. */
    public synchronized void save() {
        SharedPreferences.Editor editor = m_prefs.edit().clear();
        for (Map.Entry<String, String> entry : m_values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /** Takes these entries in place of all values and writes them; {@code onSaved}, when given, runs after. */
    public synchronized void setEntries(Vector<StorageEntry> entries, Runnable onSaved) {
        m_values.clear();
        for (StorageEntry entry : entries) {
            m_values.put(entry.key(), entry.value());
        }
        save();
        if (onSaved != null) {
            onSaved.run();
        }
    }

    public synchronized boolean hasData() {
        return !m_values.isEmpty();
    }

    /** The SSL state kept for a domain. */
    public SslInfo sslInfo(String domain) {
        return new SslInfo(SSL + domain);
    }

    /** Forgets when the SSL states were last checked, so they are checked again. */
    public void resetSslCheckTime() {
        put(SSL_CHECK_TIME, null);
        save();
    }

    /**
     * The SSL state of a domain: "ON" (the default) or "OFF".
     */
    public class SslInfo {
        private final String m_key;

        SslInfo(String key) {
            m_key = key;
        }

        public String state() {
            String state = get(m_key);
            return state != null ? state : "ON";
        }

        public void setState(String state) {
            put(m_key, state);
            save();
        }
    }
}
