/*
 * Exercises the ST token path of StAccessController against a StubServer started through
 * ServerSupport. A login stores a token in the ST TokenStore, and a later restart sends it back as
 * the login credential. Expired tokens, and tokens left when token login is disabled, are dropped.
 * Each test takes the controller and store from the running application, so they share its
 * persistent state. After each test the BiometricSettings device is cleared and the server is
 * stopped, so nothing carries into the next test.
 */
package atws.shared.auth.token;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Base64;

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
import com.connection.auth2.TokenPayload;
import com.connection.auth2.TokenType;
import device.BiometricDevice;
import messages.FixMessage;
import messages.fix.FixTags;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StAccessControllerTest {
    private StubServer server;
    private StAccessController st;
    private TokenStore store;

    @Before
    public void start() {
        // Taken from the application rather than built here, so the test sees the same controller
        // the login flow uses.
        st = AtwsApplication.instance().stAccessController();
        store = PersistentConfig.instance.stStore();
    }

    @After
    public void stop() throws Exception {
        // BiometricDevice.install sets a process-wide device, so clearing it keeps a later test
        // from inheriting a fingerprint reader.
        BiometricSettings.setDevice(null);
        // Tests that never log in leave server null.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void loginSavesTheTokenForItsTtlAndLoadsItBackUntilDisabled() throws Exception {
        // Captured before the login so the stored timestamp can be bounded between before plus ttl
        // and now plus ttl. That bound shows the stamp saved is the expiry time, not the save
        // time.
        long before = System.currentTimeMillis();
        server = ServerSupport.login("{accounts:['U1']}", "alice");
        AuthToken stored = store.getToken();
        assertEquals("alice", stored.user());
        assertTrue(stored.timestamp() >= before + StAccessController.ttlMillis);
        assertTrue(stored.timestamp() <= System.currentTimeMillis() + StAccessController.ttlMillis);

        // The produced bytes differ from the raw stored data but equal what loadInitialToken
        // returns, so loading does not hand back the stored bytes as they are.
        byte[] produced = st.produceStoreToken(ConnectionAuth.currentStoreKey().authData(), ConnectionAuth.authData(), st.logger());
        assertFalse(Arrays.equals(produced, stored.data()));
        assertArrayEquals(produced, st.loadInitialToken().data());

        // With token login off, refreshing the store key after a login empties the store. The last
        // test runs the same steps without a login, and there the store is kept.
        PersistentConfig.instance.setTokenLoginEnabled(false);
        st.refreshStoreKey();
        assertFalse(store.hasToken());
    }

    @Test
    public void theAppStartsWithAValidTokensUserAndBytesAndAsksForTheTstElseWithThePlainLogin() throws Exception {
        // A device with a fingerprint reader makes the login also request a TST, which the restart
        // below checks for.
        BiometricDevice.install(true);
        server = ServerSupport.login("{accounts:['U1'], userType:'INDIVIDUAL'}", "alice");
        byte[] bytes = st.loadInitialToken().data();
        // Emptying the TST store leaves the restart only the ST. Setting the login user to bob
        // shows the user sent comes from the token, not from the setting.
        PersistentConfig.instance.tstStore().clear();
        PersistentConfig.instance.setLoginUser("bob");
        // restart returns the first login message received after the restart, so the asserts look
        // only at the new login.
        FixMessage login = ServerSupport.restart(server);
        assertEquals("alice", login.get(FixTags.USER));
        assertEquals("ST", login.get(FixTags.LOGIN_TOKEN_TYPE));
        assertArrayEquals(bytes, Base64.getDecoder().decode(login.get(FixTags.TOKEN_DATA)));
        // A login made with an ST still asks for a TST, and the restart saves the one it gets.
        assertEquals("TST", login.get(FixTags.TOKEN_TYPE));
        assertTrue(PersistentConfig.instance.tstStore().hasToken());

        PersistentConfig.instance.tstStore().clear();
        // A timestamp one millisecond in the past makes this ST expired, so the restart falls back
        // to the plain login as bob with no token data.
        store.save(new AuthToken("alice", new TokenPayload(new byte[] {1}, TokenPayload.PayloadSource.STORAGE),
                TokenType.ST_TOKEN, System.currentTimeMillis() - 1));
        login = ServerSupport.restart(server);
        assertEquals("bob", login.get(FixTags.USER));
        assertNull(login.get(FixTags.TOKEN_DATA));
    }

    @Test
    public void anExpiredTokenIsDroppedOnLoadAndLoggedOutRefreshKeepsTheStore() throws Exception {
        // Already expired, so the controller's hasToken reports false while the store still holds
        // it; only loadInitialToken removes it.
        store.save(new AuthToken("alice", new TokenPayload(new byte[] {1}, TokenPayload.PayloadSource.STORAGE),
                TokenType.ST_TOKEN, System.currentTimeMillis() - 1));
        assertFalse(st.hasToken());
        assertTrue(store.hasToken());
        assertNull(st.loadInitialToken());
        assertFalse(store.hasToken());

        // A valid token, stamped one minute ahead.
        store.save(new AuthToken("alice", new TokenPayload(new byte[] {1}, TokenPayload.PayloadSource.STORAGE),
                TokenType.ST_TOKEN, System.currentTimeMillis() + 60000));
        PersistentConfig.instance.setTokenLoginEnabled(false);
        // There is no login in this test, so refreshing the key with token login disabled keeps
        // the store, unlike the first test.
        st.refreshStoreKey();
        assertTrue(store.hasToken());
    }
}
