/*
 * Shows the video web app in a WebView and manages its switch between inline and full-screen
 * playback. The fragment keeps one VideoSubscription, either one found under the default
 * controller arguments or a new one, and gives it to the base class as controller. Its WebView
 * settings grant file-URL pages universal access and let media start without a user gesture. Its
 * chrome client moves the video into the full-screen container, hides the title bar, forces
 * landscape and keeps the screen on, and an orientation listener hands rotation back to the user
 * once the device is turned sideways. Back presses go first to the chrome client, then close the
 * web app.
 */
package atws.activity.video;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import atws.activity.base.BaseActivity;
import atws.activity.news.NewsAndVideoActivity;
import atws.activity.news.NewsAndVideoFragment;
import atws.activity.webdrv.WebDrivenFragment;
import atws.activity.webdrv.WebDrivenController;
import atws.activity.webdrv.WebViewConfig;
import atws.app.R;
import atws.app.AppConstants;
import atws.shared.util.MarketUtils;

import utils.AppLog;

public class VideoFragment extends WebDrivenFragment<VideoSubscription> {

    private VideoSubscription subscription;
    private VideoWebChromeClient videoChromeClient;

    private boolean fullScreen;

    @Override
    protected WebDrivenController createController(Bundle savedInstanceState) {
        return getOrCreateSubscription(savedInstanceState);
    }

    /**
     * Despite its name, this only returns the cached subscription, and it can return null before
     * createController or setController has run.
     */
    public VideoSubscription getOrCreateController() {
        return subscription;
    }

    /**
     * Fills the cache lazily, first by a lookup under the default controller arguments and then by
     * creating a new instance. The bundle is not used, so callers pass null.
     */
    protected VideoSubscription getOrCreateSubscription(Bundle savedInstanceState) {
        if (subscription == null) {
            subscription = findSubscription(AppConstants.DEFAULT_CONTROLLER_ARGS);
            if (subscription == null) {
                subscription = new VideoSubscription(AppConstants.DEFAULT_CONTROLLER_ARGS);
            }
        }
        return subscription;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        // The web app is reported as visible only while the fragment is not in full screen.
        getOrCreateSubscription(null).setVisibleToUser(!fullScreen);
    }

    public void updateFullScreenState() {
        if (fullScreen) {
            getOrCreateSubscription(null).applyFullScreen(fullScreen);
        }
    }

    @Override
    public WebViewConfig createStateHelper() {
        return new WebViewConfig(this) {
            @Override
            protected void configureSettings(WebSettings settings) {
                super.configureSettings(settings);
                settings.setAllowUniversalAccessFromFileURLs(true);
                settings.setMediaPlaybackRequiresUserGesture(false);
            }

            @Override
            public WebChromeClient createWebChromeClient() {
                // The activity must be a BaseActivity for the view lookups below. Both containers
                // are looked up once, when the client is created.
                final BaseActivity activity = (BaseActivity) VideoFragment.this.getActivity();
                AppLog.log("createWebChromeClient() activity=" + activity);
                View nonFullScreenView = activity.findContentView(R.id.non_full_screen_video_layout);
                ViewGroup fullScreenView = (ViewGroup) activity.findContentView(R.id.full_screen_video_layout);
                AppLog.log(" nonFullScreenView=" + nonFullScreenView + "; fullScreenView=" + fullScreenView);
                final OrientationEventListener listener = new OrientationEventListener(activity) {
                    @Override
                    public void onOrientationChanged(int orientation) {
                        // Angles are in degrees and the bounds are exclusive. A reading of 95 lies
                        // strictly between 80 and 100, so rotation goes back to the user setting
                        // and the listener turns itself off until the next toggle enables it
                        // again. A reading of 45 or 0 changes nothing.
                        if (isWithin(orientation, 90, 10) || isWithin(orientation, 270, 10)) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                            disable();
                        }
                    }

                    private boolean isWithin(int value, int target, int range) {
                        return (value > target - range && value < target + range);
                    }
                };
                videoChromeClient = new VideoWebChromeClient(nonFullScreenView, fullScreenView) {
                    @Override
                    public void onToggledFullScreen(boolean fullScreen) {
                        final BaseActivity activity = (BaseActivity) VideoFragment.this.getActivity();
                        AppLog.debug("VideoWebChromeClient.onToggledFullScreen(fullScreen=" + fullScreen + "), activity=" + activity);

                        MarketUtils.setVisible(activity.getTitleView(), !fullScreen);

                        // Full screen locks the activity to either landscape direction, and
                        // leaving it returns to sensor rotation. The listener is enabled again in
                        // both cases, so turning the device sideways afterwards releases the lock
                        // to the user setting.
                        activity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        listener.enable();

                        Window window = activity.getWindow();
                        WindowManager.LayoutParams attrs = window.getAttributes();
                        // Full screen also hides the status bar and keeps the display awake, and
                        // leaving full screen clears both flags.
                        if (fullScreen) {
                            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        } else {
                            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        }
                        window.setAttributes(attrs);
                        window.getDecorView().setSystemUiVisibility(fullScreen ? View.SYSTEM_UI_FLAG_LOW_PROFILE : 0);
                    }
                };
                return videoChromeClient;
            }


        };
    }

    /**
     * Returns true whenever both the WebView and the chrome client exist. In that case full-screen
     * video is closed first, and otherwise the whole web app is closed. Returns false when either
     * is missing, so the activity falls back to its default back handling.
     */
    public boolean handleBackPressed() {
        boolean handled = true;
        final WebView webView = getWebView();
        AppLog.log("VideoFragment.onBackPressed() webView=" + webView + "; videoWebChromeClient=" + videoChromeClient, true);
        if (webView != null && videoChromeClient != null) {
            final boolean videoChromeClientHandledBackPressed = videoChromeClient.handleBackPressed();
            AppLog.log(" handled by videoWebChromeClient=" + videoChromeClientHandledBackPressed, true);
            if (!videoChromeClientHandledBackPressed) {
                // fully exit web app instead back-navigation inside it.
                getOrCreateSubscription(null).closeWebApp();
            }
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setController(VideoSubscription subscription) {
        // Cached here so getOrCreateSubscription returns this instance instead of doing a lookup.
        this.subscription = subscription;
        super.setController(subscription);
    }

    public void collapseWebapp() {
        // Does nothing unless the fragment is resumed and its host is a NewsAndVideoActivity.
        if (isResumed()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof NewsAndVideoActivity) {
                ((NewsAndVideoActivity) activity).closeVideo();
            }
        }
    }

    public void toggleWebappSize(final String size, final String title) {
        AppLog.debug("VideoFragment.onToggleWebappSize() size=" + size + "; title=" + title);
        // The work is posted to the UI thread, and getActivity() must be non-null when this is
        // called.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Boolean webAppFullScreen = null;
                // Only "regular" (false) and "extended" (true) are mapped. Any other size leaves
                // the value null, and nothing changes.
                if (AppLog.areEqual(size, "regular")) {
                    webAppFullScreen = false;
                } else if (AppLog.areEqual(size, "extended")) {
                    webAppFullScreen = true;
                }
                AppLog.log("VideoFragment.onToggleWebappSize() size=" + size + "; webAppFullScreen=" + webAppFullScreen + "; title=" + title);
                if (webAppFullScreen != null) {
                    Fragment parentFragment = VideoFragment.this.getParentFragment();
                    if (parentFragment instanceof NewsAndVideoFragment) {
                        ((NewsAndVideoFragment) parentFragment).setWebAppFullScreen(webAppFullScreen, title);
                    }
                }
            }
        });
    }

    public boolean isVideoFullScreen() {
        return videoChromeClient != null && videoChromeClient.isFullScreen();
    }

    /** The video web app this fragment holds. */
    public VideoSubscription webApp() {
        return getOrCreateSubscription(null);
    }
}
