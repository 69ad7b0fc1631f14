package atws.shared.app;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import utils.DebugFlag;
import atws.shared.auth.token.AuthContext;
import atws.shared.auth.token.StAccessController;
import atws.shared.auth.token.TstAccessController;
import atws.shared.persistent.PersistentConfig;
import com.connection.auth2.AuthToken;
import com.connection.auth2.ConnectionAuth;
import com.connection.auth2.TokenMap;
import com.connection.auth2.TokenType;
import control.Control;
import data.account.UserInfo;
import utils.AppLog;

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
    private StAccessController m_stAccess;
    private TstAccessController m_tstAccess;

    /** Whether the session token is kept: with token login. */
    public boolean isStEnabled() {
        return PersistentConfig.instance.isTokenLoginEnabled();
    }

    /** Whether touch tokens may be made and kept: with token login. */
    public static boolean isTstAllowed() {
        return PersistentConfig.instance.isTokenLoginEnabled();
    }

    /** The user logged in; null before a login. */
    public String userName() {
        UserInfo info = userInfo();
        return info == null ? null : info.name();
    }

    public UserInfo userInfo() {
        return Control.getInstance() == null ? null : Control.getInstance().userInfo();
    }

    public static void logWarning(String text) {
        AppLog.warning(text);
    }

    public StAccessController stAccessController() {
        return m_stAccess;
    }

    public TstAccessController tstAccessController() {
        return m_tstAccess;
    }

    /**
     * Creates the token controllers: each login asks for a touch token when one may be had, hands
     * its AuthEvent to both, and refreshes the session token after.
     */
    protected void initTokens() {
        m_stAccess = new StAccessController();
        m_tstAccess = new TstAccessController();
        ConnectionAuth.setTstRequest(this::tstRequest);
        Control.getInstance().addLoginListener(() -> {
            m_stAccess.onLogin(ConnectionAuth.authEvent());
            m_tstAccess.onLogin(ConnectionAuth.authEvent());
            m_stAccess.refreshStoreKey();
        });
    }

    private FragmentActivity m_screen;
    private boolean m_tstLoginWaits;

    /**
     * Logs in at a connect (off the UI thread): with a valid session token; else, when the touch
     * token may log in, with what the device releases on the screen shown while logged out; else
     * with the user the settings name.
     */
    public void login() {
        AuthToken st = m_stAccess.loadInitialToken();
        if (st == null && m_tstAccess.canLogin()) {
            UiThread.post(() -> {
                m_tstLoginWaits = true;
                onScreenShown(m_screen);
            });
        } else {
            Control.getInstance().login(st);
        }
    }

    /** A screen shows (null: it hides); a touch-token login that waits for one prompts on it. */
    public void onScreenShown(FragmentActivity screen) {
        m_screen = screen;
        if (m_tstLoginWaits && screen != null) {
            m_tstLoginWaits = false;
            m_tstAccess.startLoad(new TstLogin(screen.getSupportFragmentManager()));
        }
    }

    /**
     * The touch-token login: holds the stored touch token and the push worker's, shows the prompt
     * on the screen given, and logs in with what the device releases.
     */
    private class TstLogin implements AuthContext {
        private final FragmentManager m_fragmentManager;
        private final TokenMap m_tokens = new TokenMap();

        TstLogin(FragmentManager fragmentManager) {
            m_fragmentManager = fragmentManager;
            for (AuthToken token : new AuthToken[] {m_tstAccess.getTstToken(), ibPushWorker().getAuthToken()}) {
                if (token != null) {
                    m_tokens.add(token);
                }
            }
        }

        @Override
        public FragmentManager fragmentManager() {
            return m_fragmentManager;
        }

        @Override
        public TokenMap tokens() {
            return m_tokens;
        }

        @Override
        public void onTokens(TokenMap tokens) {
            Control.getInstance().login(tokens.storedToken());
        }
    }

    /** The touch token a login asks for: when allowed, with a valid key (made when missing); else null. */
    private TokenType tstRequest() {
        if (!isTstAllowed()) {
            return null;
        }
        m_tstAccess.generateStoreKey(this);
        return m_tstAccess.isTstAvailable() ? m_tstAccess.getTstTokenType() : null;
    }

    private atws.shared.ibpush.IbPushWorker m_ibPushWorker;

    /** The push service's worker: keeps its token and endpoint. */
    public synchronized atws.shared.ibpush.IbPushWorker ibPushWorker() {
        if (m_ibPushWorker == null) {
            m_ibPushWorker = new atws.shared.ibpush.IbPushWorker(this);
        }
        return m_ibPushWorker;
    }

    /** The key store key of the touch token. */
    public atws.shared.auth.token.TokenKeyStore tokenKeyStore() {
        return new atws.shared.auth.token.TokenKeyStore(m_tstAccess);
    }
}
