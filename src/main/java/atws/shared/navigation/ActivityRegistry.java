/*
 * Maps the shared code's requests for a screen to concrete activity classes through one shared
 * instance. Callers build their intents from the returned Class values without importing the
 * activities.
 */
package atws.shared.navigation;

import atws.activity.contractdetails2.ContractDetailsActivity2;
import atws.activity.liveorders.LiveOrdersActivity;
import atws.activity.options.OptionItmActivity;
import atws.activity.trades.TradesActivity;

/**
 * The screens the shared code starts without naming them.
 */
public class ActivityRegistry {
    /**
     * Created together with the class; every call to instance returns this same object.
     */
    private static final ActivityRegistry s_instance = new ActivityRegistry();

    public static ActivityRegistry instance() {
        return s_instance;
    }

    /** Extra "atws.contractdetails.data". */
    public Class<?> getContractDetailsClass() {
        return ContractDetailsActivity2.class;
    }

    public Class<?> getOrdersClass() {
        return LiveOrdersActivity.class;
    }

    public Class<?> getTradesClass() {
        return TradesActivity.class;
    }

    /** The in-the-money options. */
    public Class<?> getOptionItmClass() {
        return OptionItmActivity.class;
    }
}
