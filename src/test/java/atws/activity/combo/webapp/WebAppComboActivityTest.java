/*
 * Robolectric tests for the web-app combo screen, opened through createIntent for one stock
 * contract and an OPT argument. page() plays the embedded page by posting JSON actions through the
 * WebView bridge. combo(i) waits for the i-th W message and returns the CMB request of its
 * subscription. The tests cover header and request contents, locally saved settings, watchlist
 * adding, screen launches, back handling and the redirect to startup before login. Some screens
 * are opened without logging in, so stop only stops a server that exists.
 */
package atws.activity.combo.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import atws.activity.base.WatchlistDialog;
import atws.activity.contractdetails2.ContractDetailsActivity2;
import atws.activity.orderentry.OrderEntryActivity;
import atws.activity.startup.StartupActivity;
import atws.activity.webdrv.WebViewConfig;
import atws.app.R;
import atws.shared.activity.contractdetails.ContractDetailsData;
import atws.shared.activity.pages.PageOptions;
import atws.shared.activity.watchlist.WatchlistStorage;
import atws.shared.persistent.Page;
import atws.test.ServerSupport;
import messages.FixMessage;
import messages.fix.FixTags;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebAppComboActivityTest {
    /**
     * Stays null in tests that never log in, so stop checks it first.
     */
    private StubServer server;

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    private static WebAppComboActivity<?> open(String exchange) {
        // Only the exchange differs between calls. An empty exchange hides the exchange label and
        // leaves UEX out of the request.
        Intent intent = WebAppComboActivity.createIntent(RuntimeEnvironment.getApplication(), "265598", "AAPL", "STK", exchange, "OPT", false);
        return (WebAppComboActivity<?>) Robolectric.buildActivity(WebAppComboActivity.class, intent).setup().get();
    }

    private WebAppComboActivity<?> login(String exchange) throws Exception {
        server = ServerSupport.login("{accounts:['U1']}", "alice");
        return open(exchange);
    }

    private static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.tws_web_view);
    }

    /** Plays the page: posts an action through the bridge. */
    private static void page(Activity activity, String json) {
        ((WebViewConfig.Bridge) shadowOf(webView(activity)).getJavascriptInterface(WebViewConfig.BRIDGE)).postMessage(json);
        ShadowLooper.idleMainLooper();
    }

    /** The CMB of the index-th subscription the server got. */
    private JSONObject combo(int index) throws Exception {
        // Subscriptions arrive asynchronously, so this waits until at least index + 1 W messages
        // exist.
        ServerSupport.waitFor(() -> server.received("W").size() > index);
        JSONObject item = new JSONObject(server.received("W").get(index).get(FixTags.DATA)).getJSONArray("items").getJSONObject(0);
        assertEquals("COMBO", item.getString("type"));
        return item.getJSONObject("request").getJSONObject("CMB");
    }

    @Test
    public void theHeaderAndRequestCarryTheContractAndSavedSettingsComeBack() throws Exception {
        WebAppComboActivity<?> activity = login("SMART");
        assertEquals("AAPL", ((TextView) activity.findViewById(R.id.symbol)).getText().toString());
        assertEquals("SMART", ((TextView) activity.findViewById(R.id.exchange)).getText().toString());
        // The first request holds conid, sec type, symbol, exchange and the OPT argument under
        // short keys. It has no STN entry before any settings are saved.
        assertEquals("{\"UCO\":\"265598\",\"UST\":\"STK\",\"SMB\":\"AAPL\",\"UEX\":\"SMART\",\"STY\":\"OPT\"}", combo(0).toString());

        // Settings saved by the page are stored locally; after reload they are sent back under STN
        // in the next subscription.
        page(activity, "{action:'save_settings_local', data:{ratio:2}}");
        ((WebAppComboSubscription) activity.getController()).reload();
        assertEquals(2, combo(1).getJSONObject("STN").getInt("ratio"));

        // The action's n value 1 travels as the string V "1" in the third W message. The reply
        // reaches the page as a getLegs script.
        page(activity, "{action:'getLegs', data:{n:1}}");
        ServerSupport.waitFor(() -> String.valueOf(shadowOf(webView(activity)).getLastEvaluatedJavascript()).contains("getLegs"));
        JSONObject sent = new JSONObject(server.received("W").get(2).get(FixTags.DATA));
        assertEquals("1", sent.getString("V"));

        // A fresh screen with an empty exchange still sends the saved ratio, as the fourth W
        // message.
        WebAppComboActivity<?> next = open("");
        assertEquals(View.GONE, next.findViewById(R.id.exchange).getVisibility());
        JSONObject cmb = combo(3);
        assertFalse(cmb.has("UEX"));
        assertEquals(2, cmb.getJSONObject("STN").getInt("ratio"));
    }

    @Test
    public void addToWatchlistAddsTheEntriesToThePickedPage() throws Exception {
        WebAppComboActivity<?> activity = login("SMART");
        Vector<Page> pages = new Vector<>();
        pages.add(new Page(new PageOptions("Tech", true, false)));
        // One saved page, Tech, gives the watchlist dialog a single target at position 0.
        WatchlistStorage.getPageStore().save(pages, null);

        page(activity, "{action:'add_to_watchlist', data:{conidEx:['265598@SMART','8314@SMART']}}");
        WatchlistDialog dialog = (WatchlistDialog) ShadowDialog.getLatestDialog();
        // The dialog is shown as the activity's managed dialog with id 127 and lists the entries
        // one per line.
        assertEquals(127L, (long) shadowOf(activity).getLastShownDialogId());
        assertEquals("265598@SMART\n8314@SMART", ((TextView) dialog.findViewById(R.id.watchlist_entries)).getText().toString());
        ListView list = (ListView) dialog.findViewById(R.id.watchlist_pages);
        // Picking the page appends both entries to it, and a toast reports how many were added.
        list.performItemClick(null, 0, 0);
        assertEquals("[265598@SMART, 8314@SMART]", WatchlistStorage.getPageStore().getPages().get(0).getQuotes().toString());
        assertEquals("2 added to Tech", ShadowToast.getTextOfLatestToast());

        // Adding an entry that the page already holds adds nothing. One toast names 8314 and the
        // last toast reports a count of 0.
        page(activity, "{action:'add_to_watchlist', data:{conidEx:['8314@SMART']}}");
        list.performItemClick(null, 0, 0);
        assertTrue(ShadowToast.showedToast("8314"));
        assertEquals("0 added to Tech", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quoteDetailsAndTradeOpenTheirScreensButNotForAnEmptyConidEx() throws Exception {
        WebAppComboActivity<?> activity = login("SMART");
        page(activity, "{action:'quote_details', data:{conidEx:'265598@SMART'}}");
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContractDetailsActivity2.class.getName(), details.getComponent().getClassName());
        ContractDetailsData data = (ContractDetailsData) details.getSerializableExtra("atws.contractdetails.data");
        assertEquals("265598@SMART", data.conidEx());
        // The sec type comes from the screen's OPT argument, not from the conidEx.
        assertEquals("OPT", data.secType());

        // A combo conidEx opens order entry as a BAG contract, with BUY mapped to side B.
        page(activity, "{action:'trade_contract', data:{conidEx:'28812380;;;265598/1@SMART', action:'BUY', source:'combo'}}");
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderEntryActivity.class.getName(), order.getComponent().getClassName());
        assertEquals('B', (int) order.getCharExtra("atws.act.contractdetails.orderSide", ' '));
        assertEquals("BAG", ((ContractDetailsData) order.getSerializableExtra("atws.contractdetails.data")).secType());

        page(activity, "{action:'quote_details', data:{conidEx:''}}");
        // An empty conidEx starts nothing and only logs a failure.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("atws").stream().anyMatch(log -> log.msg.contains("failed due empty ConidEx")));
    }

    @Test
    public void backPressesGoThroughThePageWhichHas3Seconds() throws Exception {
        WebAppComboActivity<?> activity = login("SMART");
        // Back is first posted to the page; the page's reply with exit and a message finishes the
        // screen and shows that message.
        activity.onBackPressed();
        assertTrue(shadowOf(webView(activity)).getLastEvaluatedJavascript().contains("back"));
        page(activity, "{action:'back', data:{exit:true, message:'Saved'}}");
        assertTrue(activity.isFinishing());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        WebAppComboActivity<?> silent = open("SMART");
        silent.onBackPressed();
        // When the page never answers, the screen waits 3000 ms before finishing: it is still open
        // after 2900 ms and finished after 100 ms more, with an Error toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(silent.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(silent.isFinishing());
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void beforeLoginTheStartupScreenWaitsForItAndTheScreenOpensAnew() throws Exception {
        WebAppComboActivity<?> activity = open("SMART");
        // Without a login, the screen starts StartupActivity for a result with the request code 7
        // that the test expects.
        ShadowActivity.IntentForResult startup = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StartupActivity.class.getName(), startup.intent.getComponent().getClassName());
        assertEquals(7, startup.requestCode);
        shadowOf(activity).receiveResult(startup.intent, Activity.RESULT_OK, null);
        // On an OK result, the screen starts itself again with the same symbol and finishes the
        // old instance.
        assertEquals("AAPL", shadowOf(activity).getNextStartedActivity().getStringExtra("atws.activity.symbol"));
        assertTrue(activity.isFinishing());

        StartupActivity waiting = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertFalse(waiting.isFinishing());
        // The startup screen stays open until login completes and then finishes with RESULT_OK.
        server = ServerSupport.login("{accounts:['U1']}", "alice");
        assertTrue(waiting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(waiting).getResultCode());
    }
}
