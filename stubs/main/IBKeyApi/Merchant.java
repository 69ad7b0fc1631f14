/*
 * Stand-in for the second-factor key app's API (outside code): a merchant of the debit cards.
 */
package IBKeyApi;

public class Merchant {
    public final String name;

    public Merchant(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
