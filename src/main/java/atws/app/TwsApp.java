package atws.app;

import atws.shared.app.AtwsApplication;
import atws.shared.persistent.PersistentConfig;

/**
 * The Application named in the manifest: creates the app's singletons.
 */
public class TwsApp extends AtwsApplication {

    public static TwsApp instance() {
        return (TwsApp) AtwsApplication.instance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PersistentConfig.init(this);
        AppContext.instance();
        AppConstants.instance();
    }
}
