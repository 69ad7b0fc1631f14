/*
 * Shows a contract as plain text and adds it to the recent contracts. The contract comes from a
 * serialized ContractDetailsData extra when there is one, otherwise from the CONID and SYMBOL
 * extras.
 */
package atws.activity.contractdetails2;

import android.os.Bundle;
import android.widget.TextView;

import atws.activity.base.BaseActivity;
import atws.shared.activity.contractdetails.ContractDetailsData;
import atws.shared.storage.recent.RecentsDb;
import control.ContractItem;

/**
 * The details screen of a contract: shows the contract it is opened for and keeps it among the
 * recent contracts.
 */
public class ContractDetailsActivity2 extends BaseActivity<Object> {
    public static final String CONID = "atws.contractdetails.conid";
    public static final String SYMBOL = "atws.contractdetails.symbol";

    @Override
    protected void onInitState(Bundle savedInstanceState) {
        TextView text = new TextView(this);
        ContractDetailsData data = (ContractDetailsData) getIntent().getSerializableExtra("atws.contractdetails.data");
        text.setText(data != null ? data.toString() : getIntent().getStringExtra(SYMBOL));
        setContentView(text);

        // Without data and without a CONID extra, the key is null and nothing is recorded.
        String key = data != null ? data.conidEx() : getIntent().getStringExtra(CONID);
        if (key != null) {
            RecentsDb recents = new RecentsDb(this);
            // The label is the SYMBOL extra when there is no data. With data, it is the
            // description, or the symbol when the description is null.
            recents.add(new ContractItem(key, data == null ? getIntent().getStringExtra(SYMBOL)
                    : data.description() != null ? data.description() : data.symbol()));
            // A RecentsDb is opened for each call, flushed after the add, then closed.
            recents.flush();
            recents.close();
        }
    }
}
