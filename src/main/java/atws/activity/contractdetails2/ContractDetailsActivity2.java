package atws.activity.contractdetails2;

import android.os.Bundle;
import android.widget.TextView;

import atws.activity.base.BaseActivity;

/**
 * The details screen of a contract; shows the symbol it is opened with.
 */
public class ContractDetailsActivity2 extends BaseActivity<Object> {
    public static final String CONID = "atws.contractdetails.conid";
    public static final String SYMBOL = "atws.contractdetails.symbol";

    @Override
    protected void onInitState(Bundle savedInstanceState) {
        TextView symbol = new TextView(this);
        symbol.setText(getIntent().getStringExtra(SYMBOL));
        setContentView(symbol);
    }
}
