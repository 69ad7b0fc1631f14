package atws.activity.liveorders;

import android.os.Bundle;
import android.widget.TextView;

import atws.activity.base.BaseActivity;
import atws.app.R;
import atws.shared.activity.base.NavigationHost;

/**
 * The screen of the orders.
 */
public class LiveOrdersActivity extends BaseActivity<Object> implements NavigationHost {
    @Override
    protected void onInitState(Bundle savedInstanceState) {
        TextView title = new TextView(this);
        title.setText(R.string.LAUNCHPAD_ORDERS);
        setContentView(title);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    /** Opened from the navigation menu, the screen is top level: the hamburger opens the menu. */
    @Override
    protected boolean isBackEnabled() {
        return !getIntent().getBooleanExtra("from_nav_menu", false);
    }
}
