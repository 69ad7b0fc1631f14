package atws.shared.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
        BACK(R.drawable.nav_back),
        HAMBURGER(R.drawable.nav_hamburger);

        private final int m_drawable;

        NavigationIcon(int drawable) {
            m_drawable = drawable;
        }
    }

    private final ImageView m_navigation;
    private final View m_titleLayout;
    private final TextView m_titleView;

    public TwsToolbar(Context context, int titleLayoutId) {
        super(context);
        setId(R.id.tws_toolbar);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(MarketUtils.getThemeColor(context, R.attr.windowTitleBG));
        int height = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        m_navigation = new ImageView(context);
        m_navigation.setId(R.id.toolbar_navigation);
        m_navigation.setVisibility(GONE);
        addView(m_navigation, new LayoutParams(height, height));
        View title = titleLayoutId != 0 ? LayoutInflater.from(context).inflate(titleLayoutId, this, false) : null;
        TextView titleView = title != null ? (TextView) title.findViewById(R.id.title_text) : null;
        if (titleView == null) {
            titleView = new TextView(context);
            titleView.setId(R.id.title_text);
            addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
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
            m_navigation.setImageResource(icon.m_drawable);
            m_navigation.setContentDescription(icon.name());
        }
    }
}
