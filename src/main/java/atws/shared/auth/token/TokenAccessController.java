package atws.shared.auth.token;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import atws.shared.app.AtwsApplication;
import atws.shared.persistent.PersistentConfig;

import com.connection.auth2.AuthEvent;
import com.connection.auth2.ConnectionAuth;
import com.connection.auth2.TokenType;
import com.connection.data.PcAuthData;

import utils.AppLog;
import utils.PrefixLogger;

/**
 * Base of the controllers of the stored login tokens: their storage, keys and logging, and the
 * hand-over of each login.
 */
public abstract class TokenAccessController {
    private PrefixLogger m_logger;
    private TokenKeyManager m_keyManager;

    /**
     * Hears how the creation of a token ended.
     */
    public interface AccessListener {
        /** authData is the new token's key data, stAuth the login's. */
        void onTokenCreated(PcAuthData authData, PcAuthData stAuth, TokenType type);

        void onError(String text);
    }

    protected abstract String getLogPrefix();

    protected abstract String getTokenLabel();

    protected abstract void onLoggedIn(AuthEvent authEvent);

    public abstract void clearTokenData();

    /** Takes a login. */
    public void onLogin(AuthEvent authEvent) {
        log("login of " + app().userName() + " for " + getTokenLabel(), isDebug());
        onLoggedIn(authEvent);
    }

    /** Where the tokens are kept: the app's settings. */
    protected PersistentConfig storage() {
        return PersistentConfig.instance;
    }

    /** The token keys; null when the app has no key store. */
    protected synchronized TokenKeyManager keyManager() {
        if (m_keyManager == null) {
            m_keyManager = TokenKeyManager.open(app());
        }
        return m_keyManager;
    }

    /** The bytes of a stored token: the store key's data and then the login's, each as type, length and key. */
    protected byte[] produceStoreToken(PcAuthData keyData, PcAuthData authData, PrefixLogger logger) throws IOException {
        if (keyData == null || authData == null) {
            throw new IllegalArgumentException("missing key data " + (keyData == null ? "of the store key" : "of the login"));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (PcAuthData data : new PcAuthData[] {keyData, authData}) {
            out.writeInt(data.getType());
            out.writeInt(data.getKey().length);
            out.write(data.getKey());
        }
        logger.log("store token of " + bytes.size() + " bytes", isDebug());
        return bytes.toByteArray();
    }

    /** Makes key data for a new token of the type and hands it, with the login's, to the listener. */
    protected void createToken(PcAuthData authData, AccessListener listener, TokenType type) {
        if (keyManager() == null) {
            listener.onError("No key store for " + type);
        } else {
            listener.onTokenCreated(ConnectionAuth.newAuthData(), authData, type);
        }
    }

    /** A touch token is for a user whose type is known. */
    protected boolean isTstAllowedFor(String userType) {
        return userType != null;
    }

    protected PrefixLogger logger() {
        if (m_logger == null) {
            m_logger = new PrefixLogger(getLogPrefix());
        }
        return m_logger;
    }

    protected void log(String text, boolean force) {
        logger().log(text, force);
    }

    protected boolean isDebug() {
        return AppLog.isDebugEnabled();
    }

    protected void debug(String text) {
        log(text, isDebug());
    }

    protected AtwsApplication app() {
        return AtwsApplication.instance();
    }
}
