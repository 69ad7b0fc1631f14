package atws.activity.base;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import atws.app.R;
import atws.shared.activity.base.BaseActivityTypes;
import atws.shared.activity.base.NavigationHost;

/**
 * A screen whose content and controller come from a delegate fragment.
 */
public abstract class BaseActivity2<T> extends BaseActivity<T> implements NavigationHost {
    private ActivityComponent m_delegate;

    protected abstract ActivityComponent createDelegate();

    @Override
    protected void onInitState(Bundle savedInstanceState) {
        // The delegate comes first: the toolbar asks the screen's controller about its icons.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.delegate_container);
        m_delegate = restored instanceof ActivityComponent ? (ActivityComponent) restored : createDelegate();
        if (getContentLayoutId() != 0) {
            setContentView(getContentLayoutId());
        } else {
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.delegate_container);
            setContentView(container);
        }
        if (m_delegate != restored) {
            getSupportFragmentManager().beginTransaction().add(R.id.delegate_container, m_delegate.getFragment()).commitNow();
        }
    }

    public ActivityComponent getDelegate() {
        return m_delegate;
    }

    public Fragment getFragment() {
        return m_delegate != null ? m_delegate.getFragment() : null;
    }

    @Override
    public BaseActivityTypes getController() {
        return getActiveController();
    }

    protected BaseActivityTypes<?> getActiveController() {
        return super.getController();
    }

    protected boolean isTitleAdjustable() {
        return false;
    }

    protected void adjustToolbar(Configuration newConfig) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isTitleAdjustable()) {
            adjustToolbar(newConfig);
        }
    }

    /** The delegate creates the dialogs it asks for. */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = m_delegate instanceof BaseFragment ? ((BaseFragment<?>) m_delegate).onCreateDialog(id, args) : null;
        return dialog != null ? dialog : super.onCreateDialog(id, args);
    }

    /** The content layout, which holds R.id.delegate_container; 0 for that container alone. */
    protected int getContentLayoutId() {
        return 0;
    }

    /** Opens the screen anew once the app is ready; nothing by default. */
    protected void launchActivity() {
    }

    /** The startup screen of StartupHelper.handleNotReady has ended: reopen the screen when it made the app ready. */
    @Override
    protected void handleActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        if (requestCode == atws.helper.StartupHelper.NOT_READY_REQUEST) {
            if (resultCode == RESULT_OK) {
                launchActivity();
            }
            finish();
        }
    }
}
