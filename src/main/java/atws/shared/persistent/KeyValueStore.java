/*
 * Wraps a JSONObject as string entries: both put methods write into it, get reads one back as an
 * Entry, and JSON errors are rethrown unchecked.
 */
package atws.shared.persistent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Named values of a user's storage.
 */
public class KeyValueStore {
    private final JSONObject m_values;

    KeyValueStore(JSONObject values) {
        // The object is kept, not copied, so its owner sees every change made through this store.
        m_values = values;
    }

    public void put(Entry entry) {
        try {
            m_values.put(entry.getKey(), entry.getValue());
        } catch (JSONException e) {
            // JSONObject.put rejects a null key, so that case surfaces as an
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    public Entry get(String key) {
        // An absent key gives null instead of an Entry. A stored value that is not a string comes
        // back in its text form.
        String value = m_values.optString(key, null);
        return value != null ? new Entry(key, value) : null;
    }

    /**
     * One named value.
     */
    public static class Entry {
        private final String m_key;
        private final String m_value;

        public Entry(String key, String value) {
            m_key = key;
            m_value = value;
        }

        public String getKey() {
            return m_key;
        }

        public String getValue() {
            return m_value;
        }

        @Override
        public String toString() {
            return m_key + "=" + m_value;
        }
    }

    /** Puts a value; null removes it. */
    public void put(String key, String value) {
        try {
            m_values.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
