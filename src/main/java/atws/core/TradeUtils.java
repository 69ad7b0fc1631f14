package atws.core;

import android.app.Activity;

import java.util.List;

import atws.shared.activity.menu.MenuItem;
import atws.shared.persistent.PersistentConfig;
import control.Control;

/**
 * Trading helpers of the screens: the account mode, the row filters and the trading menu items.
 */
public final class TradeUtils {
    /** Account modes: the user has one account, or several. */
    public static final int SINGLE_ACCOUNT = 1;
    public static final int MULTI_ACCOUNT = 2;

    /** Row filters: all positions, the long ones, the short ones. */
    public static final int FILTER_ALL = 0;
    public static final int FILTER_LONG = 1;
    public static final int FILTER_SHORT = 2;

    private TradeUtils() {
    }

    public static int getAccountMode() {
        return Control.getInstance().accounts().size() > 1 ? MULTI_ACCOUNT : SINGLE_ACCOUNT;
    }

    /**
     * True when the row filter still applies in the account mode: no filter applies in every mode,
     * another one in the mode the settings saved with it, the mode of the screen's last start.
     */
    public static boolean isSameMode(int rowFilter, int accountMode) {
        return rowFilter == FILTER_ALL || PersistentConfig.instance.getAccountMode() == accountMode;
    }

    /** Adds the trading items to a screen's menu; none is offered yet. */
    public static void addTradingItems(Activity activity, List<MenuItem<? extends Object>> items) {
    }
}
