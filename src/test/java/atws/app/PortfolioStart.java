package atws.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import atws.test.ServerSupport;
import server.StubServer;

/**
 * The app's start (not part of the test suite): runs the stand-in server on
 * stubs/server/portfolio.json, starts the app as Robolectric hosts it (TwsApp from the manifest,
 * which connects and logs in), launches the manifest's launcher screen and prints what it shows.
 * Run: mvn -B -q test -Dtest=PortfolioStart
 */
@RunWith(RobolectricTestRunner.class)
public class PortfolioStart {

    @BeforeClass
    public static void startServer() throws Exception {
        int port = StubServer.fromFile(new File("stubs/server/portfolio.json")).start(0);
        System.setProperty("atws.server.port", String.valueOf(port));
        System.setProperty("atws.user", "demo");
    }

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("atws.app");
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        final ViewGroup table = (ViewGroup) activity.findViewById(R.id.portfolio_list);
        ServerSupport.waitFor(() -> table.getChildCount() > 1);
        ShadowLooper.idleMainLooper();
        StringBuilder out = new StringBuilder("\n" + text(activity.findViewById(R.id.title_text)) + "\n");
        for (int id : new int[] {R.id.acc_spinner, R.id.account_data, R.id.delta_theta}) {
            View line = activity.findViewById(id);
            if (line.getVisibility() == View.VISIBLE) {
                out.append(text(line)).append('\n');
            }
        }
        for (int i = 0; i < table.getChildCount(); i++) {
            out.append(text(table.getChildAt(i))).append('\n');
        }
        System.out.println(out);
    }

    /** The texts of a view and its children, cells joined by " | ". */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().replace('\n', ' ');
        }
        StringBuilder cells = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            cells.append(i > 0 ? " | " : "").append(text(((ViewGroup) view).getChildAt(i)));
        }
        return cells.toString();
    }
}
