/*
 * Pairs an account with the position group received for it, so a consumer can tell whose positions
 * it shows; positions() reads straight through to the group.
 */
package atws.activity.portfolio;

import java.util.List;

import account.Account;
import data.RowData;
import positions.PositionGroup;

/**
 * The positions of an account that the portfolio shows.
 */
public class PortfolioData {
    private final Account m_account;
    private final PositionGroup m_group;

    public PortfolioData(Account account, PositionGroup group) {
        m_account = account;
        m_group = group;
    }

    public Account getAccount() {
        return m_account;
    }

    public PositionGroup getGroup() {
        return m_group;
    }

    public List<RowData> positions() {
        return m_group.positions();
    }
}
