package atws.app;

import atws.shared.activity.base.BaseActivityTypes;
import atws.shared.activity.base.BaseActivityTypes.ControllerArgs;

import java.util.HashMap;
import java.util.Map;

/**
 * Constants of the app and the one registry of controllers, keyed by their ControllerArgs.
 */
public class AppConstants {
    private static final AppConstants s_instance = new AppConstants();

    private final Map<ControllerArgs, BaseActivityTypes<?>> m_controllers = new HashMap<>();

    public static AppConstants instance() {
        return s_instance;
    }

    public static void register(BaseActivityTypes<?> controller) {
        synchronized (s_instance.m_controllers) {
            s_instance.m_controllers.put(controller.getArgs(), controller);
        }
    }

    public static BaseActivityTypes<?> findSubscription(ControllerArgs args) {
        synchronized (s_instance.m_controllers) {
            return s_instance.m_controllers.get(args);
        }
    }

    /** The key of the close-all-positions presenter. */
    public static final ControllerArgs CLOSE_ALL_ARGS = new ControllerArgs("atws.closeAllPositions");

    public static final ControllerArgs portfolioArgs = new ControllerArgs("portfolio");

    private Object m_screenData;

    /** Keeps the data the portfolio shows; null clears it. */
    public static void setPortfolioData(atws.activity.portfolio.PortfolioData data) {
        s_instance.m_screenData = data;
    }

    /** The data the portfolio shows; null when none. */
    public Object screenData() {
        return m_screenData;
    }

    /** The key of a screen's one default controller (the video's). */
    public static final ControllerArgs DEFAULT_CONTROLLER_ARGS = new ControllerArgs("atws.default");
}
