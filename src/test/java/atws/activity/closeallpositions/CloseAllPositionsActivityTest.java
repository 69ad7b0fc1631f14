/*
 * Robolectric tests for the screen that closes all positions of an account. Before each test, the
 * setup logs in to a stub server with two accounts and three positions, builds the screen and
 * waits for the position rows to appear; After stops the server. Orders that the screen sends
 * arrive as D messages. orders() flattens each one into "conid side quantity type price account"
 * so whole order sets can be compared in one assertion.
 */
package atws.activity.closeallpositions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import atws.app.R;
import atws.shared.persistent.PersistentConfig;
import atws.test.ServerSupport;
import messages.FixMessage;
import messages.fix.FixTags;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CloseAllPositionsActivityTest {
    /**
     * U1 holds a long and a short position and U2 holds one. The screen is expected to show U1's
     * two positions only.
     */
    private static final String DATA = "{accounts:['U1','U2'], positions:["
            + "{account:'U1', conid:'1', symbol:'AAPL', position:100},"
            + "{account:'U1', conid:'2', symbol:'MSFT', position:-40},"
            + "{account:'U2', conid:'3', symbol:'TSLA', position:10}]}";
    private StubServer server;
    private CloseAllPositionsActivity activity;

    @Before
    public void open() throws Exception {
        server = ServerSupport.login(DATA, "alice");
        activity = Robolectric.buildActivity(CloseAllPositionsActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.cap_positions);
        // Rows are added asynchronously after login, so each test starts only once at least one
        // row exists.
        ServerSupport.waitFor(() -> list.getChildCount() > 0);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void listsTheAccountsPositionsAndCancelOrNavigationClose() throws Exception {
        LinearLayout list = activity.findViewById(R.id.cap_positions);
        assertEquals(2, list.getChildCount());
        assertEquals("AAPL  100", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("MSFT  -40", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("U1", ((TextView) activity.findViewById(R.id.cap_account)).getText().toString());

        activity.findViewById(R.id.cap_cancel).performClick();
        assertTrue(activity.isFinishing());
        // A second instance checks that the toolbar's navigation button finishes the screen as
        // well.
        CloseAllPositionsActivity other = Robolectric.buildActivity(CloseAllPositionsActivity.class).setup().get();
        other.getToolbar().getNavigationView().performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void confirmAsksFirstThenClosesEveryPositionAtMarket() throws Exception {
        activity.findViewById(R.id.cap_confirm).performClick();
        // With confirmation required, confirm only opens the dialog; no order is sent until its
        // positive button is pressed.
        assertTrue(server.received("D").isEmpty());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ServerSupport.waitFor(() -> activity.isFinishing());
        // Each position is closed at market with the opposite side and the absolute size: long 100
        // AAPL gives S 100 and short 40 MSFT gives B 40. A market order has no price, so it prints
        // as null.
        assertEquals(List.of("1 S 100 MKT null U1", "2 B 40 MKT null U1"), orders());
    }

    @Test
    public void withoutConfirmationALimitNeedsAPriceThenGoesAtOnce() throws Exception {
        // With confirmation off, confirm sends the orders at once, without a dialog.
        PersistentConfig.instance.setConfirmationRequired(false);
        activity.findViewById(R.id.cap_limit).performClick();
        activity.findViewById(R.id.cap_confirm).performClick();
        // A limit order with an empty price field shows this toast and sends nothing.
        assertEquals(activity.getString(R.string.CAP_SELECT_VALID_LIMIT_PRICE), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.cap_limit_price)).setText("12.50");
        activity.findViewById(R.id.cap_confirm).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        ServerSupport.waitFor(() -> activity.isFinishing());
        // The price typed as 12.50 reaches the server as 12.5 on both orders.
        assertEquals(List.of("1 S 100 LMT 12.5 U1", "2 B 40 LMT 12.5 U1"), orders());
    }

    @Test
    public void aRejectionShowsTheServersReasonAndKeepsTheScreen() throws Exception {
        PersistentConfig.instance.setConfirmationRequired(false);
        activity.findViewById(R.id.cap_limit).performClick();
        ((EditText) activity.findViewById(R.id.cap_limit_price)).setText("0");
        activity.findViewById(R.id.cap_confirm).performClick();

        ServerSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Both orders are sent before the rejection dialog is checked. The dialog shows the
        // server's reason text, and the screen stays open.
        ServerSupport.waitFor(() -> server.received("D").size() == 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Limit price required", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    private List<String> orders() {
        List<String> result = new ArrayList<>();
        for (FixMessage order : server.received("D")) {
            // String concatenation prints absent fields as "null", which is how market orders show
            // no price.
            result.add(order.get(FixTags.CONID) + " " + order.get(FixTags.SIDE) + " " + order.get(FixTags.ORDER_QTY)
                    + " " + order.get(FixTags.ORDER_TYPE) + " " + order.get(FixTags.PRICE) + " " + order.get(FixTags.ACCOUNT));
        }
        return result;
    }
}
