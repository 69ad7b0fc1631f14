package atws.app;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import atws.activity.links.ContentActivity;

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

    // Members the debug hot keys (DebugMenu) use.
    private final ReadOnlyErrors m_readOnlyErrors = new ReadOnlyErrors();

    /** Shows HTML content in a screen of its own. */
    public void openContent(String html, boolean external) {
        Intent intent = new Intent(TwsApp.instance(), ContentActivity.class);
        intent.putExtra(ContentActivity.HTML, html);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TwsApp.instance().startActivity(intent);
    }

    public ReadOnlyErrors readOnlyErrors() {
        return m_readOnlyErrors;
    }

    /**
     * Tells the user that the session may only read.
     */
    public static class ReadOnlyErrors {
        /** Shows the read-only message with the details, when given. */
        public void show(String details) {
            TwsApp app = TwsApp.instance();
            String text = app.getString(R.string.READ_ONLY_ERROR);
            Toast.makeText(app, details == null || details.isEmpty() ? text : text + "\n" + details, Toast.LENGTH_LONG).show();
        }
    }

    private Boolean m_firstRun;

    /** True while the app runs for the first time. */
    public boolean isFirstRun() {
        if (m_firstRun == null) {
            m_firstRun = atws.shared.persistent.PersistentConfig.instance.markRun();
        }
        return m_firstRun;
    }
    private final fyi.FyiManager m_fyis = new fyi.FyiManager();

    /** The user's FYI notifications. */
    public fyi.FyiManager fyis() {
        return m_fyis;
    }

    /** Where the server of this type is: the one the settings name. */
    public ServerAddress connection(com.connection.connect.ServerType type) {
        return new ServerAddress(atws.shared.persistent.PersistentConfig.instance.serverHost());
    }

    /**
     * The address of a server.
     */
    public static class ServerAddress {
        private final String m_host;

        ServerAddress(String host) {
            m_host = host;
        }

        public String host() {
            return m_host;
        }
    }

    /** Whether the second-factor key app (DSA) may be used. */
    public static boolean ibKeyAllowed;

    private final MessageCenter m_messageCenter = new MessageCenter();

    public MessageCenter messageCenter() {
        return m_messageCenter;
    }
}
