package atws.activity.base;

import android.view.View;

/**
 * Something with a view that is clicked and the action a click runs.
 */
public interface ClickTarget {
    boolean hasClickView();

    View getClickView();

    void performClick();
}
