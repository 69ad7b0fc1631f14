package atws.shared.ui.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import account.Account;
import atws.app.R;
import control.Control;

/**
 * The account header of a screen: the current account and, when expanded, the list of the user's
 * accounts to choose from. Its layout holds acc_spinner and account_list.
 */
public class AccountSelector {
    private final Activity m_activity;
    private final View m_view;
    private final ViewGroup m_accountList;
    private final int m_textColor;

    private AccountSelector(Activity activity, View view, int textColor) {
        m_activity = activity;
        m_view = view;
        m_accountList = (ViewGroup) view.findViewById(R.id.account_list);
        m_textColor = textColor;
    }

    /**
     * Inflates the layout in the text color. With expandOnClick a click on the current account
     * opens or closes the list of accounts.
     */
    public static AccountSelector create(Activity activity, int layoutId, boolean expandOnClick, boolean expanded,
            int textColor) {
        final AccountSelector selector = new AccountSelector(activity, activity.getLayoutInflater().inflate(layoutId, null),
                textColor);
        for (int id : new int[] {R.id.acc_spinner, R.id.account_data, R.id.delta_theta}) {
            View text = selector.m_view.findViewById(id);
            if (text instanceof TextView) {
                ((TextView) text).setTextColor(textColor);
            }
        }
        if (expandOnClick) {
            selector.m_view.findViewById(R.id.acc_spinner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selector.setExpanded(!selector.isExpanded());
                }
            });
        }
        selector.setExpanded(expanded);
        return selector;
    }

    /** Shows or hides the list of accounts; choosing one makes it the current account. */
    public void setExpanded(boolean expanded) {
        m_accountList.removeAllViews();
        if (expanded) {
            for (final Account account : Control.getInstance().accounts()) {
                TextView item = new TextView(m_activity);
                item.setText(account.displayName());
                item.setTextColor(m_textColor);
                item.setMinHeight(m_activity.getResources().getDimensionPixelSize(R.dimen.portfolio_row_height));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setExpanded(false);
                        Control.getInstance().selectAccount(account);
                    }
                });
                m_accountList.addView(item);
            }
        }
        m_accountList.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    public boolean isExpanded() {
        return m_accountList.getVisibility() == View.VISIBLE;
    }

    public void attach(ViewGroup container) {
        container.addView(m_view);
    }

    public View getView() {
        return m_view;
    }
}
