/*
 * Adds to the screen-bound controller base a protected m_forceRefresh flag that setForceRefresh
 * sets and subclasses can read directly.
 */
package atws.shared.activity.watchlist;

import android.app.Activity;

import atws.shared.activity.base.BaseActivityTypes;

/**
 * Base of the controllers of the watchlist screens.
 */
public abstract class BaseQuotesSubscription extends BaseActivityTypes<Activity> {
    protected boolean m_forceRefresh;

    protected BaseQuotesSubscription(ControllerArgs args) {
        super(args);
    }

    public void setForceRefresh(boolean forceRefresh) {
        m_forceRefresh = forceRefresh;
    }
}
