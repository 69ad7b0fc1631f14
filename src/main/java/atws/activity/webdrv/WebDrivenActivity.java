/*
 * Hosts a single WebDrivenFragment as its delegate and routes the back key and the toolbar
 * navigation button to default handling or to the web app, as getBackPressAction chooses. When a
 * press is forwarded, it goes to the delegate's controller. A 3-second timer then closes the
 * activity with an error toast unless the controller reports the press as handled.
 * finishWithResult sets RESULT_OK with an empty intent before finishing, whichever path triggers
 * it.
 */
package atws.activity.webdrv;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Toast;

import utils.AppLog;

import atws.activity.base.ActivityComponent;
import atws.activity.base.BaseActivity2;
import atws.app.R;
import atws.shared.activity.base.BaseActivityTypes;
import atws.shared.activity.base.NavigationHost;
import atws.shared.app.UiThread;
import atws.shared.resources.ResourceHelper;
import atws.shared.ui.TwsToolbar;
import atws.shared.ui.table.AdjustableTextView;

/**
 * Base class for Activity that hosts WebDriven pages
 */
public abstract class WebDrivenActivity<T extends WebDrivenController<?>> extends BaseActivity2<T> implements NavigationHost {

    /**
     * Tells whether back presses are forwarded to the web app.
     */
    public static enum BackPressAction {
        /**
         * Only this constant overrides isSendToWebApp, so it is the one value that forwards back
         * presses.
         */
        SEND_ACTION_TO_WEB_APP {
            @Override
            boolean isSendToWebApp() {
                return true;
            }
        },

        DON_NOT_SEND;

        boolean isSendToWebApp() {
            return false;
        }
    }

    protected abstract WebDrivenFragment createFragment();

    @Override
    protected ActivityComponent createDelegate() {
        return createFragment();
    }

    /**
     * Whether pressing back is sent to the web app.
     */
    protected BackPressAction getBackPressAction() {
        // Defaults to normal back handling; subclasses return SEND_ACTION_TO_WEB_APP to hand back
        // presses to the web app.
        return BackPressAction.DON_NOT_SEND;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean isTitleAdjustable() {
        return false;
    }

    /**
     * @return the controller of the hosted delegate, if any.
     */
    @Override
    protected BaseActivityTypes<?> getActiveController() {
        // Uses the activity's own controller while no delegate exists.
        return getDelegate() != null ? getDelegate().getBaseController() : super.getActiveController();
    }

    @Override
    protected void adjustToolbar(Configuration newConfig) {
        TwsToolbar toolbar = getToolbar();

        int actionBarHeightId = R.dimen.abc_action_bar_default_height_material;
        // Resets the toolbar to the material action bar height on each configuration change.
        toolbar.getLayoutParams().height = ResourceHelper.getDimensionPixelSize(actionBarHeightId);

        View titleView = toolbar.getTitleView();
        // Only an AdjustableTextView title is resized; any other title view keeps its size.
        if (titleView instanceof AdjustableTextView) {
            int titleSizeId = R.dimen.window_title_text_size_toolbar;
            AdjustableTextView textView = (AdjustableTextView) titleView;
            textView.adjustTextSize(ResourceHelper.getDimensionPixelSize(titleSizeId));
        }
    }

    @Override
    public void onNavMenuClick(View view) {
        // The navigation button follows the same rule as the hardware back key.
        if (!getBackPressAction().isSendToWebApp()) {
            super.onNavMenuClick(view);
        } else {
            handleBackPress();
        }
    }

    @Override
    public void onBackPressed() {
        if (!getBackPressAction().isSendToWebApp()) {
            super.onBackPressed();
        } else {
            handleBackPress();
        }
    }

    private void handleBackPress() {
        // The active controller is cast to WebDrivenController, so it must be one whenever
        // forwarding is on.
        final WebDrivenController activeController = (WebDrivenController) getActiveController();
        if (activeController != null) {
            // Closes the activity if the web app does not answer the back press in time.
            UiThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This check runs 3000 ms later; the timer is posted before sendBackPress
                    // below, so it already runs when the web app receives the press.
                    if (!activeController.isBackPressHandled()) {
                        AppLog.warning(String.format("WebDrivenFragmentActivity.sendBackPressToWebApp: Columns WebApp didn't respond during %s sec, closing", 3L));
                        WebDrivenActivity.this.finishWithResult();
                        Toast.makeText(WebDrivenActivity.this, ResourceHelper.getString(R.string.ERROR), Toast.LENGTH_SHORT).show();
                    }
                }
            }, 3000L);
            activeController.sendBackPress();
        } else {
            // With no controller, nothing can answer the web app, so the activity closes at once.
            finishWithResult();
            AppLog.warning("WebDrivenFragmentActivity.sendBackPressToWebApp: failed no subscription found.");
        }
    }

    /**
     * Callers always get RESULT_OK with an empty intent, whether the close came from a timeout, a
     * missing controller or an exit request.
     */
    public void finishWithResult() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }
}
