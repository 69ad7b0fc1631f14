package atws.shared.activity.account;

import android.view.View;
import android.widget.TextView;

import account.Account;
import atws.activity.portfolio.PortfolioData;
import atws.app.AppConstants;
import atws.app.R;
import atws.shared.persistent.PersistentConfig;
import atws.shared.ui.component.AccountChoicerView;
import atws.shared.ui.table.TableConfigs;
import control.Control;
import data.RowData;

import java.util.Collections;

/**
 * Fills the account header: the current account, its account data (the totals of its positions)
 * and its beta-weighted delta and theta, each line shown as the settings say.
 */
public class AccountChoicerController {
    /** What the header shows besides the account. */
    public enum HeaderMode {
        ACCOUNT, ACCOUNT_DATA, DELTA_THETA, ACCOUNT_DATA_DELTA_THETA;

        public boolean showsDeltaTheta() {
            return this == DELTA_THETA || this == ACCOUNT_DATA_DELTA_THETA;
        }
    }

    private final View m_decorView;
    private final AccountChoicerView m_accountView;
    private boolean m_showAccountData = isShowAccountData();
    private final Runnable m_accountListener = new Runnable() {
        @Override
        public void run() {
            refreshHeader(false);
        }
    };

    public AccountChoicerController(View decorView, AccountChoicerView accountView) {
        m_decorView = decorView;
        m_accountView = accountView;
        Control.getInstance().addAccountListener(m_accountListener);
        refreshHeader(true);
    }

    public static boolean isShowAccountData() {
        return PersistentConfig.instance.isShowAccountData();
    }

    public static HeaderMode getHeaderMode() {
        boolean deltaTheta = PersistentConfig.instance.isShowDeltaTheta();
        if (isShowAccountData()) {
            return deltaTheta ? HeaderMode.ACCOUNT_DATA_DELTA_THETA : HeaderMode.ACCOUNT_DATA;
        }
        return deltaTheta ? HeaderMode.DELTA_THETA : HeaderMode.ACCOUNT;
    }

    public void setShowAccountData(boolean showAccountData) {
        m_showAccountData = showAccountData;
        refreshHeader(true);
    }

    /**
     * Shows the current account and the totals of the portfolio's positions when they are the
     * account's. With showLines the data lines are also shown or hidden as the settings say.
     */
    public void refreshHeader(boolean showLines) {
        Account account = Control.getInstance().account();
        m_accountView.setText(account == null ? "" : account.displayName());
        PortfolioData data = (PortfolioData) AppConstants.instance().screenData();
        boolean current = data != null && data.getAccount().equals(account);
        TextView accountData = (TextView) m_decorView.findViewById(R.id.account_data);
        accountData.setText(accountData.getResources().getString(R.string.ACCOUNT_DATA_FORMAT,
                total(current ? data : null, TableConfigs.MARKET_VALUE),
                total(current ? data : null, TableConfigs.UNREALIZED_PNL)));
        TextView deltaTheta = (TextView) m_decorView.findViewById(R.id.delta_theta);
        deltaTheta.setText(deltaTheta.getResources().getString(R.string.DELTA_THETA_FORMAT,
                total(current ? data : null, TableConfigs.DELTA), total(current ? data : null, TableConfigs.THETA)));
        if (showLines) {
            accountData.setVisibility(m_showAccountData ? View.VISIBLE : View.GONE);
            deltaTheta.setVisibility(PersistentConfig.instance.isShowDeltaTheta() ? View.VISIBLE : View.GONE);
        }
    }

    /** Stops following the account changes. */
    public void stop() {
        Control.getInstance().removeAccountListener(m_accountListener);
    }

    /** The sum of a field over the positions that have it; "" when none has. */
    private static String total(PortfolioData data, String field) {
        double sum = Double.NaN;
        for (RowData row : data == null ? Collections.<RowData>emptyList() : data.positions()) {
            double value = row.getDouble(field);
            if (!Double.isNaN(value)) {
                sum = Double.isNaN(sum) ? value : sum + value;
            }
        }
        return TableConfigs.format(sum);
    }
}
