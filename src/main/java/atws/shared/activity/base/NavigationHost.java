package atws.shared.activity.base;

import android.view.View;

/**
 * A screen with a navigation button in its toolbar.
 */
public interface NavigationHost {

    boolean isHamburgerShown();

    void onNavMenuClick(View view);
}
