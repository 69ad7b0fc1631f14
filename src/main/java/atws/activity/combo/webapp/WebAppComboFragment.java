/*
 * Turns the fragment arguments into a configured WebAppComboSubscription, which serves as the
 * page's controller, and activates and registers it once the fragment is created. createController
 * builds it, and onAfterCreate then reads it back through getController.
 */
package atws.activity.combo.webapp;

import android.os.Bundle;

import utils.AppLog;

import atws.activity.webdrv.WebDrivenController;
import atws.activity.webdrv.WebDrivenFragment;
import atws.app.AppConstants;

public class WebAppComboFragment<T extends WebAppComboSubscription> extends WebDrivenFragment<T> {
    @Override
    protected WebDrivenController createController(Bundle instanceState) {
        WebAppComboSubscription subscription = new WebAppComboSubscription(getActivity());

        Bundle extras = getArguments();
        // Each key may be missing; a null value is passed through as null rather than rejected.
        String conid = extras != null ? extras.getString("atws.activity.conid") : null;
        String symbol = extras != null ? extras.getString("atws.activity.symbol") : null;
        String undSecType = extras != null ? extras.getString("atws.activity.underlying.secType") : null;
        String exchange = extras != null ? extras.getString("atws.activity.exchange") : null;
        String secType = extras != null ? extras.getString("atws.activity.secType") : null;

        AppLog.log(
                String.format(
                        "WebAppComboFragment: conid=%s, symbol=%s, undSecType=%s, exch=%s, secType=%s)",
                        conid,
                        symbol,
                        undSecType,
                        exchange,
                        secType
                ),
                true
        );

        // setComboData also loads saved combo settings from user storage, which later go into the
        // request.
        subscription.setComboData(conid, symbol, undSecType, exchange, secType);

        return subscription;
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        WebDrivenController controller = getController();
        // A null controller skips both activation and registration.
        if (controller != null) {
            controller.activate();
            AppConstants.register(controller);
        }
    }
}
