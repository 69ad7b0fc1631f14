package atws.activity.trades;

import android.os.Bundle;
import android.widget.TextView;

import atws.activity.base.BaseActivity;
import atws.app.R;

/**
 * The screen of the trades.
 */
public class TradesActivity extends BaseActivity<Object> {
    @Override
    protected void onInitState(Bundle savedInstanceState) {
        TextView title = new TextView(this);
        title.setText(R.string.LAUNCHPAD_TRADES);
        setContentView(title);
    }
}
