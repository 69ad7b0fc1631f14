package atws.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import atws.app.R;
import atws.shared.ui.table.ColumnConfig;

/**
 * The local editor of a table's columns; opened for result with the table's layout type and id.
 */
public class ColumnsEditorActivity extends BaseActivity<Object> {
    public static final int REQUEST_CODE = 111;
    public static final String LAYOUT_TYPE = "atws.layout_type";
    public static final String LAYOUT_ID = "atws.layout_id";

    public static void start(Activity activity, ColumnConfig config) {
        Intent intent = new Intent(activity, ColumnsEditorActivity.class);
        intent.putExtra(LAYOUT_TYPE, config.id());
        intent.putExtra(LAYOUT_ID, config.id());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onInitState(Bundle savedInstanceState) {
        TextView title = new TextView(this);
        title.setText(getString(R.string.COLUMNS) + ": " + getIntent().getStringExtra(LAYOUT_ID));
        setContentView(title);
    }
}
