/*
 * Exposes a web-driven screen's web view, controller, loading text, root view and host activity,
 * and lets callers load or check back navigation.
 */
package atws.activity.webdrv;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public interface WebDrivenView {

    public WebView getWebView();

    public WebDrivenController getController();

    public TextView getLoadingText();

    public Activity getHostActivity();

    public View getRootView();

    public void loadWebApp();

    public boolean isBackEnabled();
}
