/*
 * Shows a screen holding only a title with the table's layout id. It uses ColumnsEditorActivity's
 * LAYOUT_ID key and REQUEST_CODE, so a caller's onActivityResult sees the same request code from
 * either screen. It never sets a result, so returning gives RESULT_CANCELED.
 */
package atws.activity.columnchooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import atws.activity.base.BaseActivity;
import atws.activity.base.ColumnsEditorActivity;
import atws.app.R;
import atws.shared.ui.table.ColumnConfig;

/**
 * The web app's chooser of a table's columns; opened for result with the table's layout id.
 */
public class WebAppColumnsChooserActivity extends BaseActivity<Object> {

    public static void start(Activity activity, ColumnConfig config) {
        Intent intent = new Intent(activity, WebAppColumnsChooserActivity.class);
        intent.putExtra(ColumnsEditorActivity.LAYOUT_ID, config.id());
        activity.startActivityForResult(intent, ColumnsEditorActivity.REQUEST_CODE);
    }

    @Override
    protected void onInitState(Bundle savedInstanceState) {
        TextView title = new TextView(this);
        title.setText(getString(R.string.COLUMNS) + ": " + getIntent().getStringExtra(ColumnsEditorActivity.LAYOUT_ID));
        setContentView(title);
    }
}
