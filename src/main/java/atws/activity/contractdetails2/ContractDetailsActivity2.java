package atws.activity.contractdetails2;

import android.os.Bundle;
import android.widget.TextView;

import atws.activity.base.BaseActivity;

/**
 * The details screen of a contract: shows the contract it is opened for.
 */
public class ContractDetailsActivity2 extends BaseActivity<Object> {
    public static final String CONID = "atws.contractdetails.conid";
    public static final String SYMBOL = "atws.contractdetails.symbol";

    @Override
    protected void onInitState(Bundle savedInstanceState) {
        TextView text = new TextView(this);
        Object data = getIntent().getSerializableExtra("atws.contractdetails.data");
        text.setText(data != null ? data.toString() : getIntent().getStringExtra(SYMBOL));
        setContentView(text);
    }
}
