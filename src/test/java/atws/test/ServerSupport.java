package atws.test;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import atws.shared.persistent.PersistentConfig;
import control.Control;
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
