package atws.app;

import atws.shared.app.AtwsApplication;
import atws.shared.persistent.PersistentConfig;
import control.Control;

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
        Control.init(this);
        initTokens();
        if (PersistentConfig.instance.serverPort() != 0) {
            Control.getInstance().connect();
        }
    }
}
