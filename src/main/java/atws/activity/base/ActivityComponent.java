package atws.activity.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import atws.shared.activity.base.BaseActivityTypes;

/**
 * A part of a screen (a fragment) with its own controller.
 */
public interface ActivityComponent {

    Activity getHostActivity();

    Fragment getFragment();

    View findViewById(int id);

    default BaseActivityTypes<?> getBaseController() {
        return null;
    }

    /** Drops a contract from the recent contracts the component shows; most show none. */
    default void removeRecent(control.ContractItem contract) {
    }
}
