/*
 * Tests the trading settings web screen and its subscription's filtering of server replies. The
 * first test opens the screen for one account read-only, checks the page it loads and the single W
 * request describing the presets, sends a save through the page's JavaScript bridge, then feeds a
 * reply that names a decision maker; posted reads the last script the WebView evaluated to see
 * what reached the page. The second test calls preProcessReceivedData directly to show which
 * message kinds pass through and which one changes the shared decision-maker store.
 */
package atws.activity.trades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.DecisionMakerStore;
import atws.activity.webdrv.WebViewConfig;
import atws.app.R;
import atws.shared.activity.base.BaseActivityTypes;
import atws.test.ServerSupport;
import control.Control;
import messages.FixMessage;
import messages.fix.FixTags;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TradingSettingsActivityTest {
    private StubServer server;

    @After
    public void stop() throws Exception {
        // The second test never logs in, so server can still be null here.
        if (server != null) {
            server.stop();
        }
    }

    private static String posted(WebView webView) {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void theSettingsOfAnAccountAreSavedAndTheServerNamesTheDecisionMaker() throws Exception {
        server = ServerSupport.login("{accounts:['U1','U2']}", "alice");
        Intent intent = new Intent().putExtra(TradingSettingsActivity.ACCOUNT_ID, "U2").putExtra(TradingSettingsActivity.READ_ONLY, true);
        TradingSettingsActivity activity = Robolectric.buildActivity(TradingSettingsActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.tws_web_view);
        assertEquals("http://localhost:8080/webapps/settings.html", shadowOf(webView).getLastLoadedUrl());
        // Opening the screen sends one W request whose DATA is a JSON batch of items.
        ServerSupport.waitFor(() -> server.received("W").size() == 1);
        JSONObject batch = new JSONObject(server.received("W").get(0).get(FixTags.DATA));
        assertEquals("NATIVE_BACK", batch.getString("backMode"));
        JSONObject item = batch.getJSONArray("items").getJSONObject(0);
        assertEquals("PRESETS", item.getString("type"));
        // The request id starts at 1 and the account and read-only flag are taken from the Intent
        // extras.
        assertEquals("{\"id\":\"1\",\"accountId\":\"U2\",\"readOnly\":true}", item.getJSONObject("request").toString());

        // The answer to a later query comes after the server's handshake, which posts nothing.
        boolean[] answered = {false};
        Control.getInstance().sendMessage(FixMessage.ofType("Q").put(FixTags.SUBTYPE, "positions"), reply -> answered[0] = true);
        ServerSupport.waitFor(() -> answered[0]);
        // getLastEvaluatedJavascript stays null until something is first posted to the page.
        assertNull(posted(webView));

        ((WebViewConfig.Bridge) shadowOf(webView).getJavascriptInterface(WebViewConfig.BRIDGE)).postMessage("{action:'save', data:{decision_maker:'U1'}}");
        ServerSupport.waitFor(() -> posted(webView) != null);
        JSONObject sent = new JSONObject(server.received("W").get(1).get(FixTags.DATA));
        assertEquals("1", sent.getString("V"));
        assertEquals("U1", sent.getJSONObject("data").getString("decision_maker"));
        assertTrue(posted(webView).contains("decision_maker"));

        String requestId = server.received("W").get(0).requestId();
        // The reply reuses the first request's id so it reaches this screen's subscription; a BT
        // response naming a new decision maker updates the store and is posted to the page.
        server.send(FixMessage.ofType("W").put(FixTags.REQUEST_ID, requestId)
                .put(FixTags.DATA, "{\"T\":\"BT\",\"P\":{\"action\":\"response\",\"data\":{\"new_decision_maker\":\"DM7\"}}}"));
        ServerSupport.waitFor(() -> "DM7".equals(DecisionMakerStore.INSTANCE.decisionMaker()));
        assertTrue(posted(webView).contains("new_decision_maker"));
    }

    @Test
    public void onlyAResponseNamingADecisionMakerChangesTheStore() throws Exception {
        TradingSettingsSubscription subscription = new TradingSettingsSubscription(new BaseActivityTypes.ControllerArgs("test"));
        String payload = "{\"action\":\"response\",\"data\":{\"new_decision_maker\":\"DM1\"}}";
        // The type is matched regardless of case ('bt'), and the P object comes back as a string
        // and sets the store.
        assertEquals(payload, subscription.preProcessReceivedData(new JSONObject("{T:'bt',P:" + payload + "}")));
        assertEquals("DM1", DecisionMakerStore.INSTANCE.decisionMaker());

        // Neither an update action nor a response with an empty name changes the store, which
        // still holds DM1 below.
        subscription.preProcessReceivedData(new JSONObject("{T:'BT',P:{action:'update',data:{new_decision_maker:'DM2'}}}"));
        subscription.preProcessReceivedData(new JSONObject("{T:'BT',P:{action:'response',data:{new_decision_maker:''}}}"));
        // A PR message passes its payload through without touching the store.
        assertEquals("{\"action\":\"response\"}", subscription.preProcessReceivedData(new JSONObject("{T:'PR',P:{action:'response'}}")));
        assertEquals("DM1", DecisionMakerStore.INSTANCE.decisionMaker());
        // A handshake and a BT message without P both yield null, so nothing is posted.
        assertNull(subscription.preProcessReceivedData(new JSONObject("{T:'HS',P:{}}")));
        assertNull(subscription.preProcessReceivedData(new JSONObject("{T:'BT'}")));
    }
}
