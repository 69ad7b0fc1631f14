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

    /** The key of a screen's one default controller (the video's). */
    public static final ControllerArgs DEFAULT_CONTROLLER_ARGS = new ControllerArgs("atws.default");
}
