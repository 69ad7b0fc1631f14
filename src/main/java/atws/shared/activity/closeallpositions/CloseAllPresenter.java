package atws.shared.activity.closeallpositions;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Toast;

import java.util.List;

import orders.closeall.CloseAllOrder;

import atws.app.R;
import atws.shared.activity.base.BaseActivityTypes;
import atws.shared.activity.hosts.ActivityHost;
import atws.shared.dialogs.ErrorDialog;
import atws.shared.util.MarketUtils;
import control.Control;
import messages.FixMessage;
import messages.fix.FixTags;

/**
 * Sends the close-all order and reports the server's answer to its screen: the screen closes
 * when every order is submitted; a rejection shows the error dialog (113) with the reason.
 */
public class CloseAllPresenter<A extends Activity & ActivityHost> extends BaseActivityTypes<A> {
    private static final String ERROR_MESSAGE = "cap_error_message";

    private CloseAllViewHelper m_viewHelper;
    private int m_pending;
    private boolean m_rejected;

    public CloseAllPresenter(ControllerArgs args) {
        super(args);
    }

    /** The view of the screen shown now; it builds the order when the confirm dialog is confirmed. */
    void setViewHelper(CloseAllViewHelper viewHelper) {
        m_viewHelper = viewHelper;
    }

    /** Sends one order per position; replies arrive on the UI thread. */
    public void submitOrder(CloseAllOrder order) {
        List<FixMessage> messages = order.messages();
        m_pending = messages.size();
        m_rejected = false;
        if (m_pending == 0) {
            onDone();
        }
        for (FixMessage message : messages) {
            Control.getInstance().sendMessage(message, this::onReply);
        }
    }

    private void onReply(FixMessage reply) {
        Control.getInstance().getDispatcher().unsubscribe(reply.requestId());
        m_pending--;
        A host = host();
        if ("Rejected".equals(reply.get(FixTags.ORD_STATUS))) {
            m_rejected = true;
            if (host != null) {
                Bundle args = new Bundle();
                args.putString(ERROR_MESSAGE, reply.get(FixTags.TEXT));
                host.showDialog(113, args);
            }
        } else if (m_pending == 0) {
            onDone();
        }
    }

    private void onDone() {
        A host = host();
        if (!m_rejected && host != null) {
            host.finish();
        }
    }

    /** Dialog 110: asks before closing all positions; confirming submits the order. */
    public Dialog createConfirmDialog() {
        return MarketUtils.createDialogBuilder(host())
                .setMessage(R.string.CAP_CONFIRM_QUESTION)
                .setPositiveButton(R.string.CAP_CLOSE_ALL, (dialog, which) -> confirm())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void confirm() {
        try {
            submitOrder(m_viewHelper.buildOrder());
        } catch (NoLimitPriceException e) {
            Toast.makeText(host(), R.string.CAP_SELECT_VALID_LIMIT_PRICE, Toast.LENGTH_LONG).show();
        }
    }

    /** Dialog 113: the server's reason for rejecting the order, under {@link #ERROR_MESSAGE}. */
    public Dialog createErrorDialog(Activity activity, Bundle args) {
        return new ErrorDialog(activity, args != null ? args.getString(ERROR_MESSAGE, "") : "");
    }
}
