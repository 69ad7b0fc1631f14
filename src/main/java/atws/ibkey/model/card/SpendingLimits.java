package atws.ibkey.model.card;

import utils.DebugFlag;

/**
 * How much the user may spend with the debit cards.
 */
public final class SpendingLimits {
    /** Debug switches: the answer is an error, or OK. */
    public static boolean simulateError;
    public static boolean simulateOk;
    public static final DebugFlag allowed = new DebugFlag.Named("How much can I spend:");

    private SpendingLimits() {
    }
}
