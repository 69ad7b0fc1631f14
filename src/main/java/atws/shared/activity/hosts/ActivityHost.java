package atws.shared.activity.hosts;

import atws.shared.activity.base.BaseActivityTypes;

/**
 * A screen that hosts a shared controller; the screen's own methods fulfil it.
 */
public interface ActivityHost {

    /** The screen's controller. */
    BaseActivityTypes getController();
}
