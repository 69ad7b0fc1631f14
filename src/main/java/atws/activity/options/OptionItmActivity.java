/*
 * Shows a bare screen whose only content is a text view with the in-the-money options title.
 */
package atws.activity.options;

import android.os.Bundle;
import android.widget.TextView;

import atws.activity.base.BaseActivity;
import atws.app.R;

/**
 * The screen of the in-the-money options.
 */
public class OptionItmActivity extends BaseActivity<Object> {
    @Override
    protected void onInitState(Bundle savedInstanceState) {
        TextView title = new TextView(this);
        title.setText(R.string.LAUNCHPAD_OPTION_ITM);
        setContentView(title);
    }
}
