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
        atws.activity.base.DebugMenu.init();
        if (PersistentConfig.instance.serverPort() != 0) {
            Control.getInstance().connect();
        }
    }

    /** Hands a push message (its JSON data) to the app as if the push farm had delivered it; returns null, or why not. */
    public String simulatePushWithoutFarm(String json) {
        try {
            new org.json.JSONObject(json);
        } catch (org.json.JSONException e) {
            return e.getMessage();
        }
        android.os.Bundle data = new android.os.Bundle();
        data.putString("ibllc", json);
        atws.shared.gcm.GcmMessagesListenerService.handleMessage(data);
        return null;
    }
}
