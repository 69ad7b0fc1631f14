package atws.helpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import atws.app.R;
import atws.shared.util.MarketUtils;
import atws.shared.util.TextValidator;

/**
 * Dialog helpers of the screens.
 */
public final class UIUtil {
    /** Debug switch: expandable rows collapsed. */
    public static boolean simulateCollapseAll;

    private UIUtil() {
    }

    /**
     * A dialog that asks for one line of text; OK hands it to the validator.
     *
     * @param inputType the entry's input type, -1 for plain text
     */
    public static AlertDialog.Builder createInputDialog(Activity activity, int inputType, String title, String hint,
            String text, final TextValidator validator) {
        AlertDialog.Builder builder = MarketUtils.createDialogBuilder(activity);
        View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.page_rename_dialog, null);
        final EditText entry = (EditText) view.findViewById(R.id.entry_edit);
        entry.setFilters(new InputFilter[0]);
        if (inputType != -1) {
            entry.setInputType(inputType);
        }
        entry.setHint(hint);
        entry.setText(text);
        return builder.setTitle(title).setView(view)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        validator.validate(entry.getText().toString());
                    }
                }).setNegativeButton(R.string.CANCEL, null);
    }
}
