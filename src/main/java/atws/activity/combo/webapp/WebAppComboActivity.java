/*
 * Hosts the combo builder web page in an activity: createIntent packs the contract into intent
 * extras, the activity shows symbol and exchange in its title bar, and createFragment hands the
 * same extras to a WebAppComboFragment that drives the page. The subscription asks for a watchlist
 * by showing dialog 127 with a list of conid-exchange strings, which onCreateDialog builds and
 * onPrepareDialog fills with quotes. Back presses are sent to the web app instead of closing the
 * activity.
 */
package atws.activity.combo.webapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import utils.AppLog;

import atws.activity.base.ActivityComponent;
import atws.activity.base.WatchlistDialog;
import atws.activity.webdrv.WebDrivenActivity;
import atws.activity.webdrv.WebDrivenFragment;
import atws.app.R;
import atws.helper.StartupHelper;
import atws.shared.activity.intents.IntentFactory;
import atws.shared.util.MarketUtils;

import java.util.ArrayList;
import java.util.List;

import contract.ConidExchange;

import data.quote.Quote;

public class WebAppComboActivity<T extends WebAppComboSubscription> extends WebDrivenActivity<T> {
    @Override
    protected ActivityComponent createDelegate() {
        // Reuses createFragment, so the delegate is a new fragment carrying the intent extras.
        return createFragment();
    }

    @Override
    protected BackPressAction getBackPressAction() {
        return BackPressAction.SEND_ACTION_TO_WEB_APP;
    }

    /**
     * These extra keys must match the ones read by onInitState and
     * WebAppComboFragment.createController.
     */
    public static Intent createIntent(Context context, String conid, String symbol, String underlyingSecType, String exchange, String secType, boolean selectContractTarget) {
        Intent intent = new Intent();
        intent.putExtra("atws.activity.conid", conid);
        intent.putExtra("atws.activity.symbol", symbol);
        intent.putExtra("atws.activity.underlying.secType", underlyingSecType);
        intent.putExtra("atws.activity.secType", secType);
        intent.putExtra("atws.activity.exchange", exchange);
        intent.putExtra("atws.selectcontract.target.activity", selectContractTarget);
        intent.setClass(context, WebAppComboActivity.class);
        return intent;
    }

    @Override
    protected void launchActivity() {
        startActivity(IntentFactory.createIntent(this));
    }

    @Override
    protected void onInitState(Bundle savedInstanceState) {
        super.onInitState(savedInstanceState);

        // When the market layer is not ready, startup handling is requested, but the method still
        // goes on to set up the header.
        if (!MarketUtils.isReady(this)) {
            StartupHelper.handleNotReady(this, StartupHelper.NOT_READY_REQUEST);
        }
        Intent intent = getIntent();
        // A missing intent or missing extras leaves symbol and exchange null, which hides both
        // labels below.
        Bundle extra = intent != null ? intent.getExtras() : null;

        String symbol = extra != null ? extra.getString("atws.activity.symbol") : null;
        String exchange = extra != null ? extra.getString("atws.activity.exchange") : null;

        View vHeaderLabel = findViewById(R.id.header_label);
        TextView vExchange = (TextView) vHeaderLabel.findViewById(R.id.exchange);
        TextView vSymbol = (TextView) vHeaderLabel.findViewById(R.id.symbol);
        if (AppLog.isNotEmpty(symbol)) {
            vSymbol.setVisibility(View.VISIBLE);
            // Formatting is applied before the text is set; an empty value instead hides the view
            // with GONE so it takes no header space.
            MarketUtils.applyFormat(vSymbol, symbol, "SYMBOL");
            vSymbol.setText(symbol);
        } else {
            vSymbol.setVisibility(View.GONE);
        }

        if (AppLog.isNotEmpty(exchange)) {
            vExchange.setVisibility(View.VISIBLE);
            MarketUtils.applyFormat(vExchange, exchange, "EXCHANGE");
            vExchange.setText(exchange);
        } else {
            vExchange.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.window_title_combo_builder_in_web_app;
    }

    @Override
    protected WebDrivenFragment createFragment() {
        WebDrivenFragment frag = new WebAppComboFragment();
        // The fragment reads the contract from these arguments in createController, so they must
        // carry the keys written by createIntent.
        frag.setArguments(getIntent().getExtras());
        return frag;
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        if (id == 127) {
            // Both showMessage overloads show their text as a long toast; the first one shows only
            // the conid and ignores exchange and flags.
            return new WatchlistDialog(this) {
                @Override
                protected void showMessage(String conid, String exchange, int flags) {
                    showToast(conid);
                }

                @Override
                protected void showMessage(String exchange) {
                    showToast(exchange);
                }

                private void showToast(String conid) {
                    Toast.makeText(WebAppComboActivity.this, conid, Toast.LENGTH_LONG).show();
                }
            };
        }

        return super.onCreateDialog(id, args);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        if (id == 127) {
            List<Quote> entries = new ArrayList<>();
            // The args come from addToWatchlist, which stores the conid-exchange strings under
            // this key; each string is parsed into a ConidExchange and wrapped in a Quote.
            ArrayList<String> conidExchs = args.getStringArrayList("atws.activity.conidExchange");
            for (String conidEx : conidExchs) {
                entries.add(new Quote(new ConidExchange(conidEx)));
            }
            ((WatchlistDialog) dialog).setEntries(entries);
        } else {
            super.onPrepareDialog(id, dialog, args);
        }
    }
}
