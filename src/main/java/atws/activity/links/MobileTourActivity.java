package atws.activity.links;

import atws.activity.base.BaseActivity;

/**
 * The tour of the app.
 */
public class MobileTourActivity extends BaseActivity<Object> {
}
