/*
 * A fragment base that builds its content in a fixed order. onCreateView calls createContentView,
 * then onInitState, then onAfterCreate, and returns the view. Saving state first lets the
 * superclass write its part, then forwards the bundle to onSaveState. Controllers are looked up in
 * AppConstants.findSubscription with args built from the fragment's class name.
 */
package atws.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import atws.app.AppConstants;
import atws.shared.activity.base.BaseActivityTypes;

/**
 * Base of the fragments that carry a screen's content and controller.
 */
public abstract class BaseFragment<T> extends Fragment implements ActivityComponent {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(inflater, container, savedInstanceState);
        // The view is not yet returned here, so getView() and this class's findViewById still give
        // null. Code in onInitState must search the view made by createContentView.
        onInitState(savedInstanceState);
        onAfterCreate();
        return view;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void onInitState(Bundle savedInstanceState) {
    }

    protected void onAfterCreate() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Subclass state is written after the framework's own state.
        onSaveState(outState);
    }

    protected void onSaveState(Bundle outState) {
    }

    /** Creates a dialog that the host activity was asked to show; null when this has none. */
    public Dialog onCreateDialog(int id, Bundle args) {
        return null;
    }

    @Override
    public BaseActivityTypes<?> getBaseController() {
        return null;
    }

    public BaseActivityTypes.ControllerArgs getControllerArgs() {
        return new BaseActivityTypes.ControllerArgs(getClass().getName());
    }

    /** The controller registered under this fragment's args, which outlives a recreation; or null. */
    public BaseActivityTypes<?> getRetainedController() {
        return AppConstants.findSubscription(getControllerArgs());
    }

    @SuppressWarnings("unchecked")
    public T findSubscription(BaseActivityTypes.ControllerArgs args) {
        // The cast is unchecked, so a controller of another type fails with ClassCastException
        // only where the caller uses the result.
        return (T) AppConstants.findSubscription(args);
    }

    public boolean canNavigateBack() {
        Activity activity = getActivity();
        // Returns false when the fragment is detached (getActivity() is null) or when its host
        // does not extend BaseActivity.
        return activity instanceof BaseActivity && ((BaseActivity<?>) activity).isBackEnabled();
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView returns and after the view is destroyed.
        View view = getView();
        return view != null ? view.findViewById(id) : null;
    }
}
