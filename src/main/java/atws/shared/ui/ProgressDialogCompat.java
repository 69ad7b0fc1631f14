package atws.shared.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import atws.shared.app.UiThread;
import utils.AppLog;

/**
 * A progress dialog that may be dismissed from any thread, also after its screen has gone.
 */
public class ProgressDialogCompat extends ProgressDialog {

    public ProgressDialogCompat(Activity activity) {
        super(activity);
    }

    @Override
    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            UiThread.post(this::dismiss);
            return;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            AppLog.warning("Progress dialog's window is gone: " + e);
        }
    }
}
