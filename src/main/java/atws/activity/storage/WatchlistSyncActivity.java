package atws.activity.storage;

import atws.activity.base.BaseActivity;

/**
 * The watchlist sync screen.
 */
public class WatchlistSyncActivity extends BaseActivity<Object> {
}
