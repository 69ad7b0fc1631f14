package atws.shared.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;

import java.io.IOException;

import atws.app.R;
import atws.shared.logs.LogFiles;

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

    /** Set when the debug hot keys could not be set up. */
    public static boolean privateHotKeyAccessError;

    /** Shows the end of the app's log: of every log file, or of the newest only. */
    public static void openLogs(Activity activity, boolean all) {
        String text;
        try {
            text = LogFiles.text(all);
            text = text.substring(Math.max(0, text.length() - 20000));
        } catch (IOException e) {
            text = "Can't read the logs: " + e;
        }
        createDialogBuilder(activity).setTitle("Logs").setMessage(text).setPositiveButton(R.string.OK, null).create().show();
    }

    /** Whether the app is ready for its screens: logged in to its server. */
    public static boolean isReady(Activity activity) {
        return control.Control.getInstance() != null && control.Control.getInstance().isLoggedIn();
    }

    /** Styles a header text by its kind: a "SYMBOL" bold, any other (an "EXCHANGE") plain. */
    public static void applyFormat(android.widget.TextView view, String text, String kind) {
        view.setTypeface(null, "SYMBOL".equals(kind) ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
    }
}
