package studies;

import atws.shared.persistent.PersistentConfig;

/**
 * The studies configuration in use: its text, one "#S|" section a study.
 */
public class StudiesConfig {
    private static String s_config;

    private StudiesConfig() {
    }

    /** Takes the configuration in use; {@code onLoaded}, when given, runs after. */
    public static void load(Runnable onLoaded, String config) {
        s_config = config;
        if (onLoaded != null) {
            onLoaded.run();
        }
    }

    /** The configuration in use; null when none is loaded. */
    public static String current() {
        return s_config;
    }

    /** Stores the configuration in use in the setting. */
    public static void save(PersistentConfig.StringSetting setting) {
        setting.set(s_config);
    }
}
