/*
 * Builds an alert dialog with the given message and one OK button; the caller still has to show
 * it.
 */
package atws.shared.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Shows an error message with an OK button.
 */
public class ErrorDialog extends AlertDialog {
    public ErrorDialog(Context context, String message) {
        super(context);
        setMessage(message);
        // With a null listener, tapping OK only dismisses the dialog.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
    }
}
