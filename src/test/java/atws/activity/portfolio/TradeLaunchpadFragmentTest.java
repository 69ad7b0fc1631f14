/*
 * Drives the trade launchpad bottom sheet under Robolectric against a stub server loaded with
 * DATA, checking the counts it shows, its recents list and what each panel starts from different
 * host screens. Each test calls start to log in, optionally visit contract-details screens so they
 * become recents, and build the host screen; open then shows the sheet and waits for its dialog,
 * and click presses a panel and returns the Intent it started. The fields server, activity and
 * sheet are shared by these helpers and set anew in each test, so text and click only work after
 * open. stop shuts the server and clears the launchpad feature flag again.
 */
package atws.activity.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import atws.activity.contractdetails2.ContractDetailsActivity2;
import atws.activity.liveorders.LiveOrdersActivity;
import atws.activity.options.OptionItmActivity;
import atws.activity.orderentry.OrderEntryActivity;
import atws.activity.selectcontract.QueryContractActivity;
import atws.activity.trades.TradesActivity;
import atws.app.R;
import atws.shared.activity.contractdetails.ContractDetailsData;
import atws.shared.persistent.UserPersistentStorage;
import atws.test.ServerSupport;
import control.AllowedFeatures;
import control.Control;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TradeLaunchpadFragmentTest {
    /**
     * The counts 2, 1 and 1 that the first test expects match account U1 here: two of the three
     * orders, the only trade and one option flagged in the money; U2 would give 1, 0 and 1. The
     * single contract is the one the quote search finds.
     */
    private static final String DATA = "{accounts:['U1','U2'],"
            + "positions:[{account:'U1',symbol:'AAPL',secType:'STK',inTheMoney:true},"
            + "{account:'U1',symbol:'AAPL C',secType:'OPT',inTheMoney:true},{account:'U1',symbol:'AAPL P',secType:'OPT'},"
            + "{account:'U2',symbol:'TSLA C',secType:'OPT',inTheMoney:true}],"
            + "orders:[{account:'U1',symbol:'AAPL'},{account:'U1',symbol:'MSFT'},{account:'U2',symbol:'TSLA'}],"
            + "trades:[{account:'U1',symbol:'MSFT'}], contracts:[{conid:'3691937',symbol:'AMZN',secType:'STK',exchange:'NASDAQ'}]}";
    private StubServer server;
    private FragmentActivity activity;
    private TradeLaunchpadFragment sheet;

    @After
    public void stop() throws Exception {
        // The feature flag is global state, so it is toggled back when isSet(false) reports it
        // set; otherwise a test that turned it on would leave later tests starting with the
        // launchpad enabled.
        server.stop();
        if (AllowedFeatures.tradeLaunchpad.isSet(false)) {
            AllowedFeatures.tradeLaunchpad.toggle();
        }
    }

    private void start(Class<? extends FragmentActivity> screen, String... recents) throws Exception {
        server = ServerSupport.login(DATA, "u");
        for (String description : recents) {
            // Building a contract-details screen is what records a recent; the conid is the
            // description's hash plus @SMART, which the first test checks again when a recent is
            // clicked.
            Robolectric.buildActivity(ContractDetailsActivity2.class, new Intent().putExtra(ContractDetailsActivity2.SYMBOL,
                    description).putExtra(ContractDetailsActivity2.CONID, description.hashCode() + "@SMART")).setup();
        }
        activity = Robolectric.buildActivity(screen).setup().get();
    }

    private void open() throws Exception {
        TradeLaunchpadFragment.newInstance().show(activity.getSupportFragmentManager(), "TradeLaunchpad");
        // show commits its fragment transaction asynchronously, so the tag lookup returns null
        // until it runs and the dialog is up.
        ServerSupport.waitFor(() -> sheet() != null && sheet().getDialog().isShowing());
        sheet = sheet();
    }

    private TradeLaunchpadFragment sheet() {
        return (TradeLaunchpadFragment) activity.getSupportFragmentManager().findFragmentByTag("TradeLaunchpad");
    }

    private String text(int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    /** Clicks a panel; returns the screen started, or null. */
    private Intent click(int panel) {
        sheet.findViewById(panel).performClick();
        // Idling the main looper lets work posted by the click run first; getNextStartedActivity
        // removes the Intent it returns, so a panel that starts nothing yields null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theMenuItemOpensTheSheetWithTheRecentsAndTheCounts() throws Exception {
        start(PortfolioActivity.class, "APPLE INC", "MICROSOFT CORP", "APPLE INC");
        // The feature is switched on before onPrepareOptionsMenu so the menu is built with it set
        // and the launchpad item can be found by its title.
        AllowedFeatures.tradeLaunchpad.toggle();
        RoboMenu menu = new RoboMenu(activity);
        activity.onPrepareOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findMenuItem(activity.getString(R.string.LAUNCHPAD_TRADE)));
        // Through the menu path the dialog may not exist yet when the fragment is first found,
        // hence the extra null check.
        ServerSupport.waitFor(() -> sheet() != null && sheet().getDialog() != null && sheet().getDialog().isShowing());
        sheet = sheet();
        View bottomSheet = sheet.getDialog().findViewById(android.support.design.R.id.design_bottom_sheet);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(bottomSheet).getState());

        // The counts arrive from the server after the sheet shows, so all three texts must be
        // non-empty before their values are compared.
        ServerSupport.waitFor(() -> text(R.id.option_itm).length() > 0 && text(R.id.orders).length() > 0
                && text(R.id.trades).length() > 0);
        assertEquals("2", text(R.id.orders));
        assertEquals("1", text(R.id.trades));
        assertEquals("1", text(R.id.option_itm));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.option_itm_icon).getVisibility());

        RecyclerView recents = (RecyclerView) sheet.findViewById(R.id.recents_list);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.recent_panel).getVisibility());
        // Three visits of two descriptions give two rows with the revisited one first: most recent
        // first, no duplicates.
        assertEquals(2, recents.getChildCount());
        assertEquals("APPLE INC", ((TextView) recents.getChildAt(0)).getText().toString());
        assertEquals("MICROSOFT CORP", ((TextView) recents.getChildAt(1)).getText().toString());
        recents.getChildAt(1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContractDetailsActivity2.class.getName(), details.getComponent().getClassName());
        ContractDetailsData data = (ContractDetailsData) details.getSerializableExtra("atws.contractdetails.data");
        assertEquals("MICROSOFT CORP", data.description());
        assertEquals("MICROSOFT CORP".hashCode() + "@SMART", data.conidEx());
        // The sheet dismisses itself after starting the details screen; the fragment is removed
        // asynchronously, so this waits for the tag lookup to return null.
        ServerSupport.waitFor(() -> sheet() == null);
    }

    @Test
    public void aContractPickedInTheQuoteSearchOpensItsQuoteScreenAndComesFirstInTheRecents() throws Exception {
        start(PortfolioActivity.class, "APPLE INC");
        open();
        // Robolectric does not launch started activities, so the query screen is built from the
        // Intent the quote panel returned.
        QueryContractActivity search = Robolectric.buildActivity(QueryContractActivity.class, click(R.id.quote_panel)).setup().get();
        ((EditText) search.findViewById(R.id.search_text)).setText("AMZN");
        ListView found = (ListView) search.findViewById(R.id.contract_list);
        ServerSupport.waitFor(() -> found.getCount() == 1);
        shadowOf(found).performItemClick(0);
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(ContractDetailsActivity2.class.getName(), details.getComponent().getClassName());
        // The conid and exchange from DATA come back joined as conid@exchange.
        assertEquals("3691937@NASDAQ", ((ContractDetailsData) details.getSerializableExtra("atws.contractdetails.data")).conidEx());
        // Building the details screen records the visit, so the reopened sheet lists the new
        // contract ahead of the earlier recent.
        Robolectric.buildActivity(ContractDetailsActivity2.class, details).setup();
        open();
        assertEquals("AMZN", ((TextView) ((RecyclerView) sheet.findViewById(R.id.recents_list)).getChildAt(0)).getText().toString());
    }

    @Test
    public void withoutRecentsTheirPanelIsHiddenAndFromThePortfolioThePanelsStartTheirScreensOnTop() throws Exception {
        start(PortfolioActivity.class);
        open();
        assertEquals(View.GONE, sheet.findViewById(R.id.recent_panel).getVisibility());
        // The sheet is dismissed so each open in the loop shows a fresh one under the same tag.
        sheet.dismiss();
        Class<?>[] screens = {LiveOrdersActivity.class, TradesActivity.class, OptionItmActivity.class};
        int[] panels = {R.id.orders_panel, R.id.trades_panel, R.id.option_itm_panel};
        for (int i = 0; i < panels.length; i++) {
            open();
            Intent intent = click(panels[i]);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The default of true makes this pass only if the extra is present and false; the
            // portfolio stays open and the sheet is gone.
            assertFalse(intent.getBooleanExtra("from_nav_menu", true));
            assertFalse(activity.isFinishing());
            assertNull(sheet());
        }
    }

    @Test
    public void fromTheTradesScreenOrdersReplaceItUnlessTheNavigationStateIsOrders() throws Exception {
        start(TradesActivity.class);
        open();
        // The trades panel on the trades screen starts nothing and leaves the screen open.
        assertNull(click(R.id.trades_panel));
        assertFalse(activity.isFinishing());

        open();
        Intent intent = click(R.id.orders_panel);
        // The default of false makes this require the extra to be present and true; with no saved
        // state the orders panel navigates, clearing the top and saving orders as the navigation
        // state.
        assertTrue("no saved state: navigation", intent.getBooleanExtra("from_nav_menu", false));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(LiveOrdersActivity.class, UserPersistentStorage.getNavigationState().getActivityClass());
        assertFalse(activity.isFinishing());

        // With a saved state other than orders, the orders screen replaces the trades screen
        // instead: a plain start without the navigation extra set, and the trades screen finishes.
        UserPersistentStorage.setNavigationState(PortfolioActivity.class.getName());
        open();
        intent = click(R.id.orders_panel);
        assertEquals(LiveOrdersActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("from_nav_menu", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionItmFromTheOrdersScreenReplacesIt() throws Exception {
        start(LiveOrdersActivity.class);
        open();
        // As with trades, the orders panel on the orders screen starts nothing, while the option
        // panel replaces the orders screen.
        assertNull(click(R.id.orders_panel));
        open();
        assertEquals(OptionItmActivity.class.getName(), click(R.id.option_itm_panel).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buyStartsOrderEntryOnlyOnceAnAccountIsSet() throws Exception {
        start(PortfolioActivity.class);
        // With no account set, the buy panel opens an account chooser instead of order entry, and
        // the sheet stays open.
        Control.getInstance().setAccount(null);
        open();
        assertNull(click(R.id.buy_panel));
        assertTrue(sheet.getDialog().isShowing());
        ListView accounts = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 1 is the second entry of DATA's accounts list, U2.
        shadowOf(accounts).performItemClick(1);
        assertEquals("U2", Control.getInstance().account().name());

        Intent order = click(R.id.buy_panel);
        assertEquals(OrderEntryActivity.class.getName(), order.getComponent().getClassName());
        // The blank default makes a missing side fail; a second buy click with an account set
        // starts order entry with side B and closes the sheet.
        assertEquals('B', order.getCharExtra("atws.act.contractdetails.orderSide", ' '));
        assertNull(sheet());
    }
}
