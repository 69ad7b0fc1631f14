/*
 * Robolectric tests for the calendar screen. They log in to a stub server, open the screen and
 * then act as its embedded web page would, posting JSON actions through the WebView's JavaScript
 * bridge and reading back the last script the screen evaluated. Each test logs in through open,
 * which stores the StubServer that stop shuts down afterwards. Traffic to the server is checked
 * through W messages, whose DATA payloads are parsed as JSON to inspect subscriptions and the page
 * requests that were forwarded. stop also switches off the trade launchpad feature if a test
 * turned it on, so that flag does not carry over into later tests.
 */
package atws.activity.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import atws.activity.base.BaseActivity;
import atws.activity.liveorders.LiveOrdersActivity;
import atws.activity.portfolio.TradeLaunchpadFragment;
import atws.activity.selectcontract.QueryContractActivity;
import atws.activity.selectcontract.SelectContractTypes;
import atws.activity.trades.TradesActivity;
import atws.activity.webdrv.WebViewConfig;
import atws.app.R;
import atws.shared.persistent.UserPersistentStorage;
import atws.test.ServerSupport;
import control.AllowedFeatures;
import messages.FixMessage;
import messages.fix.FixTags;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    /**
     * Intent extra key that passes a contract as id@exchange, such as 265598@NASDAQ. The search
     * result uses the same key to carry the newly picked contract back.
     */
    private static final String CEX = "atws.activity.conidExchange";
    /**
     * Assigned by open in every test and stopped in stop.
     */
    private StubServer server;

    @After
    public void stop() throws Exception {
        server.stop();
        // The flag is restored only when a test left it set, because toggle flips its state rather
        // than setting it.
        if (AllowedFeatures.tradeLaunchpad.isSet(false)) {
            AllowedFeatures.tradeLaunchpad.toggle();
        }
    }

    private CalendarActivity<?> open(Intent intent) throws Exception {
        // Logs in with a single account before the activity is built; setup() runs the activity
        // through create, start and resume.
        server = ServerSupport.login("{accounts:['U1']}", "alice");
        return (CalendarActivity<?>) Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.tws_web_view);
    }

    /** Plays the page: posts an action through the bridge. */
    private static void page(Activity activity, String json) {
        ((WebViewConfig.Bridge) shadowOf(webView(activity)).getJavascriptInterface(WebViewConfig.BRIDGE)).postMessage(json);
        // Runs the tasks queued on the main looper, so the screen's reaction to the posted action
        // is visible to the next assertion.
        ShadowLooper.idleMainLooper();
    }

    private static String posted(Activity activity) {
        // Messages sent to the page are observed as the last evaluated script; before any
        // evaluation this can be null.
        return shadowOf(webView(activity)).getLastEvaluatedJavascript();
    }

    private static String navIcon(BaseActivity<?> activity) {
        // String.valueOf turns a missing description into "null" instead of throwing; the tests
        // compare the result with HAMBURGER and BACK.
        return String.valueOf(activity.getToolbar().getNavigationView().getContentDescription());
    }

    /** The request of the index-th subscription the server got. */
    private JSONObject subscription(int index) throws Exception {
        // index counts all W messages in arrival order, not only subscriptions; the assertion
        // fails when the chosen message is not a subscribe.
        FixMessage message = server.received("W").get(index);
        assertEquals("subscribe", message.get(FixTags.SUBTYPE));
        // Only the first entry of the items array is examined.
        JSONObject item = new JSONObject(message.get(FixTags.DATA)).getJSONArray("items").getJSONObject(0);
        assertEquals("CALENDAR", item.getString("type"));
        return item.getJSONObject("request");
    }

    @Test
    public void thePageDrivesTheScreenAndItsRequestsGoThroughTheServer() throws Exception {
        CalendarActivity<?> activity = open(new Intent());
        assertEquals("http://localhost:8080/webapps/calendar.html", shadowOf(webView(activity)).getLastLoadedUrl());
        // The screen's first push to the loaded page is an empty JSON object. Waiting for it
        // ensures the page bridge is live before the page is played.
        ServerSupport.waitFor(() -> "window.onNativeMessage(\"{}\")".equals(posted(activity)));
        // Without the contract extra, the subscription carries no CEX key.
        assertFalse(subscription(0).has("CEX"));
        assertEquals("HAMBURGER", navIcon(activity));

        page(activity, "{action:'setTitle', data:{title:'Earnings'}}");
        assertEquals("Earnings", ((TextView) activity.getTitleView()).getText().toString());

        // Showing filters switches the icon to BACK. The next back press is then sent to the page
        // as showFilters instead of finishing the screen.
        page(activity, "{action:'showFilters', data:{showFilters:true}}");
        assertEquals("BACK", navIcon(activity));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(posted(activity).contains("showFilters"));

        // getEvents is forwarded to the server as the second W message, with the page's payload
        // under P. The reply is then pushed on to the page.
        page(activity, "{action:'getEvents', data:{from:'2026-01-01'}}");
        ServerSupport.waitFor(() -> posted(activity).contains("2026-01-01"));
        JSONObject forwarded = new JSONObject(server.received("W").get(1).get(FixTags.DATA));
        assertEquals("getEvents", forwarded.getJSONObject("P").getString("action"));

        String requestId = server.received("W").get(0).requestId();
        // A server reply of type HS on the first subscription's request id puts the icon back to
        // HAMBURGER. After that, a back press finishes the screen.
        server.send(FixMessage.ofType("W").put(FixTags.REQUEST_ID, requestId).put(FixTags.DATA, "{\"T\":\"HS\",\"P\":{}}"));
        ServerSupport.waitFor(() -> "HAMBURGER".equals(navIcon(activity)));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anActionWithoutDataIsLoggedAndBackPressesWaitForThePage() throws Exception {
        CalendarActivity<?> activity = open(new Intent());
        // An action without a data object is not handled: it is logged and leaves the icon
        // unchanged.
        page(activity, "{action:'showFilters'}");
        assertTrue(ShadowLog.getLogsForTag("atws").stream().anyMatch(log -> log.msg.startsWith("Web app action not handled")));
        assertEquals("HAMBURGER", navIcon(activity));

        CalendarController controller = (CalendarController) activity.getController();
        // sendBackPress posts back to the page and stays unhandled until the page answers with its
        // own back action.
        controller.sendBackPress();
        assertTrue(posted(activity).contains("back"));
        assertFalse(controller.isBackPressHandled());
        page(activity, "{action:'back', data:{}}");
        assertTrue(controller.isBackPressHandled());
    }

    @Test
    public void theSearchStartsTheSymbolSearch() throws Exception {
        CalendarActivity<?> activity = open(new Intent());
        // On the full calendar the search is started as a plain activity, not for a result. It is
        // limited to STK and is not in inline mode.
        activity.findViewById(R.id.search_button).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(QueryContractActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(SelectContractTypes.SearchMode.CALENDAR, search.getSerializableExtra("atws.selectcontract.local_search_mode"));
        assertEquals("STK", search.getStringExtra("atws.form.selectcontract.secTypeFilter"));
        assertFalse(search.hasExtra("atws.form.selectcontract.inlineSearchMode"));
    }

    @Test
    public void aSubScreenShowsOneContractAndReloadsWithAPickedSymbol() throws Exception {
        // A contract extra makes the screen a sub-screen: it shows the BACK icon, has no filter
        // view and subscribes with that CEX.
        CalendarActivity<?> activity = open(new Intent().putExtra(CEX, "265598@NASDAQ"));
        assertEquals("BACK", navIcon(activity));
        assertNull(activity.findViewById(R.id.filter));
        ServerSupport.waitFor(() -> server.received("W").size() == 1);
        assertEquals("265598@NASDAQ", subscription(0).getString("CEX"));

        activity.findViewById(R.id.search_button).performClick();
        // A sub-screen starts its search for a result. An OK result carrying a new CEX triggers a
        // second subscription for that contract, and 6 is the request code the test expects.
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6, search.requestCode);
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra(CEX, "272093@NASDAQ"));
        ServerSupport.waitFor(() -> server.received("W").size() == 2);
        assertEquals("272093@NASDAQ", subscription(1).getString("CEX"));
    }

    /** Clicks the hamburger and picks the item of the navigation menu; returns the screen started. */
    private static Intent pick(BaseActivity<?> activity, int label) {
        activity.getToolbar().getNavigationView().performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // Every item whose text equals the label is clicked; if none matches, nothing is clicked
        // and the returned intent can be null.
        for (int i = 0; i < list.getCount(); i++) {
            if (activity.getString(label).equals(list.getItemAtPosition(i))) {
                shadowOf(list).performItemClick(i);
            }
        }
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theHamburgerOpensTheNavigationMenuToTheOrdersScreenWhoseMenuOpensTheSheet() throws Exception {
        CalendarActivity<?> activity = open(new Intent());
        // Toggled after the screen is open; stop turns the flag back off.
        AllowedFeatures.tradeLaunchpad.toggle();
        Intent orders = pick(activity, R.string.LAUNCHPAD_ORDERS);
        assertTrue(orders.getBooleanExtra("from_nav_menu", false));
        // Picking a menu item also records the chosen screen as the persisted navigation state.
        assertEquals(LiveOrdersActivity.class, UserPersistentStorage.getNavigationState().getActivityClass());

        LiveOrdersActivity screen = Robolectric.buildActivity(LiveOrdersActivity.class, orders).setup().get();
        assertEquals("HAMBURGER", navIcon(screen));
        // On the orders screen, Trade starts no activity. It shows the TradeLaunchpad fragment
        // instead, which appears asynchronously and is awaited below.
        assertNull(pick(screen, R.string.LAUNCHPAD_TRADE));
        ServerSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("TradeLaunchpad") != null);
        ((TradeLaunchpadFragment) screen.getSupportFragmentManager().findFragmentByTag("TradeLaunchpad"))
                .findViewById(R.id.trades_panel).performClick();
        Intent trades = shadowOf(screen).getNextStartedActivity();
        assertEquals(TradesActivity.class.getName(), trades.getComponent().getClassName());
        // Opening trades from the sheet does not mark the intent as coming from the navigation
        // menu, and it finishes the orders screen.
        assertFalse(trades.getBooleanExtra("from_nav_menu", true));
        assertTrue(screen.isFinishing());
    }
}
