package utils;

import atws.shared.app.AtwsApplication;

/**
 * What the app is.
 */
public final class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    private AppInfo() {
    }

    public static AppInfo instance() {
        return INSTANCE;
    }

    /** The prefix of the names the app gives: its package name and a dot. */
    public String prefix() {
        return AtwsApplication.instance().getPackageName() + ".";
    }
}
