/*
 * Keeps a short-lived stored login token. When the user is logged in and the feature is on,
 * saveStoreKey builds token bytes from the current store key and the connection auth data,
 * converts them through the key manager and saves them with an expiry time. loadInitialToken later
 * reads the token back, erases it if it has expired, and converts it into a payload that is ready
 * for login. findValidToken is the shared check, gated by the token-login setting, that both
 * hasToken and loadInitialToken use. Conversion and save failures are logged and produce no token.
 */
package atws.shared.auth.token;

import utils.PrefixLogger;

import atws.shared.app.AtwsApplication;
import atws.shared.persistent.PersistentConfig;
import atws.shared.persistent.TokenStore;

import com.connection.auth2.AuthEvent;
import com.connection.auth2.AuthToken;
import com.connection.auth2.StoreKey;
import com.connection.auth2.TokenBlob;
import com.connection.auth2.TokenPayload;
import com.connection.auth2.TokenType;
import com.connection.auth2.ConnectionAuth;

import control.Control;

public class StAccessController extends TokenAccessController {

    public static long ttlMinutes = 20;
    /**
     * Computed once at class initialization from ttlMinutes, so 20 * 60 * 1000 = 1,200,000 ms;
     * assigning ttlMinutes later does not change this value.
     */
    public static long ttlMillis = ttlMinutes * 60 * 1000;
    public static String logPrefix = "ST: ";

    private final PrefixLogger logger = new PrefixLogger(getLogPrefix());

    private TokenStore getPersistence() {
        return storage().stStore();
    }

    @Override
    protected String getLogPrefix() {
        return logPrefix;
    }

    @Override
    protected String getTokenLabel() {
        return "";
    }

    @Override
    protected void onLoggedIn(AuthEvent authEvent) {
    }

    @Override
    public void clearTokenData() {
        getPersistence().clear();
    }

    public boolean hasToken() {
        return findValidToken(false) != null;
    }

    /**
     * A stored token's timestamp is its expiry time, because saveStoreKey writes now + ttlMillis.
     * Returns null when token login is disabled, nothing is stored, or the token has expired. Only
     * when clearExpired is true is an expired token also erased from the store.
     */
    private AuthToken findValidToken(boolean clearExpired) {

        AuthToken result = null;
        if (PersistentConfig.instance.isTokenLoginEnabled()) {
            TokenStore ps = getPersistence();
            if (ps.hasToken()) {
                AuthToken token = ps.getToken();
                // Example: saved at time T, the stored expiry is T + 1,200,000. At T + 1,300,000
                // the token counts as expired.
                boolean expired = token.timestamp() < System.currentTimeMillis();
                if (expired && clearExpired) {
                    ps.clear();
                }
                if (!expired) {
                    result = token;
                }
            }
        }
        return result;
    }

    public AuthToken loadInitialToken() {

        AuthToken result = null;
        // Passing true means an expired token is removed here, so later calls find the store
        // empty.
        AuthToken token = findValidToken(true);

        if (token != null) {
            TokenBlob blob = null;
            try {
                blob = keyManager().convert(token.data(), token.type());
            } catch (Throwable ex) {
                logger.err("loadInitialTokenData failed to decrypt" + token, ex);
            }

            if (blob != null) {
                TokenPayload payload = new TokenPayload(blob.bytes(), TokenPayload.PayloadSource.PC_READY);
                // Copies the user, type, expiry and key time, and replaces only the payload with
                // the converted bytes marked PC_READY.
                result = new AuthToken(token.user(), payload, token.type(), token.timestamp(), token.keyTime());
                if (PrefixLogger.extLogEnabled()) {
                    logger.log(String.format("loadInitialTokenData \"%s\" was retrieved from persistence ", result));
                }
            }
        }

        return result;
    }

    /**
     * Does nothing while logged out. Otherwise it either refreshes the stored token or erases it,
     * depending on whether the application enables this token.
     */
    public void refreshStoreKey() {

        if (!Control.getInstance().isLoggedIn()) {
            return;
        }

        final AtwsApplication app = AtwsApplication.instance();
        if (app.isStEnabled()) {
            saveStoreKey();
        } else {
            clearTokenData();
        }
    }

    private void saveStoreKey() {
        StoreKey storeKey = ConnectionAuth.currentStoreKey();

        if (storeKey == null) {
            logger.warning("saveStKey failed due 'K' isn't available.");
        } else if (!storeKey.type().supportsSt()) {
            logger.log(String.format("saveStKey failed due current 'K' is %s", storeKey.type()), true);
            clearTokenData();
        } else {

            AtwsApplication app = AtwsApplication.instance();
            TokenType type = storeKey.type();

            byte[] saveTokenData = null;

            try {
                saveTokenData = produceStoreToken(storeKey.authData(), ConnectionAuth.authData(), logger);
            } catch (Throwable th) {
                logger.err(String.format("saveStKey failed due broken store-token producing %s", storeKey.toDebugString()), th);
            }

            // If producing the token threw, saveTokenData stays null, conversion is skipped and
            // the else branch below clears the store.
            TokenBlob blob = saveTokenData == null ? null : keyManager().convert(saveTokenData, type);
            if (blob != null) {
                TokenPayload payload = new TokenPayload(blob.bytes(), TokenPayload.PayloadSource.STORAGE);
                // The timestamp is the expiry, now + ttlMillis, which findValidToken compares
                // against the clock. The key time comes from the store key.
                AuthToken token = new AuthToken(app.userName(), payload, type, System.currentTimeMillis() + ttlMillis, storeKey.time());

                try {
                    getPersistence().save(token);
                    if (PrefixLogger.extLogEnabled()) {
                        logger.log(String.format("saveStKey \"%s\" was saved into persistence item \"%s\"", storeKey.toDebugString(), token));
                    }
                } catch (Throwable th) {
                    logger.err("saveStKey failed to save \"K\"=" + storeKey.toDebugString(), th);
                }
            } else {
                // Clearing here ensures a stale token from an earlier save is not left behind
                // after a failed refresh.
                clearTokenData();
                logger.warning("saveStKey failed to save \"K\"=" + storeKey.toDebugString());
            }
        }
    }
}
