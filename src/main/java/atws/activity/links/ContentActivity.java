/*
 * Shows the HTML from the intent's HTML extra as styled text in a scrolling view, with links that
 * can be tapped.
 */
package atws.activity.links;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ScrollView;
import android.widget.TextView;

import atws.activity.base.BaseActivity;

/**
 * Shows a piece of HTML content (extra HTML).
 */
public class ContentActivity extends BaseActivity<Object> {
    public static final String HTML = "atws.content.html";

    @Override
    protected void onInitState(Bundle savedInstanceState) {
        TextView text = new TextView(this);
        // Converts 16 dp to pixels: at density 2.0 the padding is 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        String html = getIntent().getStringExtra(HTML);
        // A missing extra shows an empty page instead of passing null to Html.fromHtml.
        text.setText(Html.fromHtml(html != null ? html : ""));
        // Without this movement method, the links in the text would not react to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
