/*
 * Looks up strings and dimensions by resource id through the application instance, so callers need
 * no Context; getDimensionPixelSize gives whole pixels, getDimension the unrounded value.
 */
package atws.shared.resources;

import atws.shared.app.AtwsApplication;

/**
 * Reads the app's resources.
 */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static String getString(int id) {
        return AtwsApplication.instance().getString(id);
    }

    public static int getDimensionPixelSize(int id) {
        return AtwsApplication.instance().getResources().getDimensionPixelSize(id);
    }

    public static float getDimension(int id) {
        return AtwsApplication.instance().getResources().getDimension(id);
    }
}
