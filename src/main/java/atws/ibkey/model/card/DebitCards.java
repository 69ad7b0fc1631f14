package atws.ibkey.model.card;

/**
 * The debit cards linked to the second-factor key app.
 */
public final class DebitCards {
    /** Debug switch: several cards are shown. */
    public static boolean simulateMultiple;

    private DebitCards() {
    }
}
