/*
 * Builds a horizontal bar in code: a navigation TextView, hidden until an icon is set, then a
 * title. The title is the layout given by id, and its title_text view takes the text when present;
 * otherwise a plain TextView is added for it. setNavigationIcon shows the button with an icon, a
 * word and a content description, or hides it.
 */
package atws.shared.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import atws.app.R;
import atws.shared.util.MarketUtils;

/**
 * A screen's title bar: a navigation button and the screen's title layout.
 */
public class TwsToolbar extends LinearLayout {

    /** The icons of the navigation button. */
    public enum NavigationIcon {
        BACK(R.drawable.nav_back, R.string.NAV_BACK),
        HAMBURGER(R.drawable.nav_hamburger, R.string.NAV_MENU);

        /**
         * Resource ids of the drawable and of the word shown beside it.
         */
        private final int m_drawable;
        private final int m_word;

        NavigationIcon(int drawable, int word) {
            m_drawable = drawable;
            m_word = word;
        }
    }

    private final TextView m_navigation;
    private final View m_titleLayout;
    private final TextView m_titleView;

    public TwsToolbar(Context context, int titleLayoutId) {
        super(context);
        setId(R.id.tws_toolbar);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(MarketUtils.getThemeColor(context, R.attr.windowTitleBG));
        // The bar and the navigation button share the standard action bar height.
        int height = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        m_navigation = new TextView(context);
        m_navigation.setId(R.id.toolbar_navigation);
        m_navigation.setVisibility(GONE);
        m_navigation.setGravity(Gravity.CENTER_VERTICAL);
        m_navigation.setTextColor(0xFFFFFFFF);
        addView(m_navigation, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        // An id of 0 means no title layout; attachToRoot is false so that the layout params set
        // below apply.
        View title = titleLayoutId != 0 ? LayoutInflater.from(context).inflate(titleLayoutId, this, false) : null;
        TextView titleView = title != null ? (TextView) title.findViewById(R.id.title_text) : null;
        // With no layout, or one without title_text, a fallback TextView of weight 1 is added
        // before the layout. In the second case both split the width equally, and setTitleText
        // changes the fallback, not the layout.
        if (titleView == null) {
            titleView = new TextView(context);
            titleView.setId(R.id.title_text);
            addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // The inflated layout takes the remaining width with weight 1 and the full bar height.
        if (title != null) {
            addView(title, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        m_titleLayout = title;
        m_titleView = titleView;
    }

    public View getTitleView() {
        return m_titleView;
    }

    /** The title layout that the screen names, or null. */
    public View getTitleLayout() {
        return m_titleLayout;
    }

    public void setTitleText(String text) {
        m_titleView.setText(text);
    }

    public View getNavigationView() {
        return m_navigation;
    }

    /** Shows the icon; null hides the navigation button. */
    public void setNavigationIcon(NavigationIcon icon) {
        m_navigation.setVisibility(icon == null ? GONE : VISIBLE);
        if (icon != null) {
            // The drawable goes left of the text. The text is the icon's word from resources, and
            // the content description is the enum name, such as BACK.
            m_navigation.setCompoundDrawablesWithIntrinsicBounds(icon.m_drawable, 0, 0, 0);
            m_navigation.setText(icon.m_word);
            m_navigation.setContentDescription(icon.name());
        }
    }
}
