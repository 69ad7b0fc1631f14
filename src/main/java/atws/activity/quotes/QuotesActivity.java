/*
 * Builds a vertical column of text rows inside a scroll view, one per quote row of the
 * subscription's current page, each labelled with its quote's key. The subscription is reused from
 * the retained presenter when there is one, so a recreated screen keeps its page tracker;
 * otherwise a new one is made.
 */
package atws.activity.quotes;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import atws.activity.base.BaseActivity;
import atws.shared.activity.base.BaseActivityTypes;
import data.quotes.QuoteRow;

/**
 * The watchlist screen: the rows of the page shown.
 */
public class QuotesActivity extends BaseActivity<QuotesSubscription> {
    private QuotesSubscription m_subscription;
    private LinearLayout m_rows;

    @Override
    protected void onInitState(Bundle savedInstanceState) {
        Object retained = getRetainedPresenter();
        m_subscription = retained instanceof QuotesSubscription ? (QuotesSubscription) retained
                : new QuotesSubscription(getControllerArgs());
        m_rows = new LinearLayout(this);
        m_rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(m_rows);
        setContentView(scroll);
        refreshPages();
    }

    @Override
    public BaseActivityTypes getController() {
        return m_subscription;
    }

    public QuotesSubscription quotesSubscription() {
        return m_subscription;
    }

    /** Shows the rows of the page again. */
    public void refreshPages() {
        // Old rows are cleared first, so repeated calls do not stack duplicate rows.
        m_rows.removeAllViews();
        for (QuoteRow row : m_subscription.page().rows()) {
            TextView text = new TextView(this);
            text.setText(row.quote().getKey());
            m_rows.addView(text);
        }
    }
}
