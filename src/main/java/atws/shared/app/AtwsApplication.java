package atws.shared.app;

import android.app.Application;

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
}
