/*
 * Manages the biometric login token: it creates it after login, keeps the keystore key that
 * protects it, decides whether it may be used, and loads it for a new login. After login,
 * onLoggedIn clears a token that belongs to another user or is not allowed, then asks for a new
 * token. The token arrives through onTokenCreated, which converts it through the key manager and
 * saves it, or clears the store through onError. For login, startLoad hands a TstCallback to
 * BiometricSettings. The callback converts the stored token with loadTouchToken and passes it,
 * with the retained non-login tokens, to the AuthContext. The token type follows the device:
 * TST_TOKEN with fingerprint, TST_PIN_TOKEN with screen lock only.
 */
package atws.shared.auth.token;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import utils.AppInfo;
import utils.AppLog;
import utils.DebugFlag;

import atws.shared.app.AtwsApplication;
import atws.shared.persistent.PersistentConfig;
import atws.shared.persistent.TokenStore;

import com.connection.auth2.AuthEvent;
import com.connection.auth2.AuthToken;
import com.connection.auth2.ConnectionAuth;
import com.connection.auth2.StoreKey;
import com.connection.auth2.TokenBlob;
import com.connection.auth2.TokenMap;
import com.connection.auth2.TokenPayload;
import com.connection.auth2.TokenType;
import com.connection.data.PcAuthData;

import data.account.UserInfo;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;

public class TstAccessController extends TokenAccessController implements TokenAccessController.AccessListener {

    /**
     * 1000 * 60 * 30 * 60 = 108,000,000 ms, which is 30 hours. isTokenTimestampValid rejects any
     * token whose stored time is older than this, whatever its type.
     */
    public static long tstTtlMillis = 1000L * 60 * 30 * 60;
    /**
     * When this debug flag is set, loadTouchToken reverses the token bytes so that the login using
     * them fails.
     */
    public static final DebugFlag corruptionMarker = new DebugFlag.Named("TST BYTE DATA CORRUPTION TO FAIL LOGIN:");

    /**
     * Set by startLoad and replaced on each new load; it stays null until the first load.
     */
    private TokenCallback tokenCallback;

    TokenCallback getCallback() {
        return tokenCallback;
    }

    @Override
    protected String getLogPrefix() {
        return "TST: ";
    }

    private TokenStore getPersistence() {
        return storage().tstStore();
    }

    @Override
    protected String getTokenLabel() {
        return AppInfo.instance().prefix() + TokenType.TST_TOKEN.code();
    }

    @Override
    public void clearTokenData() {
        getPersistence().clear();
        logger().log("TstAccessController.clearTokenData", true);
    }

    /**
     * A stored token survives only if no token is stored or it belongs to the current user, and
     * only while TST is allowed. A different user's token is always cleared. A new token is
     * requested only when the event is logged in, TST was requested and the connection supports
     * it. A PIN login yields the PIN type. The result returns asynchronously through
     * onTokenCreated or onError on this object.
     */
    @Override
    protected void onLoggedIn(AuthEvent authEvent) {

        final boolean tstAllowed = AtwsApplication.isTstAllowed();
        if (!getPersistence().hasToken() || AppLog.areEqual(getPersistence().getUser(), app().userName())) {
            if (!tstAllowed) {
                clearTokenData();
            }
        } else {
            clearTokenData();
        }

        if (!tstAllowed) {
            AtwsApplication.logWarning("TstAccessController.onPaidLoggedIn: TST is restricted due next parameters: ");
        } else if (authEvent.isLoggedIn() && authEvent.isTstRequested() && ConnectionAuth.isTstSupported()) {
            createToken(ConnectionAuth.authData(), this, authEvent.isPinLogin() ? TokenType.TST_PIN_TOKEN : TokenType.TST_TOKEN);
        }
    }
    
    public void generateStoreKey(Context context) {
        generateStoreKeyIfNecessary(context, 0, false);
    }

    /**
     * Returns true only when a key was generated. In that case the stored token, which came from
     * the earlier key entry, is cleared. Returns false without doing anything when the device has
     * neither fingerprint nor lock, since no token type applies.
     */
    public boolean generateStoreKeyIfNecessary(Context context, long timeout, boolean force) {
        boolean result = false;
        TokenType type = getTstTokenType();
        if (type != null) {
            result = generateStoreKeyFor(type, timeout, force, context);
            if (result) {
                getPersistence().clear();
            }
        } else {
            AppLog.log(
                    String.format("TST: TstAccessController.generateStoreKeyIfNecessary no any TST token allowed: isLockOrFingerprintAvailable=%s, isFingerprintAvailable=%s", 
                                   BiometricSettings.isLockOrFingerprintAvailable(),
                                   BiometricSettings.isFingerprintAvailable()
                                 ), 
                    true );
        }
        return result;
    }

    /**
     * @param force - forces regenerate key store anyway.
     * @return <code>true</code> if some kind of Biometric key store regenerated.
     */
    private boolean generateStoreKeyFor(TokenType type, long timeout, boolean force, Context context) {
        // Generates when the current key is missing, expired or near expiry, or when force is set.
        // It returns false only if an existing valid key was kept.
        boolean result = true;
        if (!isKeyStoreKeyValid(type) || force) {
            keyManager().generateKey( type, timeout, true, context ); 
        } else {
            result = false;
        }

        return result;
    }

    
    /**
     * Needs a key manager, an available lock or fingerprint, and a keystore key for the current
     * type that is still valid.
     */
    public boolean isTstAvailable() {
        boolean result = false;
        if (keyManager() != null && BiometricSettings.isLockOrFingerprintAvailable()) {
            result = hasValidKeyStoreCert();
        }
        return result;
    }
    
    /**
     * Checks that the key store certificate for the current TST type exists and is not expired.
     */
    private boolean hasValidKeyStoreCert() {
        boolean result = false;
        TokenType storeType = getTstTokenType();
        if (storeType != null && isKeyStoreKeyValid(storeType)) {
            result = true;
        }
        return result;
    }

    /**
     * Returns "true" if
     * - key entry is not null
     * - certificate is not null
     * - certificate validity time is after NOW ((System.currentTimeMillis()+60000L) as 1 minute safe delta)
     */
    private boolean isKeyStoreKeyValid(final TokenType type) {

        boolean valid = false;

        try {
            KeyStore.PrivateKeyEntry entry = keyManager().getKeyEntry(type);
            final X509Certificate cert = entry == null ? null : (X509Certificate)entry.getCertificate();
            final Date certTime = cert == null || cert.getNotAfter() == null ? null : cert.getNotAfter();
            Long diffMs = certTime == null ? null : certTime.getTime() - (System.currentTimeMillis() + 60000L);
            valid = diffMs == null ? false : diffMs > 0;
            if (valid) {
                log("KStore key valid till " + certTime + " now:" + new Date(), isDebug());
            } else {
                log("KStore key NOT valid! 'key null'=" + (entry == null ) + " 'cert_null'=" + (cert == null) + " 'cert_time_diff'=" + (diffMs == null ? "null" : diffMs / (1000L * 60) + " minutes"), isDebug());
            }
        } catch (Throwable e) {
            logger().err("Failed to retrieve tst key!", e);
        }

        return valid;
    }

    public AuthToken getTstToken() {
        // Returns the stored token only when canLogin passes all its checks, and null otherwise.
        return canLogin() ? getPersistence().getToken() : null;
    }

    /**
     * It will allow login using TST once weekly, unless it's a PIN.
     * PINS allowed Once per twelve hours.
     */
    private boolean isTokenTimestampValid(AuthToken tk) {
        
        boolean result = false;
        
        final long storedTime = tk.timestamp();
        long now = System.currentTimeMillis();
        
        if (now - storedTime > tstTtlMillis) {
            // if tst creation time is more than TTL for TST.
            log(
              "timestamp failed TTL check! 0 stamp:" + ( storedTime == 0 ), 
              isDebug() 
             );
        } else if (tk.type() == TokenType.TST_TOKEN) {
            // A fingerprint token stays valid if it was stored at or after the cutoff that
            // TokenTimes.pastSunday returns, or if the current time has not yet passed that
            // cutoff.
            final long storedMaxTstTtlTime = TokenTimes.pastSunday(false);
            result = now <= storedMaxTstTtlTime || storedTime >= storedMaxTstTtlTime;
            final String debugInfo = String.format("(past sunday=%s, TST timestamp=%s)", AuthToken.DATE_FORMAT.format( new Date( storedMaxTstTtlTime)), AuthToken.DATE_FORMAT.format( new Date( storedTime )));
            log(
              (( result ? "timestamp valid" : " timestamp failed TTL weekly check!") + debugInfo ), 
              isDebug()
             );
        } else if (tk.type() == TokenType.TST_PIN_TOKEN) {
            final String debugInfo = String.format("(TST PIN timestamp=%s)", AuthToken.DATE_FORMAT.format( new Date( storedTime )));
            // A PIN token lasts 12 hours from its stored time: 1000 * 60 * 60 * 12 = 43,200,000
            // ms, which fits in an int.
            result = now < storedTime + (1000 * 60 * 60 * 12);
            log(
              ( ( result ? "pin timestamp valid" : "pin timestamp failed 12h check!") + debugInfo ), 
              isDebug()
             );
        }
        return result;
    }

    public boolean canLogin() {
        return canLoginWithTst(true);
    }

    /**
     * The logHistory flag also controls the token-login setting check. With false, that setting is
     * ignored and only the device and token checks apply. Login is allowed only when the payload
     * is non-empty, a user is stored, the timestamp check passes, and the token type matches the
     * device's current type. A token created for fingerprint fails once only a PIN lock remains.
     */
    public boolean canLoginWithTst(boolean logHistory) {

        boolean result = false;

        if (BiometricSettings.isLockOrFingerprintAvailable() && (!logHistory || PersistentConfig.instance.isTokenLoginEnabled())) {
            AuthToken token = getPersistence().getToken();
            if (token != null) {
                boolean keyDataAvailable = !token.payload().isEmpty();
                boolean keyUserAndroidId = AppLog.isNotEmpty(getPersistence().getUser());
                boolean keyTimeStampValid = isTokenTimestampValid(token);
                boolean tstTypeIsTheSame = token.type() == getTstTokenType();
                result = keyDataAvailable && keyUserAndroidId && keyTimeStampValid && tstTypeIsTheSame;
                log("Can login with TST " + result + "::" +
                  " keyDataAvailable=" + keyDataAvailable +
                  " keyUserAvailable=" + keyUserAndroidId +
                  " keyTimeStampValid=" + keyTimeStampValid +
                  " tstTypeIsTheSame=" + tstTypeIsTheSame, true);
            }
        }
        return result;
    }

    public boolean isLoginUserMatching() {
        // Uses canLoginWithTst(false), so the result ignores whether token login is enabled in
        // settings.
        return canLoginWithTst(false) && AppLog.areEqual(app().userName(), getPersistence().getUser());
    }

    @Override
    public void onTokenCreated(PcAuthData authData, PcAuthData stAuth, TokenType type) {
        if (stAuth == null) {
            onError("PST created, while auth pc data is missing!");
            return;
        }

        UserInfo userInfo = app().userInfo();

        if (!isTstAllowedFor(userInfo != null ? userInfo.userType() : null)) {
            onError("TST token creation not allowed by logged in user type halting!");
            return;
        }
        try {
            byte[] saveToken = produceStoreToken(authData, stAuth, logger());
            TokenBlob blob = keyManager().convert(saveToken, type);
            if (blob != null) {
                TokenPayload payload = new TokenPayload(blob.bytes(), TokenPayload.PayloadSource.STORAGE);
                // Stores the creation time, which is the basis for the 30-hour, weekly and 12-hour
                // checks in isTokenTimestampValid. The key time is 0.
                AuthToken latest = new AuthToken(app().userName(), payload, type, System.currentTimeMillis(), 0);
                getPersistence().save(latest);
                log("Latest saved!" + (isDebug() ? StoreKey.toDebugString(authData) : ""), true);
            } else {
                onError("Failed to produce TST for storage!");
            }
        } catch (Throwable t) {
            logger().err("Failed to produce TST for storage!", t);
            onError("Failed to produce TST for storage!");
        }
    }

    @Override
    public void onError(String text) {

        logger().warning(text);
        getPersistence().clear();
    }

    public void startLoad(AuthContext authContext) {
        // The current time becomes the uid of this request. Callback events whose uid differs are
        // rejected by checkUid, so a result from an older load cannot reach a newer AuthContext.
        tokenCallback = new TstCallback(System.currentTimeMillis(), authContext, authContext.fragmentManager());
        new BiometricSettings(authContext.fragmentManager(), tokenCallback).start();
    }

    private AuthToken loadTouchToken(AuthToken tk, TokenType type) {
        AuthToken ttk = null;
        try {

            // For a fingerprint token, the timestamp is moved to now, both in the store and in the
            // returned token. A PIN token keeps its stored time, so its 12-hour limit is counted
            // from creation.
            boolean init = type == TokenType.TST_TOKEN;

            TokenBlob blob = keyManager().convert(tk.data(), type);

            final long stamp = init ? System.currentTimeMillis() : tk.timestamp();

            if (init) {
                getPersistence().setTimestamp(stamp);
            }

            boolean corrupt = corruptionMarker.isSet(false);
            if (corrupt) { // reverse the TST key bytes to make biometric login fail.
                byte[] blobBytes = blob.bytes();
                byte[] badBytes = new byte[blobBytes.length];
                // Writes the bytes in reverse order. Example: {1, 2, 3} becomes {3, 2, 1}.
                for (int seq = 0, index = badBytes.length - 1; seq < blobBytes.length; seq++, index --) {
                    badBytes[index] = blobBytes[seq];
                }
                blob = TokenBlob.of(badBytes);
            }

            TokenPayload payload = new TokenPayload(blob.bytes(), TokenPayload.PayloadSource.PC_READY);
            ttk = new AuthToken(tk.user(), payload, type, stamp);
            debug("Loaded:" + blob.bytes().length);
        } catch (Throwable th) {
            logger().err("Failed to load touch data!", th);
        }
        return ttk;
    }

    /**
     * Passes the loaded tokens to the auth context when the request uid matches.
     */
    private class TstCallback implements TokenCallback {

        private long uid;
        private final AuthContext listener;

        @Override
        public long getUid() {
            return uid;
        }

        private TstCallback(long uid, AuthContext listener, FragmentManager fm) {
            this.uid = uid;
            this.listener = listener;
        }

        @Override
        public void onTokenLoaded(long uid) {
            if (checkUid(uid)) {
                listener.onTokens(loadTokenForType(TokenType.TST_TOKEN, listener));
            }
        }

        @Override
        public void onPinTokenLoaded(long uid) {
            if (checkUid(uid)) {
                listener.onTokens(loadTokenForType(TokenType.TST_PIN_TOKEN, listener));
            }
        }

        /**
         * When cancelled, the non-login tokens are passed on. Otherwise an empty map is delivered.
         */
        @Override
        public void onPersistedTokens(String errorOrNull, long uid, boolean cancelled) {
            TokenMap map = new TokenMap();
            if (cancelled) {
                copyPersistentTokens(listener.tokens(), map);
            }
            listener.onTokens(map);
        }

        /**
         * On a mismatch, the listener still receives an answer, the cancelled result with the
         * persistent tokens only, so it is not left waiting.
         */
        private boolean checkUid(long uid) {
            boolean result = this.uid == uid;
            if (!result) {
                logger().warning("UID check failed " + this.uid + "!=" + uid);
                onPersistedTokens("UID check failed!", this.uid, true);
            }
            return result;
        }

        /**
         * The stored login token is taken from the listener's own token map. Only the converted
         * login token, if any, is added, followed by all non-login tokens.
         */
        private TokenMap loadTokenForType(TokenType type, AuthContext listener) {

            AuthToken longToken = loadTouchToken(listener.tokens().storedToken(), type);

            TokenMap map = new TokenMap();
            if (longToken != null) {
                map.add(longToken);
            }
            copyPersistentTokens(listener.tokens(), map);
            return map;
        }
    }

    public TokenType getTstTokenType() {
        // Returns null when the device has neither lock nor fingerprint. Otherwise fingerprint
        // takes precedence over PIN.
        return !BiometricSettings.isLockOrFingerprintAvailable() ? null : BiometricSettings.isFingerprintAvailable() ? TokenType.TST_TOKEN : TokenType.TST_PIN_TOKEN;
    }

    /**
     * Retains tokens previously persisted on login: copies every token whose type is not a login token.
     *
     * @param from - copy from which map.
     * @param to - copy into which result map.
     */
    public static void copyPersistentTokens(TokenMap from, TokenMap to) {
        for (AuthToken token : from.values()) {
            // Login tokens are skipped so that the login token added by the caller is the only one
            // in the result map.
            if (!token.type().isLoginToken()) {
                to.add(token);
            }
        }
    }
}
