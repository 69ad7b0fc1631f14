/*
 * Stand-in for the second-factor key app's API (outside code): a debit card linked to the key app.
 */
package IBKeyApi;

public class DebitCard {
    public final String id;
    public final boolean locked;

    public DebitCard(String id, boolean locked) {
        this.id = id;
        this.locked = locked;
    }

    @Override
    public String toString() {
        return id + (locked ? " (locked)" : "");
    }
}
