package atws.shared.activity.closeallpositions;

/**
 * A limit order was chosen without a valid limit price.
 */
public class NoLimitPriceException extends Exception {
    public NoLimitPriceException(String text) {
        super("No valid limit price: '" + text + "'");
    }
}
