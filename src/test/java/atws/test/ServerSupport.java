package atws.test;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import atws.shared.persistent.PersistentConfig;
import control.Control;
import messages.FixMessage;
import server.StubServer;

/**
 * Starts the stand-in server in-process on a free loopback port and logs the app in to it.
 */
public final class ServerSupport {
    private ServerSupport() {
    }

    /** Starts a server on the data and logs the app in as the user. */
    public static StubServer login(String data, String user) throws Exception {
        StubServer server = new StubServer(new JSONObject(data));
        int port = server.start(0);
        PersistentConfig.instance.setServer("localhost", port);
        PersistentConfig.instance.setLoginUser(user);
        Control.getInstance().connect();
        waitFor(() -> Control.getInstance().isLoggedIn());
        return server;
    }

    /** Starts the app again as a user does (TwsApp, its launcher screen) and returns the login the server gets. */
    public static FixMessage restart(StubServer server) throws Exception {
        int logins = server.received("A").size();
        atws.app.TwsApp.instance().onCreate();
        Robolectric.buildActivity(atws.activity.portfolio.PortfolioActivity.class).setup();
        waitFor(() -> Control.getInstance().isLoggedIn());
        return server.received("A").get(logins);
    }

    /** Runs the UI thread's work until the condition holds; fails after 5 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
