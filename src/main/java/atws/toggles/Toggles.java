package atws.toggles;

import utils.DebugFlag;

/**
 * The app's toggled features.
 */
public final class Toggles {
    /** Push notifications. */
    public static final DebugFlag pushState = new DebugFlag.Named("Push state:");

    private Toggles() {
    }
}
