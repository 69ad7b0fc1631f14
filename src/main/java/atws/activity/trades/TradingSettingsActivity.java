package atws.activity.trades;

import android.os.Bundle;

import atws.activity.webdrv.WebDrivenActivity;
import atws.activity.webdrv.WebDrivenController;
import atws.activity.webdrv.WebDrivenFragment;
import atws.app.R;
import atws.shared.resources.ResourceHelper;

/**
 * The trading settings page (settings.html) of the account given by the extra ACCOUNT_ID, read-only
 * when the extra READ_ONLY is true.
 */
public class TradingSettingsActivity extends WebDrivenActivity<TradingSettingsSubscription> {
    public static final String ACCOUNT_ID = "atws.activity.accountId";
    public static final String READ_ONLY = "atws.activity.readOnly";

    @Override
    protected WebDrivenFragment createFragment() {
        WebDrivenFragment fragment = new SettingsFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    protected void onInitState(Bundle savedInstanceState) {
        super.onInitState(savedInstanceState);
        getToolbar().setTitleText(ResourceHelper.getString(R.string.TRADING_SETTINGS));
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.window_title_default_back;
    }

    /** Hosts the page with a subscription for the account and read-only flag of its arguments. */
    public static class SettingsFragment extends WebDrivenFragment<TradingSettingsSubscription> {
        @Override
        protected WebDrivenController createController(Bundle bundle) {
            Bundle args = getArguments() != null ? getArguments() : Bundle.EMPTY;
            TradingSettingsSubscription subscription = new TradingSettingsSubscription(getControllerArgs());
            subscription.setAccountId(args.getString(ACCOUNT_ID));
            subscription.setReadOnly(args.getBoolean(READ_ONLY));
            return subscription;
        }
    }
}
