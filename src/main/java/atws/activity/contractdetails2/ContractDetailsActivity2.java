package atws.activity.contractdetails2;

import android.os.Bundle;
import android.widget.TextView;

import atws.activity.base.BaseActivity;

/**
 * The new contract details screen: shows the contract it is opened for.
 */
public class ContractDetailsActivity2 extends BaseActivity<Object> {
    @Override
    protected void onInitState(Bundle savedInstanceState) {
        TextView text = new TextView(this);
        Object data = getIntent().getSerializableExtra("atws.contractdetails.data");
        text.setText(data != null ? data.toString() : "");
        setContentView(text);
    }
}
