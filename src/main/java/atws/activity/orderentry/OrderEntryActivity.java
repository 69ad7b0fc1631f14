package atws.activity.orderentry;

import android.os.Bundle;
import android.widget.TextView;

import atws.activity.base.BaseActivity;

/**
 * The order entry screen: shows the side and the contract it is opened for.
 */
public class OrderEntryActivity extends BaseActivity<Object> {
    @Override
    protected void onInitState(Bundle savedInstanceState) {
        TextView text = new TextView(this);
        Object data = getIntent().getSerializableExtra("atws.contractdetails.data");
        text.setText(getIntent().getCharExtra("atws.act.contractdetails.orderSide", ' ') + (data != null ? " " + data : ""));
        setContentView(text);
    }
}
