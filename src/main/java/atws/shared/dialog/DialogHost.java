package atws.shared.dialog;

import android.app.Dialog;
import android.os.Bundle;

/**
 * A component that creates and prepares the dialogs it shows.
 */
public interface DialogHost {

    Dialog createDialog(int id, Bundle data);

    boolean handleDialog(int id, Dialog dialog, Bundle data);

    void onDismissDialog();
}
