/*
 * Tests the video web app on its own screen and beside the news. open logs in to a stub server and
 * builds the given activity; webView finds its web view, and page posts a JSON action through the
 * JavaScript bridge and idles the main looper so the screen has reacted before the assertions. The
 * first test drives the full-screen custom view through the WebChromeClient and the two-step back;
 * the second covers the page's size toggles, its back action with exit, the web app's own toggle,
 * and back ordering on the combined screen.
 */
package atws.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import atws.activity.news.NewsAndVideoActivity;
import atws.activity.webdrv.WebViewConfig;
import atws.app.R;
import atws.test.ServerSupport;
import messages.fix.FixTags;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /**
     * Masking the window flags with both bits gives FLAGS when both are set and 0 when both are
     * clear, so either check ignores the window's other flags.
     */
    private static final int FLAGS = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    private StubServer server;

    @After
    public void stop() throws Exception {
        server.stop();
    }

    private <A extends Activity> A open(Class<A> type) throws Exception {
        server = ServerSupport.login("{accounts:['U1']}", "alice");
        return Robolectric.buildActivity(type).setup().get();
    }

    private static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.tws_web_view);
    }

    /** Plays the page: posts an action through the bridge. */
    private static void page(Activity activity, String json) {
        ((WebViewConfig.Bridge) shadowOf(webView(activity)).getJavascriptInterface(WebViewConfig.BRIDGE)).postMessage(json);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCustomViewTakesTheScreenUntilBackAndASecondBackClosesTheWebApp() throws Exception {
        VideoActivity activity = open(VideoActivity.class);
        assertEquals("http://localhost:8080/webapps/video.html", shadowOf(webView(activity)).getLastLoadedUrl());
        ServerSupport.waitFor(() -> server.received("W").size() == 1);
        // The single W request's batch asks for a VIDEO item.
        assertEquals("VIDEO", new JSONObject(server.received("W").get(0).get(FixTags.DATA)).getJSONArray("items").getJSONObject(0).getString("type"));

        View regular = activity.findViewById(R.id.non_full_screen_video_layout);
        View full = activity.findViewById(R.id.full_screen_video_layout);
        FrameLayout custom = new FrameLayout(activity);
        boolean[] hidden = {false};
        // The callback only records that the web view was told to hide; idling lets the screen's
        // posted layout changes run.
        shadowOf(webView(activity)).getWebChromeClient().onShowCustomView(custom, () -> hidden[0] = true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, regular.getVisibility());
        assertEquals(View.VISIBLE, full.getVisibility());
        // The custom view is moved into the full-screen layout, while the title hides, orientation
        // locks to landscape and the window goes full screen with the screen kept on.
        assertSame(full, custom.getParent());
        assertEquals(View.GONE, activity.getTitleView().getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(FLAGS, activity.getWindow().getAttributes().flags & FLAGS);
        assertEquals("BACK", activity.getToolbar().getNavigationView().getContentDescription().toString());

        // The first back only leaves full screen: it calls the hide callback, detaches the custom
        // view and restores the title, sensor orientation and window flags.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, regular.getVisibility());
        assertEquals(View.GONE, full.getVisibility());
        assertNull(custom.getParent());
        assertEquals(View.VISIBLE, activity.getTitleView().getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        assertEquals(0, activity.getWindow().getAttributes().flags & FLAGS);
        assertFalse(activity.isFinishing());

        // With no custom view showing, the next back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePageSizesTheVideoBesideTheNewsItsExitCollapsesItAndBackLeavesFullScreenFirst() throws Exception {
        NewsAndVideoActivity activity = open(NewsAndVideoActivity.class);
        View news = activity.findViewById(R.id.news_panel);
        TextView title = (TextView) activity.getTitleView();

        // An extended size hides the news panel and takes the page's title.
        page(activity, "{action:'toggle_webapp_size', data:{size:'extended', title:'Markets'}}");
        assertEquals(View.GONE, news.getVisibility());
        assertEquals("Markets", title.getText().toString());
        // An empty size is not a size change, so the title set before stays.
        page(activity, "{action:'toggle_webapp_size', data:{size:'', title:'Other'}}");
        assertEquals("Markets", title.getText().toString());

        // A back action with exit collapses the web app and shows the news again without finishing
        // the screen.
        page(activity, "{action:'back', data:{exit:true}}");
        assertEquals(View.VISIBLE, news.getVisibility());
        assertFalse(activity.isFinishing());

        // the debug menu's size toggle goes the same way, from regular again
        activity.fragment().webAppHolder().webApp().toggleSize();
        assertEquals(View.GONE, news.getVisibility());

        // back leaves the video's full screen first, then closes the web app
        View full = activity.findViewById(R.id.full_screen_video_layout);
        shadowOf(webView(activity)).getWebChromeClient().onShowCustomView(new FrameLayout(activity), () -> { });
        ShadowLooper.idleMainLooper();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // On the combined screen too, back first leaves the video's full screen, and only the
        // second back finishes.
        assertEquals(View.GONE, full.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
