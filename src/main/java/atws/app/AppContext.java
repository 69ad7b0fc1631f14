package atws.app;

import android.content.Intent;
import android.net.Uri;

/**
 * App-wide context: opens urls and content for the screens.
 */
public class AppContext {
    private static final AppContext s_instance = new AppContext();

    public static AppContext instance() {
        return s_instance;
    }

    public void openUrl(String url, boolean external) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TwsApp.instance().startActivity(intent);
    }

    private Boolean m_firstRun;

    /** True while the app runs for the first time. */
    public boolean isFirstRun() {
        if (m_firstRun == null) {
            m_firstRun = atws.shared.persistent.PersistentConfig.instance.markRun();
        }
        return m_firstRun;
    }
}
