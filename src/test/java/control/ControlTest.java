/*
 * Checks the Control login and message flow against a StubServer started through ServerSupport.
 * The tests cover the user and accounts taken from the login answer and the refusal of an empty
 * user. They also cover dispatcher interceptors, which see server messages before handlers and may
 * consume them, and an order whose reply reaches the callback passed to sendMessage. Each test
 * starts its own server, and the @After method stops it.
 */
package control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.Account;
import atws.test.ServerSupport;
import dispatcher.Dispatcher;
import messages.FixFormat;
import messages.FixMessage;
import messages.fix.FixTags;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ControlTest {
    /**
     * The accounts, admin flag and user type the server reports at login; the first test checks
     * that each one reaches Control and Session.
     */
    private static final String DATA = "{accounts:['U1','U2'], admin:true, userType:'IND'}";
    private StubServer server;

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void logsInWithTheUserAndAccountsOfTheServer() throws Exception {
        server = ServerSupport.login(DATA, "alice");
        Control control = Control.getInstance();
        assertEquals("alice", control.userInfo().name());
        assertEquals("IND", control.userInfo().userType());
        assertEquals(List.of(new Account("U1"), new Account("U2")), control.accounts());
        assertFalse(control.isAccountUnset());
        assertTrue(common.Session.getInstance().isAdmin());
        // The user in the login message comes from the login-user setting that ServerSupport.login
        // writes.
        assertEquals("alice", server.received("A").get(0).get(FixTags.USER));
    }

    @Test
    public void anEmptyUserIsRefused() throws Exception {
        // Built by hand because ServerSupport.login would wait for a successful login that never
        // comes.
        server = new StubServer(new org.json.JSONObject(DATA));
        atws.shared.persistent.PersistentConfig.instance.setServer("localhost", server.start(0));
        atws.shared.persistent.PersistentConfig.instance.setLoginUser("");
        Control.getInstance().connect();
        // Waits for a login error rather than a login; waitFor fails the test after 5 seconds if
        // none arrives.
        ServerSupport.waitFor(() -> Control.getInstance().loginError() != null);
        assertFalse(Control.getInstance().isLoggedIn());
    }

    @Test
    public void interceptorsSeeServerMessagesAndMayConsumeThem() throws Exception {
        server = ServerSupport.login(DATA, "alice");
        Dispatcher dispatcher = Control.getInstance().getDispatcher();
        List<String> handled = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        dispatcher.addHandler("N", message -> handled.add(message.get(FixTags.TEXT)));
        Dispatcher.MessageInterceptor consumeFirst = new Dispatcher.MessageInterceptor() {
            @Override
            public Boolean intercept(String type, String key, FixMessage message) {
                seen.add(message.get(FixTags.TEXT));
                // Returning TRUE consumes "one", so the handler never gets it; null lets "two"
                // through to the handler.
                return "one".equals(message.get(FixTags.TEXT)) ? Boolean.TRUE : null;
            }
        };
        dispatcher.processor().addInterceptor(consumeFirst);
        server.send(FixMessage.ofType("N").put(FixTags.TEXT, "one"));
        server.send(FixMessage.ofType("N").put(FixTags.TEXT, "two"));
        // Waiting until the interceptor has seen both messages ensures "one" was consumed and not
        // merely delayed.
        ServerSupport.waitFor(() -> seen.size() == 2);
        assertEquals(List.of("two"), handled);

        dispatcher.processor().removeInterceptor(consumeFirst);
        assertFalse(dispatcher.processor().hasInterceptor(consumeFirst));
        // A raw message of type N with text tag 58 is injected without the server; the assert
        // right after shows it reaches the handler before injectRawMessage returns.
        dispatcher.processor().injectRawMessage("35=N" + FixFormat.DELIMITER + "58=three");
        assertEquals(List.of("two", "three"), handled);
    }

    @Test
    public void sentMessagesReachTheServerAndRepliesTheirCallback() throws Exception {
        server = ServerSupport.login(DATA, "alice");
        List<FixMessage> replies = new ArrayList<>();
        // A limit order sent without a price, so the server rejects it; the rejection comes back
        // through the replies callback.
        Control.getInstance().sendMessage(FixMessage.ofType("D").put(FixTags.ACCOUNT, "U1").put(FixTags.SIDE, "B")
                .put(FixTags.ORDER_QTY, 5).put(FixTags.ORDER_TYPE, "LMT"), replies::add);
        ServerSupport.waitFor(() -> !replies.isEmpty());
        assertEquals("Rejected", replies.get(0).get(FixTags.ORD_STATUS));
        assertEquals("Limit price required", replies.get(0).get(FixTags.TEXT));
        assertEquals("5", server.received("D").get(0).get(FixTags.ORDER_QTY));
        // A rejected order sets no login error.
        assertNull(Control.getInstance().loginError());
    }
}
