/*
 * Swaps the WebView's full-screen video view in and out of a dedicated container, hiding the
 * inline layout in the meantime. Showing and hiding are both posted to a Handler, and the
 * fullScreen flag, saved callback and saved layout are set in those posted steps. Subclasses learn
 * of each switch through onToggledFullScreen, which is called last. A back press leaves full
 * screen when it is active and is otherwise reported as unhandled.
 */
package atws.activity.video;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import utils.AppLog;

class VideoWebChromeClient extends WebChromeClient {

    private final View nonFullScreenView;
    private final ViewGroup fullScreenView;
    /**
     * Set when a view is shown and cleared on hide.
     */
    private CustomViewCallback m_customViewCallback;
    private FrameLayout m_fullScreenLayout;
    private boolean fullScreen;

    public boolean isFullScreen() {
        return fullScreen;
    }

    VideoWebChromeClient(View nonFullScreenView, ViewGroup fullScreenView) {
        super();
        AppLog.debug("VideoWebChromeClient<> nonFullScreenView=" + nonFullScreenView + "; fullScreenView=" + fullScreenView);
        this.nonFullScreenView = nonFullScreenView;
        this.fullScreenView = fullScreenView;
    }

    @Override
    public void onShowCustomView(final View view, final CustomViewCallback callback) {
        try
        {
            AppLog.debug("onShowCustomView: " + view);
            // Views other than FrameLayout are ignored, so full screen is never entered for them.
            if (view instanceof FrameLayout) {
                // new Handler() binds to the calling thread's looper, so the swap runs later on
                // that same thread, and fullScreen stays false until it does.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                    FrameLayout frame = (FrameLayout) view;
                    AppLog.debug(" focusedChild: " + frame.getFocusedChild() + "; m_nonFullScreenView: " + nonFullScreenView + "; m_fullScreenView: " + fullScreenView);
                    m_customViewCallback = callback;
                    m_fullScreenLayout = frame;
                    nonFullScreenView.setVisibility(View.GONE);
                    fullScreenView.addView(m_fullScreenLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    fullScreenView.setVisibility(View.VISIBLE);
                    fullScreen = true;
                    onToggledFullScreen(true);
                        } catch (Exception e1) {
                            AppLog.error("onShowCustomView.post error: " + e1, e1);
                        }
                    }
            });

            }
        }
        catch (Exception e)
        {
            AppLog.error("onShowCustomView error: " + e, e);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, final CustomViewCallback callback) {
        // The requested orientation is dropped, because rotation is handled by the
        // onToggledFullScreen override instead.
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        AppLog.debug("onHideCustomView() m_isVideoFullScreen=" + fullScreen);
        if (fullScreen) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // The callback is notified only while the container is still attached to a
                    // window. The views are restored either way.
                    if (fullScreenView.isAttachedToWindow() && m_customViewCallback != null) {
                        try {
                            m_customViewCallback.onCustomViewHidden();
                        } catch (Exception e) {
                            AppLog.error("Error calling callback.onCustomViewHidden(): " + e, e);
                        }
                    }
                    nonFullScreenView.setVisibility(View.VISIBLE);
                    fullScreenView.removeView(m_fullScreenLayout);
                    fullScreenView.setVisibility(View.GONE);
                    fullScreen = false;
                    m_customViewCallback = null;
                    onToggledFullScreen(false);
                }
            });

        }
    }

    /**
     * Empty hook, run on the posted thread after each switch with the new state.
     */
    public void onToggledFullScreen(boolean fullScreen) {
    }

    public boolean handleBackPressed() {
        AppLog.log("VideoWebChromeClient.onBackPressed() m_isVideoFullScreen=" + fullScreen);
        boolean handled;
        if (fullScreen) {
            // Returns true before the posted hide has run, so isFullScreen still reads true until
            // then.
            onHideCustomView();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
