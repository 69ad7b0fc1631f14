/*
 * Requests the current account's positions from the server and, on each reply, wraps them with
 * that account in a PortfolioData that goes to both the app-wide holder and the adapter. Binding a
 * null host drops the request. Every subscribe first releases the previous request id, so only the
 * latest one is kept for unsubscribing. Cached data given to the constructor is what getData
 * returns until the first readable reply replaces it.
 */
package atws.activity.portfolio;

import org.json.JSONException;

import account.Account;
import atws.app.AppConstants;
import atws.shared.activity.base.BaseActivityTypes;
import control.Control;
import messages.FixMessage;
import messages.fix.FixTags;
import positions.PositionGroup;
import utils.AppLog;

/**
 * The portfolio's subscription: asks the server for the positions of the current account and keeps
 * them as PortfolioData, which the adapter shows.
 */
public class PortfolioModel extends BaseActivityTypes<PortfolioActivity> {
    private final PortfolioAdapterBase m_adapter;
    private PortfolioData m_data;
    private String m_requestId;

    public PortfolioModel(ControllerArgs args, PortfolioAdapterBase adapter, PortfolioData cachedData) {
        super(args);
        m_adapter = adapter;
        m_data = cachedData;
    }

    /** The PortfolioData last received; null before. */
    public Object getData() {
        return m_data;
    }

    @Override
    protected void onBind(PortfolioActivity host) {
        subscribe();
    }

    @Override
    public void bind(PortfolioActivity host) {
        super.bind(host);
        if (host == null) {
            unsubscribe();
        }
    }

    /** Asks for the positions of the current account; nothing before login. */
    public void subscribe() {
        unsubscribe();
        Control control = Control.getInstance();
        if (!control.isLoggedIn() || control.isAccountUnset()) {
            return;
        }
        // The account is captured here and passed into the reply handler, so the data is tagged
        // with the account that was asked for, even if the current account changes before the
        // reply.
        final Account account = control.account();
        FixMessage query = FixMessage.ofType(PositionGroup.MESSAGE_KIND.code())
                .put(FixTags.SUBTYPE, PositionGroup.MESSAGE_KIND.subtype()).put(FixTags.ACCOUNT, account.name());
        control.sendMessage(query, reply -> onPositions(account, reply));
        m_requestId = query.requestId();
    }

    private void onPositions(Account account, FixMessage reply) {
        try {
            m_data = new PortfolioData(account, PositionGroup.parse(reply.get(FixTags.DATA)));
        } catch (JSONException e) {
            AppLog.error("Portfolio: unreadable positions", e);
            return;
        }
        AppConstants.setPortfolioData(m_data);
        m_adapter.setData(m_data);
    }

    private void unsubscribe() {
        if (m_requestId != null) {
            Control.getInstance().getDispatcher().unsubscribe(m_requestId);
            m_requestId = null;
        }
    }
}
