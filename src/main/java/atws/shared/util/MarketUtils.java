package atws.shared.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;

/**
 * Small helpers the screens share.
 */
public final class MarketUtils {
    private MarketUtils() {
    }

    public static AlertDialog.Builder createDialogBuilder(Activity activity) {
        return new AlertDialog.Builder(activity);
    }

    /** The color a theme attribute names. */
    public static int getThemeColor(Context context, int attrId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrId, value, true);
        return value.data;
    }

    /** 1 for the dark theme, 0 for the light one. */
    public static int getCurrentTheme() {
        return 0;
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisibleOrInvisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static void setVisible(View view, boolean visible) {
        setVisibleOrGone(view, visible);
    }

    /** The app market's address of a package. */
    public static String getMarketUrl(String packageName) {
        return packageName == null ? null : "market://details?id=" + packageName;
    }
}
