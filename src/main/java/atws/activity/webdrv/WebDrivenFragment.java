/*
 * Builds the screen for a web-driven page and ties it to a controller that the subclass creates.
 * createContentView inflates the web layout when TwsWebView is initialized. Otherwise, or if
 * inflation throws, it shows a fallback screen offering to install the system WebView. The
 * controller is created in both cases. loadWebApp starts the web app at most once until
 * onLoadFinished or clearLoadRequest clears the flag. Load and page events, plus saved-state
 * restore, go to a WebViewConfig helper, and the prompt dialog comes from the controller.
 */
package atws.activity.webdrv;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import utils.AppLog;

import atws.activity.base.BaseFragment;
import atws.app.AppContext;
import atws.app.R;
import atws.shared.activity.base.BaseActivityTypes;
import atws.shared.ui.component.GuardedWebView;
import atws.shared.ui.component.TwsWebView;
import atws.shared.util.MarketUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base class for fragments that control web driven views
 */
public abstract class WebDrivenFragment<T extends WebDrivenController<?>> extends BaseFragment<T> implements WebDrivenView, WebDrivenHost {

    private GuardedWebView webView;
    /**
     * True while a start request is outstanding; getAndSet makes concurrent loadWebApp calls start
     * the web app only once.
     */
    private final AtomicBoolean loadRequested = new AtomicBoolean(false);
    /**
     * Set by setController or lazily by getOrCreateController.
     */
    private WebDrivenController controller;
    private TextView loadingText;
    private ViewGroup container;
    /**
     * Runs during field initialization, before any subclass constructor body, so an override of
     * createStateHelper cannot rely on subclass fields.
     */
    private final WebViewConfig stateHelper = createStateHelper();

    /**
     * Return the original url
     */
    @Override
    public String getUrl() {
        // Null on the fallback screen or before the content view exists.
        return webView != null ? webView.getOriginalUrl() : null;
    }

    protected void setController(T controller) {
        this.controller = controller;
    }

    @Override
    protected void onInitState(Bundle bundle) {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays false when initialization is missing or inflation throws; then webView and
        // loadingText stay null and the fallback layout becomes the root.
        boolean success = false;
        try {
            if (TwsWebView.isInitialized()) {
                this.container = (ViewGroup) inflater.inflate(getLayoutId(), null);
                success = true;
            } else {
                AppLog.warning("CookieManager was not initialized");
                showNoWebView(inflater);
            }
        } catch (Exception e) {
            AppLog.error("Unable to initialize webview", e);
            showNoWebView(inflater);
        }

        if (success) {
            webView = (GuardedWebView) this.container.findViewById(R.id.tws_web_view);
            loadingText = (TextView) this.container.findViewById(R.id.loading_sign);
            stateHelper.restoreState(savedInstanceState);
        }
        // Created on the fallback screen too, so the controller accessors still have an object to
        // return.
        controller = getOrCreateController();
        return this.container;
    }

    protected int getLayoutId() {
        return R.layout.web_driven_layout;
    }

    public WebViewConfig createStateHelper() {
        return new WebViewConfig(this);
    }

    /**
     * Ensures only one load request is made.
     */
    @Override
    public void loadWebApp() {
        // getAndSet returns the old value: the first call sees false and starts the app, and later
        // calls see true and do nothing until the flag is cleared.
        if (!loadRequested.getAndSet(true)) {
            controller.startWebApp();
        }
    }

    @Override
    public boolean isBackEnabled() {
        return canNavigateBack();
    }

    /**
     * Clear the load request.
     */
    @Override
    public void clearLoadRequest() {
        loadRequested.set(false);
    }

    private void showNoWebView(LayoutInflater inflater) {
        container = (ViewGroup) inflater.inflate(R.layout.no_webview, null);

        Button button = (Button) container.findViewById(R.id.install_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String marketUrl = MarketUtils.getMarketUrl("com.google.android.webview");
                if (marketUrl != null) {
                    AppContext.instance().openUrl(marketUrl, false);
                } else {
                    AppLog.warning("Unable to open app market! " + marketUrl);
                }
            }
        });

        // Reached when WebView is initialized but inflation failed; the text then asks for an
        // install and restart, otherwise the layout's own message stays.
        if (TwsWebView.isInitialized()) {
            TextView errorMsg = (TextView) container.findViewById(R.id.error_msg);
            errorMsg.setText(R.string.PLEASE_INSTALL_WEBVIEW_RESTART);
        }
    }

    @Override
    public BaseActivityTypes<?> getBaseController() {
        return getOrCreateController();
    }

    private WebDrivenController getOrCreateController() {
        if (controller == null) {
            // A null bundle means the controller starts without saved state.
            controller = createController(null);
        }
        return controller;
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        if (webView != null) {
            // Not failed post creation.
            webView.saveState(outState);
        }
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public WebDrivenController getController() {
        return getOrCreateController();
    }

    @Override
    public View getRootView() {
        return container;
    }

    protected abstract WebDrivenController createController(Bundle bundle);

    @Override
    public TextView getLoadingText() {
        return loadingText;
    }

    @Override
    public void onLoadFinished(String url) {
        // Clearing the flag lets a later loadWebApp start the web app again.
        loadRequested.set(false);
        stateHelper.onLoadFinished(url);
    }

    @Override
    public void onLoadError(String errorUrl) {
        stateHelper.onLoadError(errorUrl);
    }

    @Override
    public void onPageUpdate(String url) {
        stateHelper.onPageUpdate(url);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        Dialog result;
        if (id == WebDrivenController.PROMPT_DIALOG) {
            result = controller.createDialog();

            // Drops the dialog from the activity once it is dismissed.
            result.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        // Discarding the managed dialog makes the activity call onCreateDialog
                        // again next time, so a fresh prompt is built.
                        activity.removeDialog(WebDrivenController.PROMPT_DIALOG);
                    }
                }
            });
        } else {
            result = super.onCreateDialog(id, args);
        }
        return result;
    }
}
