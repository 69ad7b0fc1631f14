/*
 * Robolectric tests for the portfolio screen. They log in to a stub server with positions in two
 * accounts and check rows, account switching, sorting, menu toggles, recreation, symbol search,
 * column editing and row clicks. launch waits until the adapter holds the expected number of
 * non-header rows. menu() builds a RoboMenu through onPrepareOptionsMenu, selects the first item
 * whose title starts with a label and returns that item's checked state. stop resets the static
 * and stored state the tests change: the one-row view flag, the portfolio data held in
 * AppConstants and the saved portfolio table config. Without that reset, columns or retained
 * positions would carry over into later tests.
 */
package atws.activity.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import atws.activity.base.ColumnsEditorActivity;
import atws.activity.columnchooser.WebAppColumnsChooserActivity;
import atws.activity.contractdetails2.ContractDetailsActivity2;
import atws.activity.selectcontract.QueryContractActivity;
import atws.app.AppConstants;
import atws.app.R;
import atws.core.TradeUtils;
import atws.shared.activity.menu.ListDialog;
import atws.shared.persistent.PersistentConfig;
import atws.shared.ui.table.TableConfigs;
import atws.test.ServerSupport;
import control.Control;
import messages.fix.FixTags;
import model.table.row.RowItem;
import portfolio.SortMethod;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PortfolioActivityTest {
    /**
     * U1 holds three stocks and one CASH position and U2 holds one stock. With FX hidden, U1 shows
     * three rows.
     */
    private static final String DATA = "{accounts:['U1','U2'], positions:["
            + "{account:'U1',conid:'1',symbol:'AAPL',secType:'STK',position:100,marketValue:19050,unrealizedPnl:-50},"
            + "{account:'U1',conid:'2',symbol:'MSFT',secType:'STK',position:40,marketValue:16400,unrealizedPnl:320},"
            + "{account:'U1',conid:'3',symbol:'IBM',secType:'STK',position:-5,marketValue:-900,unrealizedPnl:10},"
            + "{account:'U1',conid:'4',symbol:'EUR.USD',secType:'CASH',position:1000,marketValue:1080},"
            + "{account:'U2',conid:'5',symbol:'TSLA',secType:'STK',position:-10,marketValue:-2500}]}";
    private StubServer server;
    private ActivityController<PortfolioActivity> controller;
    private PortfolioActivity activity;

    private void launch() throws Exception {
        // Three is the number of U1's non-cash rows while the FX portfolio is off.
        launch(DATA, 3);
    }

    private void launch(String data, int positions) throws Exception {
        server = ServerSupport.login(data, "u");
        controller = Robolectric.buildActivity(PortfolioActivity.class).setup();
        activity = controller.get();
        // symbols() skips header rows, so positions counts positions only.
        ServerSupport.waitFor(() -> symbols().size() == positions);
    }

    /** The list of the search dialog that the title's search button opens. */
    private ListView searchList() {
        activity.findViewById(R.id.search_button).performClick();
        return (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
    }

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.stop();
        }
        // Static state outlives the activity, so it is reset by hand.
        PortfolioAdapter.oneRowView = false;
        AppConstants.setPortfolioData(null);
        TableConfigs.getPortfolioConfig().save(List.of());
        TableConfigs.getPortfolioConfig().reload();
    }

    private List<String> symbols() {
        List<String> symbols = new ArrayList<>();
        // Reads the model's rows in display order, leaving out headers.
        for (RowItem row : activity.getAdapterModel().getRows()) {
            if (!row.isHeader()) {
                symbols.add(row.getRowData().getString("symbol"));
            }
        }
        return symbols;
    }

    /** Chooses the options menu item whose label starts with the text; returns whether it was checked. */
    private boolean menu(String label) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().startsWith(label)) {
                activity.onOptionsItemSelected(menu.getItem(i));
                // The tests read this as the state before the toggle: FX returns false the first
                // time and is then enabled.
                return menu.getItem(i).isChecked();
            }
        }
        // A label that matches no item fails the test with that label as the message.
        throw new AssertionError(label);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePositionsOfTheSelectedAccount() throws Exception {
        launch();
        // Only U1 rows appear and EUR.USD is absent while FX is off.
        assertEquals(List.of("AAPL", "IBM", "MSFT"), symbols());
        assertEquals("U1", text(R.id.acc_spinner));

        activity.findViewById(R.id.acc_spinner).performClick();
        ViewGroup accounts = (ViewGroup) activity.findViewById(R.id.account_list);
        accounts.getChildAt(1).performClick();
        ServerSupport.waitFor(() -> symbols().equals(List.of("TSLA")));
        assertEquals("U2", text(R.id.acc_spinner));
        // Switching account sends a second Q request for U2, and the account data then shows U2's
        // market value of -2,500.
        assertEquals("U2", server.received("Q").get(1).get(FixTags.ACCOUNT));
        assertTrue(text(R.id.account_data).contains("-2,500"));

        // The menu also lists the accounts; picking unchecked U1 switches back and reloads its
        // three rows.
        assertFalse(menu("U1"));
        ServerSupport.waitFor(() -> symbols().size() == 3);
        assertEquals("U1", text(R.id.acc_spinner));
    }

    @Test
    public void sortDialogListsTheMethodsWithTheCurrentCheckedAndReordersTheRows() throws Exception {
        launch();
        menu(activity.getString(R.string.SORTING));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        assertEquals(SortMethod.all().size(), list.getCount());
        assertEquals(0, list.getCheckedItemPosition());
        // Sorting by unrealized PnL orders MSFT 320, IBM 10, AAPL -50 and stores the method in
        // PersistentConfig.
        shadowOf(dialog).clickOnItem(SortMethod.UNREALIZED_PNL.ordinal());
        assertEquals(List.of("MSFT", "IBM", "AAPL"), symbols());
        assertEquals(SortMethod.UNREALIZED_PNL, PersistentConfig.instance.getSortMethod());

        // Reversing the sort puts AAPL first.
        menu(activity.getString(R.string.REVERSE_SORT));
        ServerSupport.waitFor(() -> symbols().get(0).equals("AAPL"));
    }

    @Test
    public void fxAccountDataDeltaThetaAndFilterItemsFlipWhatTheyShow() throws Exception {
        launch();
        // Enabling FX adds EUR.USD among the rows; the second selection, which returns true,
        // removes it again.
        assertFalse(menu(activity.getString(R.string.ENABLE_FX_PORTFOLIO)));
        assertTrue(PersistentConfig.instance.isFxPortfolioEnabled());
        assertEquals(List.of("AAPL", "EUR.USD", "IBM", "MSFT"), symbols());
        assertTrue(menu(activity.getString(R.string.ENABLE_FX_PORTFOLIO)));
        assertFalse(symbols().contains("EUR.USD"));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.account_data).getVisibility());
        // Account data starts checked; selecting the item hides the panel and stores the setting.
        assertTrue(menu(activity.getString(R.string.SHOW_ACCOUNT_DATA)));
        assertFalse(PersistentConfig.instance.isShowAccountData());
        assertEquals(View.GONE, activity.findViewById(R.id.account_data).getVisibility());
        // The SPX beta weight item starts unchecked, and the delta-theta view is visible after it
        // is selected.
        assertFalse(menu(activity.getString(R.string.SHOW_SPX_BETA_WEIGHT_)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delta_theta).getVisibility());

        // The short filter keeps only IBM at -5; TSLA is short too but belongs to U2.
        menu(activity.getString(R.string.SHORT_POSITIONS));
        ServerSupport.waitFor(() -> symbols().equals(List.of("IBM")));
        assertEquals(TradeUtils.FILTER_SHORT, PersistentConfig.instance.getRowFilter());
    }

    @Test
    public void aRecreatedScreenKeepsTheRetainedPositionsUnlessTheAccountModeChanged() throws Exception {
        launch();
        // The server is stopped first, so rows after recreate can only come from data the screen
        // retained.
        server.stop();
        controller.recreate();
        activity = controller.get();
        assertEquals(List.of("AAPL", "IBM", "MSFT"), symbols());

        PersistentConfig.instance.setRowFilter(TradeUtils.FILTER_LONG);
        PersistentConfig.instance.setAccountMode(TradeUtils.SINGLE_ACCOUNT);
        controller.recreate();
        activity = controller.get();
        // After the filter and account mode change, the recreated screen drops the retained rows
        // and the account mode reads MULTI_ACCOUNT.
        assertEquals(List.of(), symbols());
        assertEquals(TradeUtils.MULTI_ACCOUNT, PersistentConfig.instance.getAccountMode());
    }

    @Test
    public void goToSymbolFromTheSearchDialogGoesToTheSymbolsRow() throws Exception {
        // Drops DATA's closing "]}" and appends 20 U1 rows Z10 to Z29, so launch expects 3 + 20 =
        // 23 positions.
        StringBuilder many = new StringBuilder(DATA.substring(0, DATA.length() - 2));
        for (int i = 10; i < 30; i++) {
            many.append(",{account:'U1',symbol:'Z").append(i).append("',position:1}");
        }
        launch(many + "]}", 23);
        // Calls the activity's dialog factory by reflection with id 82 and expects a ListDialog.
        assertTrue("the device's form", ReflectionHelpers.callInstanceMethod(activity, "onCreateDialog",
                ClassParameter.from(int.class, 82), ClassParameter.from(android.os.Bundle.class, null)) instanceof ListDialog);
        ListView search = searchList();
        assertEquals(activity.getString(R.string.SEARCH_QUOTE), search.getAdapter().getItem(0));
        // The first search item starts QueryContractActivity for a result with request code 99.
        // The returned text "ms" moves the selection to model row 3.
        shadowOf(search).performItemClick(0);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QueryContractActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(99, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("atws.selectcontract.local_search_text", "ms"));
        assertEquals(3, activity.getAdapterModel().getSelectedRow());
    }

    @Test
    public void columnsItemOpensTheEditorTheFeaturesAllowWhoseCheckedColumnsThePortfolioShows() throws Exception {
        launch();
        menu(activity.getString(R.string.COLUMNS));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColumnsEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The column editor opens on the PORTFOLIO layout with four columns, all checked. After
        // item 1 is clicked and the editor saved, the header still has four cells and market value
        // is the third.
        assertEquals("PORTFOLIO", editor.getStringExtra("atws.layout_id"));
        ColumnsEditorActivity columns = Robolectric.buildActivity(ColumnsEditorActivity.class, editor).setup().get();
        ListView list = (ListView) columns.findViewById(android.R.id.list);
        assertEquals(4, list.getCount());
        assertEquals("{0=true, 1=true, 2=true, 3=true}", list.getCheckedItemPositions().toString());
        shadowOf(list).performItemClick(1);
        columns.findViewById(android.R.id.button1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(columns).getResultCode());
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup header = (ViewGroup) activity.getTableView().getChildAt(0);
        assertEquals(4, header.getChildCount());
        assertEquals(activity.getString(R.string.COLUMN_MARKET_VALUE), ((TextView) header.getChildAt(2)).getText().toString());

        // Once the server supports web-app columns, the same item opens
        // WebAppColumnsChooserActivity instead.
        Control.getInstance().getPrimaryCommandHolder().setSupportsWebAppColumns(true);
        menu(activity.getString(R.string.COLUMNS));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebAppColumnsChooserActivity.class.getName(), chooser.getComponent().getClassName());
    }

    @Test
    public void rowClickOpensContractDetailsAndClicksOffThePositionsAreIgnored() throws Exception {
        launch();
        // Idling lets the table build its row views before children are clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Table child 3 is the MSFT row; clicking it opens contract details with that symbol.
        activity.getTableView().getChildAt(3).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContractDetailsActivity2.class.getName(), details.getComponent().getClassName());
        assertEquals("MSFT", details.getStringExtra(ContractDetailsActivity2.SYMBOL));

        // Rows 0 and 4 are not position rows, so clicking them starts nothing, which the final
        // assertion checks.
        activity.getTableView().performRowClick(0);
        activity.getTableView().performRowClick(4);
        // With only three positions, the first search item is disabled.
        assertFalse("few rows: no search", searchList().getAdapter().isEnabled(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
