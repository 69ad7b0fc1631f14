/*
 * Robolectric tests of the debug hot keys: text typed into a ContentActivity, or entered in the
 * hot-key dialog, runs the command whose name it matches. Each test logs in to a stub server as a
 * non-admin with private hot keys allowed. It then checks a command's visible effect: a static
 * flag, a toast, a dialog, a rewritten server message, stored pages or a started screen. Static
 * switches a test changes are put back in @After or in a finally block.
 */
package atws.activity.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import atws.activity.links.ContentActivity;
import atws.activity.links.MobileTourActivity;
import atws.activity.portfolio.PortfolioActivity;
import atws.app.R;
import atws.ibkey.model.IbKeyConfig;
import atws.shared.activity.watchlist.WatchlistStorage;
import atws.shared.app.TickProcessor;
import atws.shared.auth.token.TstAccessController;
import atws.shared.persistent.KeyValueStore;
import atws.shared.persistent.Page;
import atws.shared.persistent.PersistentConfig;
import atws.shared.persistent.UserPersistentStorage;
import atws.test.ServerSupport;
import common.Session;
import control.Control;
import messages.FixMessage;
import messages.fix.FixTags;
import server.StubHttp;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DebugMenuTest {
    private StubServer server;
    private ContentActivity activity;

    @Before
    public void open() throws Exception {
        server = ServerSupport.login("{accounts:['U1']}", "alice");
        allowPrivate(true);
        activity = Robolectric.buildActivity(ContentActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        // simulateStuck is static and outlives the activity, so it is cleared for the next test.
        TickProcessor.simulateStuck = false;
        server.stop();
    }

    private static void allowPrivate(boolean allowed) {
        // commit writes the preference at once, so the next typed key already sees the new
        // setting.
        RuntimeEnvironment.getApplication().getSharedPreferences("atws.config", 0).edit().putBoolean("private_hot_keys", allowed).commit();
    }

    private void type(String text) {
        // Turns each character into the key events a virtual keyboard produces and dispatches them
        // to the activity, as if the user typed them.
        for (KeyEvent event : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            activity.dispatchKeyEvent(event);
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void typedKeysRunTheMatchingCommandAndAPrefixWaits() {
        // "stuc" is only a prefix of "stuck", so nothing runs yet; the final "k" completes the
        // match.
        type("stuc");
        assertFalse(TickProcessor.simulateStuck);
        type("k");
        assertTrue(TickProcessor.simulateStuck);
        assertEquals("Next tick will be stuck", toast());

        TickProcessor.simulateStuck = false;
        // The '#' breaks the match, so "stu#ck" runs nothing, while a clean "stuck" right after
        // still matches.
        type("stu#ck");
        assertFalse(TickProcessor.simulateStuck);
        type("stuck");
        assertTrue(TickProcessor.simulateStuck);
    }

    @Test
    public void withoutPrivateHotKeysOnlyTheAlwaysAllowedOnesAndAnAdminRun() throws Exception {
        StubHttp http = new StubHttp();
        // The upload url points at the local stub HTTP server on the port start(0) returned, so
        // the posts can be counted.
        PersistentConfig.instance.setLogUploadUrl("http://localhost:" + http.start(0) + "/logs");
        allowPrivate(false);
        // With private hot keys off, "stuck" does nothing, while both upload spellings still post
        // the logs.
        type("stuck");
        assertFalse(TickProcessor.simulateStuck);
        type("uploadlog");
        ServerSupport.waitFor(() -> "Logs uploaded".equals(toast()));
        assertEquals("/logs", http.posts().get(0).path);
        type("logupload");
        ServerSupport.waitFor(() -> http.posts().size() == 2);
        http.stop();

        server.stop();
        // Logging in again with admin:true makes "stuck" run even though private hot keys are
        // still off.
        server = ServerSupport.login("{accounts:['U1'], admin:true}", "root");
        ServerSupport.waitFor(() -> Session.getInstance().isAdmin());
        type("stuck"); // right after "logupload": a match leaves nothing typed behind (else "ds..." waits)
        assertTrue(TickProcessor.simulateStuck);
    }

    @Test
    public void theDialogRunsTheTypedCommandOrSaysNoneMatchedAndThePreferenceOpensIt() throws Exception {
        Preference preference = new Preference(activity);
        DebugMenu.setupHotKeyPreference(preference, activity);
        preference.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText entry = dialog.findViewById(R.id.entry_edit);
        // Appending one character at a time runs the command as soon as the text matches and
        // closes the dialog without the OK button.
        for (char c : "stuck".toCharArray()) {
            entry.append(String.valueOf(c));
        }
        assertTrue(TickProcessor.simulateStuck);
        assertFalse(dialog.isShowing());

        DebugMenu.showDebugHotKeyDialog(activity);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.entry_edit)).setText("#%");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ServerSupport.waitFor(() -> "No valid hotkey detected".equals(toast()));
    }

    @Test
    public void aFlagCommandTogglesItsValue() {
        boolean before = PersistentConfig.instance.isLanguageEnabled();
        type("language");
        // The toast shows the flag's new value, for example "Language enabled=true" when it was
        // off before.
        assertEquals(!before, PersistentConfig.instance.isLanguageEnabled());
        assertEquals("Language enabled=" + !before, toast());
    }

    @Test
    public void aNumericDialogTakesANumberAndRefusesText() throws Exception {
        long ttl = TstAccessController.tstTtlMillis;
        try {
            // Text that is not a number is refused with a toast and leaves the TTL as it was.
            enter("rentst", "abc");
            assertEquals("Failed to parse number from abc", toast());
            assertEquals(ttl, TstAccessController.tstTtlMillis);
            enter("rentst", "5");
            // The number is taken as minutes: 5 becomes 5 × 60000 = 300000 ms.
            assertEquals(5 * 60000L, TstAccessController.tstTtlMillis);
        } finally {
            TstAccessController.tstTtlMillis = ttl;
        }
    }

    /**
     * Opens the command's dialog by typing its keys, fills its first text field, presses OK and
     * waits until the dialog closes, which it does for refused text too.
     */
    private void enter(String keys, String text) throws Exception {
        type(keys);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editIn(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ServerSupport.waitFor(() -> !dialog.isShowing());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the view
     * tree has none.
     */
    private static EditText editIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText edit = editIn(((ViewGroup) view).getChildAt(i));
            if (edit != null) {
                return edit;
            }
        }
        return null;
    }

    @Test
    public void anInterceptorCommandRewritesTheNextMessageFromTheServer() throws Exception {
        List<FixMessage> got = new ArrayList<>();
        // The messages sent under request id "77" reach this list, so the test sees what the
        // interceptor left.
        Control.getInstance().getDispatcher().subscribe("77", got::add);
        type("breakthelegs");
        FixMessage legs = FixMessage.ofType("Q").put(FixTags.REQUEST_ID, "77").put(FixTags.ALLOC_ID, "A1")
                .put(FixTags.LEG_SECURITY_ID, "S1").put(FixTags.LEG_RATIO, "2");
        server.send(legs);
        // The first message after the command loses both leg fields but keeps ALLOC_ID; the same
        // message sent again arrives whole, so the interceptor acts once.
        ServerSupport.waitFor(() -> got.size() == 1);
        assertEquals("A1", got.get(0).get(FixTags.ALLOC_ID));
        assertNull(got.get(0).get(FixTags.LEG_SECURITY_ID));
        assertNull(got.get(0).get(FixTags.LEG_RATIO));
        assertEquals("The legs have been broken", toast());

        server.send(legs);
        ServerSupport.waitFor(() -> got.size() == 2);
        assertEquals("2", got.get(1).get(FixTags.LEG_RATIO));
    }

    @Test
    public void theWatchlistFillIsReadBackFromTheStore() {
        type("fillpages");
        assertEquals("Pages filled.", toast());
        Vector<Page> pages = WatchlistStorage.getPageStore().getPages();
        int[] sizes = new int[pages.size()];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = pages.get(i).getQuotes().size();
        }
        // The fill gives nine pages with these quote counts, read back from the page store rather
        // than from the command's own data, and names the ninth page TEST_9.
        assertArrayEquals(new int[] {15, 15, 15, 15, 14, 14, 13, 14, 23}, sizes);
        assertEquals("TEST_9", pages.get(8).options().name());
    }

    @Test
    public void aKeyAppCommandIsAnsweredByTheKeyAppAndAScreenCommandOpensItsScreen() {
        new IbKeyConfig(activity).put("SERIAL_NUMBER", "AB12");
        type("brokeserial");
        // The serial "AB12" is stored back reversed with a "!" added, "21BA!", and the toast shows
        // the new value.
        assertEquals("BrokeSerialNum=21BA!", toast());
        assertEquals("21BA!", new IbKeyConfig(activity).get("SERIAL_NUMBER"));

        type("tour");
        // The next started activity must be the tour screen.
        assertEquals(MobileTourActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theQueryCarriesItsKeyFillsAreCountedAndAReconnectFindsStoresAndInterceptorsReset() throws Exception {
        type("unicode");
        // Running the main looper for five seconds lets the query be sent before the test polls
        // the server for "Q" messages.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ServerSupport.waitFor(() -> server.received("Q").size() > 0);
        assertEquals("customStrings", server.received("Q").get(0).get(FixTags.SUBTYPE));
        assertNotNull(server.received("Q").get(0).get(FixTags.KEY));

        type("countfill");
        // Opening the portfolio screen while counting is on gives the fill statistics a nonzero
        // count.
        Robolectric.buildActivity(PortfolioActivity.class).setup();
        type("showfillstat");
        String stat = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertFalse(stat, stat.contains("count=0 "));

        // The saved entry must be gone after the reconnect, so that store is reset.
        UserPersistentStorage.current().keyValueStore().put(new KeyValueStore.Entry("comboui.setting", "{}"));
        UserPersistentStorage.current().save();
        type("userfirst");
        type("killbid"); // an interceptor such as frzdelayed's
        type("reconnectit");
        ServerSupport.waitFor(() -> Control.getInstance().isLoggedIn());
        assertNull(UserPersistentStorage.current().keyValueStore().get("comboui.setting"));
        type("killbid");
        // "Add" in this toast shows the earlier interceptor was cleared by the reconnect, so
        // typing the command again adds one anew.
        assertEquals("Add interceptor which deletes Bid Price from MD messages", toast());
    }
}
