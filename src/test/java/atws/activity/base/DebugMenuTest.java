package atws.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import IBKeyApi.KeyApi;
import atws.activity.links.MobileTourActivity;
import atws.app.R;
import atws.ibkey.model.IbKeyConfig;
import atws.shared.activity.watchlist.WatchlistStorage;
import atws.shared.app.TickProcessor;
import atws.shared.auth.token.TstAccessController;
import atws.shared.persistent.Page;
import atws.shared.persistent.PersistentConfig;
import atws.test.ServerSupport;
import control.Control;
import messages.FixMessage;
import messages.fix.FixTags;
import server.StubHttp;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DebugMenuTest {
    private StubServer server;
    private MobileTourActivity activity;

    @Before
    public void open() throws Exception {
        server = ServerSupport.login("{accounts:['U1']}", "alice");
        allowPrivate(true);
        activity = Robolectric.buildActivity(MobileTourActivity.class).setup().get();
        TickProcessor.simulateStuck = false;
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    private static void allowPrivate(boolean allowed) {
        RuntimeEnvironment.getApplication().getSharedPreferences("atws.config", 0).edit().putBoolean("private_hot_keys", allowed).commit();
    }

    private void type(String text) {
        for (KeyEvent event : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            activity.dispatchKeyEvent(event);
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void typedKeysRunTheMatchingCommandAndAPrefixWaits() {
        type("stuc");
        assertFalse(TickProcessor.simulateStuck);
        type("k");
        assertTrue(TickProcessor.simulateStuck);
        assertEquals("Next tick will be stuck", toast());

        TickProcessor.simulateStuck = false;
        type("stu#ck");
        assertFalse(TickProcessor.simulateStuck);
        type("stuck");
        assertTrue(TickProcessor.simulateStuck);
    }
}
