package atws.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import atws.activity.navigation.NavigationHelper;
import atws.shared.activity.base.BaseActivityTypes;
import atws.shared.activity.base.NavigationHost;
import atws.shared.app.AtwsApplication;
import atws.shared.ui.TwsToolbar;

/**
 * Base of the app's screens: the toolbar with the screen's title layout, the screen's controller
 * (kept across recreation and bound to the screen) and the lifecycle hooks.
 */
public abstract class BaseActivity<T> extends FragmentActivity {
    private TwsToolbar m_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitState(savedInstanceState);
        bindController(this);
    }

    @Override
    protected void onDestroy() {
        bindController(null);
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    private void bindController(Object host) {
        BaseActivityTypes controller = getController();
        if (controller != null) {
            controller.bind(host);
        }
    }

    /** Creates the screen's content. */
    protected void onInitState(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        AtwsApplication.instance().onScreenShown(this);
        handleResume();
    }

    @Override
    protected void onPause() {
        AtwsApplication.instance().onScreenShown(null);
        super.onPause();
    }

    protected void handleResume() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The screen's controller, or null when it has none. */
    public BaseActivityTypes getController() {
        return null;
    }

    public BaseActivityTypes.ControllerArgs getControllerArgs() {
        return BaseActivityTypes.of(this);
    }

    /** The controller retained from the screen this one recreates, or null. */
    public Object getRetainedPresenter() {
        return getLastCustomNonConfigurationInstance();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return getController();
    }

    protected boolean hasToolbar() {
        return false;
    }

    /** The title layout shown in the toolbar. */
    protected int getLayoutId() {
        return 0;
    }

    protected boolean isBackEnabled() {
        return false;
    }

    /** The navigation button of a NavigationHost shows the hamburger on a top-level screen. */
    public boolean isHamburgerShown() {
        return !isBackEnabled();
    }

    /** The navigation button of a NavigationHost: back, or at top level the navigation menu. */
    public void onNavMenuClick(View view) {
        if (isBackEnabled()) {
            onBackPressed();
        } else {
            NavigationHelper.showMenu(this);
        }
    }

    /** The listener of the title layout's search button, or null. */
    protected View.OnClickListener getSearchClickListener() {
        return null;
    }

    public boolean isLocked() {
        return false;
    }

    public TwsToolbar getToolbar() {
        return m_toolbar;
    }

    public View getTitleView() {
        return m_toolbar != null ? m_toolbar.getTitleView() : null;
    }

    public View findContentView(int id) {
        return findViewById(id);
    }

    public ViewGroup inflateLayout(int layoutId) {
        return (ViewGroup) getLayoutInflater().inflate(layoutId, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (!hasToolbar()) {
            super.setContentView(view);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        m_toolbar = new TwsToolbar(this, getLayoutId());
        root.addView(m_toolbar);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        updateNavigation();
        View search = m_toolbar.findViewById(atws.app.R.id.search_button);
        View.OnClickListener searchListener = getSearchClickListener();
        if (search != null && searchListener != null) {
            search.setOnClickListener(searchListener);
        }
    }

    /** Shows the back or hamburger icon as the screen says. */
    protected void updateNavigation() {
        boolean hamburger = this instanceof NavigationHost && ((NavigationHost) this).isHamburgerShown();
        m_toolbar.setNavigationIcon(isBackEnabled() ? TwsToolbar.NavigationIcon.BACK
                : hamburger ? TwsToolbar.NavigationIcon.HAMBURGER : null);
        m_toolbar.getNavigationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseActivity.this instanceof NavigationHost) {
                    ((NavigationHost) BaseActivity.this).onNavMenuClick(view);
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /** The screen's dialogs; none by default. */
    @Override
    protected android.app.Dialog onCreateDialog(int id, Bundle args) {
        return null;
    }

    /** Robolectric's showDialog calls only this form: it goes to onCreateDialog(int, Bundle) too. */
    @Override
    protected android.app.Dialog onCreateDialog(int id) {
        return onCreateDialog(id, null);
    }

    /** Hands each character the user types to the debug hot keys. */
    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        DebugMenu menu = DebugMenu.getInstance();
        if (menu != null && event.getAction() == android.view.KeyEvent.ACTION_UP && event.getUnicodeChar() != 0) {
            menu.onKeyTyped((char) event.getUnicodeChar(), this);
        }
        return super.dispatchKeyEvent(event);
    }
}
