package atws.shared.activity.orderentry;

import java.util.EnumSet;
import java.util.Set;

/**
 * Attached orders forced to be allowed for working orders.
 */
public class AttachOrderSimulation {
    private static final Set<Kind> s_forced = EnumSet.noneOf(Kind.class);

    private AttachOrderSimulation() {
    }

    /** Switches forcing the kind; returns whether it is forced now. */
    public static synchronized boolean toggleForced(Kind kind) {
        if (!s_forced.remove(kind)) {
            s_forced.add(kind);
        }
        return s_forced.contains(kind);
    }

    /**
     * The kinds of attached orders.
     */
    public enum Kind {
        PROFIT_TAKER, STOP_LOSS
    }
}
