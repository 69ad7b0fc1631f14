/*
 * Checks how the contract search screen ends in three search modes, against a stub server holding
 * three contracts: an inline search returns the picked contract as its result, the calendar mode
 * starts the calendar and finishes, and the portfolio mode returns the typed text. search logs in,
 * builds the screen from the given Intent, types the text and waits until the list shows the
 * expected number of matches; pick clicks a row of that list. The server that search starts is
 * stopped after each test.
 */
package atws.activity.selectcontract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import atws.activity.calendar.CalendarActivity;
import atws.app.R;
import atws.test.ServerSupport;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QueryContractActivityTest {
    /**
     * Two contracts, one stock and one option, share the prefix typed in the first and third
     * tests, so a stock filter leaves 1 row and no filter leaves 2; the remaining stock alone
     * matches the calendar test's text.
     */
    private static final String DATA = "{accounts:['U1'], contracts:["
            + "{conid:'265598', symbol:'AAPL', secType:'STK', exchange:'NASDAQ'},"
            + "{conid:'4001', symbol:'AAPL C200', secType:'OPT', exchange:'CBOE'},"
            + "{conid:'272093', symbol:'MSFT', secType:'STK', exchange:'NASDAQ'}]}";
    /**
     * Intent extra that selects the search mode; each test puts a SearchMode value under it.
     */
    private static final String MODE = "atws.selectcontract.local_search_mode";
    private StubServer server;

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** Opens the search, types the text and waits for the contracts the server finds. */
    private QueryContractActivity search(Intent intent, String text, int found) throws Exception {
        server = ServerSupport.login(DATA, "alice");
        QueryContractActivity activity = Robolectric.buildActivity(QueryContractActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.search_text)).setText(text);
        ListView list = (ListView) activity.findViewById(R.id.contract_list);
        // Matches arrive from the server after typing, so the test waits on the adapter's count
        // rather than reading it at once.
        ServerSupport.waitFor(() -> list.getAdapter().getCount() == found);
        return activity;
    }

    private static void pick(Activity activity, int position) {
        shadowOf((ListView) activity.findViewById(R.id.contract_list)).performItemClick(position);
    }

    @Test
    public void anInlineSearchReturnsThePickedContractOfTheFilteredTypes() throws Exception {
        // The STK filter drops the option from the two prefix matches, leaving one row; the
        // lowercase text still matches, as the expected count shows.
        QueryContractActivity activity = search(new Intent().putExtra(MODE, SelectContractTypes.SearchMode.CALENDAR)
                .putExtra("atws.form.selectcontract.secTypeFilter", "STK")
                .putExtra("atws.form.selectcontract.inlineSearchMode", true), "aa", 1);
        pick(activity, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked contract comes back as conid@exchange, built from its DATA entry.
        assertEquals("265598@NASDAQ", shadowOf(activity).getResultIntent().getStringExtra("atws.activity.conidExchange"));
    }

    @Test
    public void theCalendarSearchOpensTheCalendarOfThePickedContract() throws Exception {
        QueryContractActivity activity = search(new Intent().putExtra(MODE, SelectContractTypes.SearchMode.CALENDAR), "MS", 1);
        pick(activity, 0);
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals("272093@NASDAQ", calendar.getStringExtra("atws.activity.conidExchange"));
        // The calendar screen is started with the same conid@exchange and the search screen
        // finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePortfolioSearchReturnsTheTypedText() throws Exception {
        QueryContractActivity activity = search(new Intent().putExtra(MODE, SelectContractTypes.SearchMode.PORTFOLIO), "AAP", 2);
        ((EditText) activity.findViewById(R.id.search_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("AAP", shadowOf(activity).getResultIntent().getStringExtra("atws.selectcontract.local_search_text"));
    }
}
