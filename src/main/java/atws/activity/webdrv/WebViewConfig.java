package atws.activity.webdrv;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import atws.shared.app.UiThread;
import utils.AppLog;

/**
 * Sets up a web-driven fragment's web view (settings, clients, the page's bridge), restores its
 * state and carries texts to the page.
 */
public class WebViewConfig {
    /** The name the page reaches the bridge by. */
    public static final String BRIDGE = "twsBridge";

    private final WebDrivenFragment m_fragment;

    public WebViewConfig(WebDrivenFragment fragment) {
        m_fragment = fragment;
    }

    /** Sets up the freshly inflated web view, restores its saved state and starts the web app. */
    public void restoreState(Bundle state) {
        WebView webView = m_fragment.getWebView();
        configureSettings(webView.getSettings());
        webView.setWebChromeClient(createWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                setLoading(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                m_fragment.onLoadFinished(url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                m_fragment.onPageUpdate(url);
            }
        });
        webView.addJavascriptInterface(new Bridge(), BRIDGE);
        if (state != null) {
            webView.restoreState(state);
        }
        m_fragment.getController().activate();
    }

    protected void configureSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public WebChromeClient createWebChromeClient() {
        return new WebChromeClient();
    }

    public void onLoadFinished(String url) {
        setLoading(false);
    }

    /** Delivers a text, such as an action {"action":...}, to the page. */
    public void onLoadError(String text) {
        post(m_fragment.getWebView(), text);
    }

    public void onPageUpdate(String url) {
        AppLog.debug("Web app page " + url);
    }

    private void setLoading(boolean loading) {
        View loadingText = m_fragment.getLoadingText();
        if (loadingText != null) {
            loadingText.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /** Posts a text to the page's function; nothing without a web view. */
    static void post(WebView webView, String text) {
        if (webView != null) {
            webView.evaluateJavascript(WebDrivenController.PAGE_FUNCTION + "(" + JSONObject.quote(text) + ")", null);
        }
    }

    /**
     * What the page calls: postMessage(JSON text of {"action":..., "data":{...}}). It runs on a
     * bridge thread, so the message is handed to the UI thread.
     */
    public class Bridge {
        @JavascriptInterface
        public void postMessage(final String json) {
            UiThread.post(() -> m_fragment.getController().onPageMessage(json));
        }
    }
}
