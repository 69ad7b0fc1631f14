/*
 * Screen for closing all positions: the view helper builds a CloseAllOrder from the layout and the
 * presenter submits it. Confirm either submits at once or, when the config requires confirmation,
 * shows dialog 110, which the presenter builds. Dialog 113 is an error dialog whose message comes
 * from the "cap_error_message" bundle entry. A retained presenter is reused across recreation when
 * one is available, and resume, pause and stop are forwarded to the view helper.
 */
package atws.activity.closeallpositions;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import orders.closeall.CloseAllOrder;

import atws.activity.base.BaseActivity;
import atws.app.AppConstants;
import atws.app.R;
import atws.shared.activity.base.BaseActivityTypes;
import atws.shared.activity.closeallpositions.CloseAllPresenter;
import atws.shared.activity.closeallpositions.CloseAllViewHelper;
import atws.shared.activity.closeallpositions.NoLimitPriceException;
import atws.shared.activity.hosts.ActivityHost;
import atws.shared.resources.ResourceHelper;
import atws.shared.config.ConfigHolder;
import atws.shared.dialogs.ErrorDialog;
import atws.shared.ui.TwsToolbar;

/**
 * Activity to close all positions
 */
public class CloseAllPositionsActivity extends BaseActivity<CloseAllPresenter<CloseAllPositionsActivity>> implements ActivityHost {

    private CloseAllViewHelper viewHelper;
    private CloseAllPresenter<CloseAllPositionsActivity> presenter;

    @Override
    public BaseActivityTypes getController() {
        return getPresenter();
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.window_title_default_back;
    }

    @Override
    public BaseActivityTypes.ControllerArgs getControllerArgs() {
        return AppConstants.CLOSE_ALL_ARGS;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected void onInitState(Bundle savedInstanceState) {
        ViewGroup layout = inflateLayout(R.layout.close_all_positions);
        setContentView(layout);

        TwsToolbar toolbar = getToolbar();
        toolbar.setTitleText(ResourceHelper.getString(R.string.CLOSE_ALL_POSITIONS));
        // The toolbar back button and Cancel share this listener, so both leave the screen through
        // onBackPressed.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        toolbar.getNavigationView().setOnClickListener(closeListener);

        layout.findViewById(R.id.cap_cancel).setOnClickListener(closeListener);
        layout.findViewById(R.id.cap_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConfigHolder.getConfig().isConfirmationRequired()) {
                    showConfirmDialog();
                } else {
                    submitCloseAll();
                }
            }
        });

        // Created last, after the content view is set; the lifecycle callbacks below check for
        // null in case it does not exist yet.
        viewHelper = new CloseAllViewHelper(this, layout);
    }

    @SuppressWarnings("unchecked")
    public CloseAllPresenter<CloseAllPositionsActivity> getPresenter() {
        if (presenter == null) {
            // The retained presenter is preferred so its state survives recreation; a new one is
            // made only if none was kept.
            presenter = (CloseAllPresenter<CloseAllPositionsActivity>) getRetainedPresenter();
        }
        if (presenter == null) {
            presenter = new CloseAllPresenter<>(getControllerArgs());
        }
        return presenter;
    }

    @Override
    protected void handleResume() {
        super.handleResume();
        if (viewHelper != null) {
            viewHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewHelper != null) {
            viewHelper.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (viewHelper != null) {
            viewHelper.onStop();
        }
    }

    private void showConfirmDialog() {
        showDialog(110);
    }

    private void submitCloseAll() {
        try {
            // If buildOrder throws NoLimitPriceException, nothing is submitted and a long toast
            // asks for a valid limit price.
            CloseAllOrder order = viewHelper.buildOrder();
            getPresenter().submitOrder(order);
        } catch (NoLimitPriceException e) {
            Toast.makeText(this, ResourceHelper.getString(R.string.CAP_SELECT_VALID_LIMIT_PRICE), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle data) {
        // The message is set each time the dialog is shown, since a created dialog is reused; a
        // missing entry gives an empty message.
        if (id == 113 && dialog instanceof ErrorDialog){
            ((ErrorDialog) dialog).setMessage(data.getString("cap_error_message", ""));
        }
        super.onPrepareDialog(id, dialog, data);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Ids 110 and 113 map to dialogs built by the presenter; any other id goes to the base
        // class.
        return id == 110 ? getPresenter().createConfirmDialog() :
               id == 113 ? getPresenter().createErrorDialog(this, args) :
                           super.onCreateDialog(id, args);
    }
}
