package atws.shared.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the web-driven screens. simulateFailure makes its creation fail, so that the
 * screens show their no-web-view layout.
 */
public class GuardedWebView extends WebView {
    public static boolean simulateFailure;

    public GuardedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (simulateFailure) {
            throw new IllegalStateException("Simulated web view failure");
        }
    }
}
