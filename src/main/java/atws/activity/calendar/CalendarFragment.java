/*
 * Creates the calendar fragment's controller and lets the activity switch its exchange. The
 * exchange is kept in the fragment arguments so that a newly created controller picks it up, while
 * setExchange also updates the live controller and reloads it.
 */
package atws.activity.calendar;

import android.os.Bundle;

import atws.activity.webdrv.WebDrivenController;
import atws.activity.webdrv.WebDrivenFragment;

public class CalendarFragment<T extends WebDrivenController<?>> extends WebDrivenFragment<T> {


    @Override
    protected WebDrivenController createController(Bundle args) {
        String exchange = getArguments() != null ? getArguments().getString("atws.activity.conidExchange") : null;
        // A retained controller is reused. The exchange from the arguments is applied only when
        // present, so a null argument keeps the controller's current exchange.
        CalendarController controller = (CalendarController) getRetainedController();
        if (controller == null) {
            controller = new CalendarController(getControllerArgs());
        }
        if (exchange != null) {
            controller.setExchange(exchange);
        }
        return controller;
    }

    public void setExchange(String exchange) {
        Bundle bundle = getArguments();

        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putString("atws.activity.conidExchange", exchange);
        CalendarController controller = (CalendarController) getBaseController();
        controller.setExchange(exchange);
        controller.reload();
    }
}
