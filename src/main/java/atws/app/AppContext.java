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

    private final atws.shared.intro.NewFeatures m_newFeatures = new atws.shared.intro.NewFeatures();

    public atws.shared.intro.NewFeatures newFeatures() {
        return m_newFeatures;
    }
}
