package atws.activity.navigation;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import atws.activity.calendar.CalendarActivity;
import atws.activity.portfolio.PortfolioActivity;
import atws.app.R;
import atws.core.TradeUtils;
import atws.shared.activity.menu.ListDialog;
import atws.shared.activity.menu.MenuItem;
import atws.shared.navigation.ActivityRegistry;
import atws.shared.persistent.UserPersistentStorage;

/**
 * The navigation menu, and opens screens as it does.
 */
public final class NavigationHelper {
    private NavigationHelper() {
    }

    /**
     * Opens the intent's screen as the navigation menu does: the screens above it, when it is open,
     * are closed, and it becomes the saved navigation state.
     */
    public static void navigate(Activity activity, Intent intent) {
        intent.putExtra("from_nav_menu", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        UserPersistentStorage.setNavigationState(intent.getComponent().getClassName());
        activity.startActivity(intent);
    }

    /**
     * Opens the navigation menu over the screen: the top-level screens, each opened through
     * navigate, and the trading items.
     */
    public static void showMenu(final Activity activity) {
        Class<?>[] screens = {PortfolioActivity.class, ActivityRegistry.instance().getOrdersClass(),
                ActivityRegistry.instance().getTradesClass(), CalendarActivity.class};
        int[] labels = {R.string.PORTFOLIO, R.string.LAUNCHPAD_ORDERS, R.string.LAUNCHPAD_TRADES, R.string.CALENDAR_TITLE};
        final List<MenuItem<? extends Object>> items = new ArrayList<>();
        ArrayList<Pair> rows = new ArrayList<>();
        for (int i = 0; i < screens.length; i++) {
            final Class<?> screen = screens[i];
            items.add(new MenuItem<>(activity.getString(labels[i]), MenuItem.MenuItemType.ACTION, new Runnable() {
                @Override
                public void run() {
                    navigate(activity, new Intent(activity, screen));
                }
            }, null, screen.getSimpleName()));
        }
        TradeUtils.addTradingItems(activity, items);
        for (MenuItem<?> item : items) {
            rows.add(new Pair<>(item.getLabel(), true));
        }
        ListDialog dialog = new ListDialog(activity, new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                items.get(index).getAction().run();
            }
        });
        dialog.setItems(rows);
        dialog.show();
    }
}
