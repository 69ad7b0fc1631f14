package atws.shared.app;

import android.app.Application;

import utils.DebugFlag;

/**
 * The application singleton shared by all screens.
 */
public class AtwsApplication extends Application {
    private static AtwsApplication s_instance;

    public static AtwsApplication instance() {
        return s_instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        s_instance = this;
    }

    // Switches the debug hot keys (DebugMenu) flip.
    public static final DebugFlag accountOnDemand = new DebugFlag.Named("Account on demand:");
    public static boolean debugFeatureAllowed;
    public static boolean allowImprovedStudies;
}
