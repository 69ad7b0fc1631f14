package atws.shared.config;

import atws.shared.persistent.PersistentConfig;

/**
 * Holds the app's configuration.
 */
public class ConfigHolder {
    private static final ConfigHolder s_instance = new ConfigHolder();

    public static ConfigHolder instance() {
        return s_instance;
    }

    /** The user's settings. */
    public static PersistentConfig getConfig() {
        return PersistentConfig.instance;
    }
}
