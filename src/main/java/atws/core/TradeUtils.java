package atws.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import java.util.List;

import account.Account;
import atws.activity.portfolio.TradeLaunchpadFragment;
import atws.app.R;
import atws.shared.activity.contractdetails.ContractDetailsData;
import atws.shared.config.ConfigHolder;
import atws.shared.activity.menu.MenuItem;
import atws.shared.persistent.PersistentConfig;
import atws.shared.util.MarketUtils;
import control.AllowedFeatures;
import control.Control;

/**
 * Trading helpers of the screens: the account mode, the row filters, the trading menu items,
 * account selection and order entry.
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

    /** Adds the trading items to a screen's menu: the trade launchpad sheet, when allowed. */
    public static void addTradingItems(final Activity activity, List<MenuItem<? extends Object>> items) {
        if (AllowedFeatures.tradeLaunchpad.isSet(false)) {
            items.add(new MenuItem<>(activity.getString(R.string.LAUNCHPAD_TRADE), MenuItem.MenuItemType.ACTION, new Runnable() {
                @Override
                public void run() {
                    TradeLaunchpadFragment.newInstance().show(((FragmentActivity) activity).getSupportFragmentManager(), "TradeLaunchpad");
                }
            }, null, "TradeLaunchpad"));
        }
    }

    /**
     * Asks the user to pick the account to trade for; the pick becomes the current account. False
     * when there is no account to pick.
     */
    public static boolean requestAccountSelection(Activity activity) {
        final List<Account> accounts = Control.getInstance().accounts();
        if (accounts.isEmpty()) {
            return false;
        }
        String[] names = new String[accounts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = accounts.get(i).displayName();
        }
        MarketUtils.createDialogBuilder(activity).setTitle(R.string.LAUNCHPAD_SELECT_ACCOUNT)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Control.getInstance().selectAccount(accounts.get(which));
                    }
                }).show();
        return true;
    }

    /** Opens order entry for the side ('B' buy, 'S' sell) and the contract, when given. */
    public static void startOrderEntry(Activity activity, char side, ContractDetailsData contract, boolean fromNavMenu) {
        Intent intent = new Intent(activity, ConfigHolder.instance().orderActivityClass());
        intent.putExtra("atws.act.contractdetails.orderSide", side);
        intent.putExtra("atws.contractdetails.data", contract);
        intent.putExtra("from_nav_menu", fromNavMenu);
        activity.startActivity(intent);
    }
}
