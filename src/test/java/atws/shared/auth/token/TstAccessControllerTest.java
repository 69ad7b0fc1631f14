/*
 * Exercises TstAccessController, which keeps a TST in the TST TokenStore and releases it through
 * the device prompt of BiometricSettings. Tests install a BiometricDevice to choose what the
 * device has and how its prompt answers, then log in through ServerSupport against a StubServer.
 * The tests also cover canLogin's age, user and type rules and when the store key is regenerated.
 * The TST lifetime and the corruption marker are static, so reset puts them back after each test.
 */
package atws.shared.auth.token;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import atws.shared.app.AtwsApplication;
import atws.shared.persistent.PersistentConfig;
import atws.shared.persistent.TokenStore;
import atws.test.ServerSupport;
import com.connection.auth2.AuthToken;
import com.connection.auth2.ConnectionAuth;
import com.connection.auth2.TokenMap;
import com.connection.auth2.TokenPayload;
import com.connection.auth2.TokenType;
import device.BiometricDevice;
import messages.FixMessage;
import messages.fix.FixTags;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TstAccessControllerTest {
    /**
     * The account data the StubServer answers with at every login in this class.
     */
    private static final String DATA = "{accounts:['U1'], userType:'INDIVIDUAL'}";
    private static final long HOUR = 3600000L;
    private StubServer server;
    private TstAccessController tst;
    private TokenStore store;

    @Before
    public void start() {
        tst = AtwsApplication.instance().tstAccessController();
        store = PersistentConfig.instance.tstStore();
    }

    @After
    public void reset() throws Exception {
        BiometricSettings.setDevice(null);
        // Set back to 30 hours after each test; canLogin's age checks assume this value, so a
        // 31-hour-old token counts as too old.
        TstAccessController.tstTtlMillis = 30 * HOUR;
        // toggle flips the shared marker, so it is toggled only when set, which leaves it unset
        // for the next test.
        if (TstAccessController.corruptionMarker.isSet(false)) {
            TstAccessController.corruptionMarker.toggle();
        }
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void loginWithALockMakesAPinToken() throws Exception {
        // A lock but no fingerprint reader, so the login requests a TSTP and saves a
        // TST_PIN_TOKEN.
        BiometricDevice.install(false);
        server = ServerSupport.login(DATA, "alice");
        // received("A") lists the login messages in order; index 0 is the only login here.
        assertEquals("TSTP", server.received("A").get(0).get(FixTags.TOKEN_TYPE));
        assertEquals(TokenType.TST_PIN_TOKEN, store.getToken().type());
        assertEquals("alice", store.getUser());
        assertTrue(tst.canLogin());
    }

    @Test
    public void startLoadGivesTheReleasedTokenAndTheNonLoginOnes() throws Exception {
        BiometricDevice device = BiometricDevice.install(true);
        server = ServerSupport.login(DATA, "alice");
        // An SST with a timestamp of 1 is not a login token, so startLoad must pass it through
        // beside the released TST.
        AuthToken sst = new AuthToken("alice", new TokenPayload(new byte[] {7}, TokenPayload.PayloadSource.STORAGE), TokenType.SST_TOKEN, 1);
        TokenMap held = new TokenMap();
        held.add(store.getToken());
        held.add(sst);
        List<List<AuthToken>> got = new ArrayList<>();
        // Records each onTokens call as a list, in the order the TokenMap yields its values;
        // fragmentManager may return null because BiometricDevice.prompt ignores it.
        AuthContext context = new AuthContext() {
            @Override
            public FragmentManager fragmentManager() {
                return null;
            }

            @Override
            public TokenMap tokens() {
                return held;
            }

            @Override
            public void onTokens(TokenMap tokens) {
                List<AuthToken> list = new ArrayList<>();
                tokens.values().forEach(list::add);
                got.add(list);
            }
        };
        // The prompt answers at once, so got holds the result before startLoad returns.
        tst.startLoad(context);
        AuthToken loaded = got.get(0).get(0);
        assertEquals(TokenType.TST_TOKEN, loaded.type());
        assertEquals(sst, got.get(0).get(1));
        byte[] bytes = loaded.data();
        byte[] authKey = ConnectionAuth.authData().getKey();
        // The loaded TST ends with the current auth data key; this compares the last key-length
        // bytes of the loaded data with that key.
        assertArrayEquals(authKey, Arrays.copyOfRange(bytes, bytes.length - authKey.length, bytes.length));

        // With the marker set, the next load yields the same bytes reversed; for three bytes,
        // reversed[0] equals bytes[2].
        TstAccessController.corruptionMarker.toggle();
        tst.startLoad(context);
        byte[] reversed = got.get(1).get(0).data();
        for (int i = 0; i < bytes.length; i++) {
            assertEquals(bytes[i], reversed[bytes.length - 1 - i]);
        }

        // The prompt now answers with a uid other than the request's, so no TST is released and
        // only the SST comes back.
        device.answerUid = 1L;
        tst.startLoad(context);
        assertEquals(List.of(sst), got.get(2));
    }

    @Test
    public void theAppStartsWithTheTokenTheDevicesPromptReleasesElseWithThePlainLogin() throws Exception {
        BiometricDevice device = BiometricDevice.install(true);
        server = ServerSupport.login(DATA, "alice");
        // The bytes the login is expected to send are the stored data after the key manager
        // converts it.
        byte[] bytes = tst.keyManager().convert(store.getToken().data(), TokenType.TST_TOKEN).bytes();
        PersistentConfig.instance.setLoginUser("bob");
        // Each restart first saves an expired ST, so the app cannot log in with the ST and turns
        // to the TST.
        FixMessage login = restartWithAnExpiredSt();
        assertEquals("alice", login.get(FixTags.USER));
        assertEquals("TST", login.get(FixTags.LOGIN_TOKEN_TYPE));
        assertArrayEquals(bytes, Base64.getDecoder().decode(login.get(FixTags.TOKEN_DATA)));

        // A cancelled prompt releases no token, so the login falls back to the plain user bob.
        device.cancel = true;
        assertEquals("bob", restartWithAnExpiredSt().get(FixTags.USER));
        device.cancel = false;
        device.answerUid = 1L;
        login = restartWithAnExpiredSt();
        assertEquals("bob", login.get(FixTags.USER));
        assertNull(login.get(FixTags.TOKEN_DATA));
    }

    private FixMessage restartWithAnExpiredSt() throws Exception {
        PersistentConfig.instance.stStore().save(new AuthToken("alice", new TokenPayload(new byte[] {1},
                TokenPayload.PayloadSource.STORAGE), TokenType.ST_TOKEN, System.currentTimeMillis() - 1));
        return ServerSupport.restart(server);
    }

    @Test
    public void canLoginOnlyWithinTheTimesForTheDevicesTypeAndAUser() {
        BiometricDevice device = BiometricDevice.install(true);
        long now = System.currentTimeMillis();
        // A fresh TST_TOKEN with a user may log in; one 31 hours old fails under the 30-hour ttl,
        // as do an empty user and a PIN token on a fingerprint device.
        assertTrue(canLogin("alice", TokenType.TST_TOKEN, now));
        assertFalse(canLogin("alice", TokenType.TST_TOKEN, now - 31 * HOUR));
        assertFalse(canLogin("", TokenType.TST_TOKEN, now));
        assertFalse(canLogin("alice", TokenType.TST_PIN_TOKEN, now));
        TstAccessController.tstTtlMillis = 8 * 24 * HOUR;
        // Even with the ttl raised to 8 days, a token stamped a minute before the past Sunday
        // fails, so the ttl alone does not decide.
        assertFalse(canLogin("alice", TokenType.TST_TOKEN, TokenTimes.pastSunday(false) - 60000));
        device.fingerprint = false;
        // Without a fingerprint reader, a PIN token 13 hours old also fails.
        assertFalse(canLogin("alice", TokenType.TST_PIN_TOKEN, now - 13 * HOUR));
    }

    @Test
    public void keyIsRegeneratedOnlyWhenInvalidOrForcedWhichDropsTheToken() {
        BiometricDevice.install(true);
        Context context = AtwsApplication.instance();
        // The first call generates a key.
        assertTrue(tst.generateStoreKeyIfNecessary(context, 0, false));
        canLogin("alice", TokenType.TST_TOKEN, System.currentTimeMillis());
        // The second call, unforced with a valid key, leaves the key and the token alone.
        assertFalse(tst.generateStoreKeyIfNecessary(context, 0, false));
        assertTrue(store.hasToken());
        // A forced call regenerates the key, drops the token and makes TST unavailable.
        assertTrue(tst.generateStoreKeyIfNecessary(context, System.currentTimeMillis() + 30000, true));
        assertFalse(store.hasToken());
        assertFalse(tst.isTstAvailable());

        canLogin("alice", TokenType.TST_TOKEN, System.currentTimeMillis());
        // Unforced but two minutes ahead, the key is regenerated and the token dropped, yet TST
        // stays available.
        assertTrue(tst.generateStoreKeyIfNecessary(context, System.currentTimeMillis() + 120000, false));
        assertFalse(store.hasToken());
        assertTrue(tst.isTstAvailable());
    }

    /** Stores a token and tells whether it may log in. */
    private boolean canLogin(String user, TokenType type, long stamp) {
        // save may throw JSONException; wrapping it in AssertionError lets callers skip declaring
        // it.
        try {
            store.save(new AuthToken(user, new TokenPayload(new byte[] {1}, TokenPayload.PayloadSource.STORAGE), type, stamp));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        return tst.canLogin();
    }
}
