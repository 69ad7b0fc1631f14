package atws.ibkey.model;

import android.content.Context;
import android.content.SharedPreferences;

import atws.shared.persistent.PersistentConfig;

/**
 * What the second-factor key app keeps on this device: named texts in a SharedPreferences file of its own.
 */
public class IbKeyConfig {
    private final SharedPreferences m_prefs;

    public IbKeyConfig(Context context) {
        m_prefs = context.getSharedPreferences("atws.ibkey", Context.MODE_PRIVATE);
    }

    /** The text under the key; null when there is none. */
    public String get(String key) {
        return m_prefs.getString(key, null);
    }

    /** Keeps a text; null removes it. */
    public void put(String key, String value) {
        m_prefs.edit().putString(key, value).commit();
    }

    /** Forgets everything kept. */
    public void clear() {
        m_prefs.edit().clear().commit();
    }

    /** The key app's server: below the address of the setting service_url. */
    public String getEndpointUrl() {
        return PersistentConfig.instance.serviceUrl() + "/ibkey";
    }
}
