/*
 * Builds the column editor in code: a title with the layout id from the intent, a multi-choice
 * list of every default field of the portfolio config, and an OK button. Fields the config shows
 * now start checked. OK saves the checked fields in default order, sets RESULT_OK and finishes,
 * while leaving by back returns RESULT_CANCELED and saves nothing. start puts config.id() under
 * both LAYOUT_TYPE and LAYOUT_ID.
 */
package atws.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import atws.app.R;
import atws.shared.ui.table.ColumnConfig;
import atws.shared.ui.table.TableConfigs;

/**
 * The local editor of a table's columns; opened for result with the table's layout type and id.
 * It lists the columns the table's config holds, checked as shown now; OK saves the checked ones.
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
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        // If the activity starts without the LAYOUT_ID extra, the title reads "Columns: null".
        title.setText(getString(R.string.COLUMNS) + ": " + getIntent().getStringExtra(LAYOUT_ID));
        content.addView(title);

        // The portfolio's is the only table config.
        final ColumnConfig config = TableConfigs.getPortfolioConfig();
        // List positions follow this order, so the checking loop and the OK handler both map
        // position i to fields.get(i).
        final List<String> fields = config.defaults();
        List<String> titles = new ArrayList<>();
        for (String field : fields) {
            titles.add(getString(TableConfigs.title(field)));
        }
        final ListView list = new ListView(this);
        list.setId(android.R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, titles));
        for (int i = 0; i < fields.size(); i++) {
            // A field is checked when the current columns contain it. For example, defaults [a, b,
            // c] with columns [c, a] check positions 0 and 2.
            list.setItemChecked(i, config.columns().contains(fields.get(i)));
        }
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> checked = new ArrayList<>();
                for (int i = 0; i < fields.size(); i++) {
                    if (list.isItemChecked(i)) {
                        // Checked fields keep the defaults' order, not the current column order,
                        // so that example saves [a, c].
                        checked.add(fields.get(i));
                    }
                }
                config.save(checked);
                setResult(RESULT_OK);
                finish();
            }
        });
        content.addView(ok);
        // This goes through BaseActivity.setContentView, which adds no toolbar because hasToolbar
        // stays false here.
        setContentView(content);
    }
}
