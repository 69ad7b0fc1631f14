package account;

import control.Control;

/**
 * Looks up the accounts of the user logged in.
 */
public final class Accounts {
    private Accounts() {
    }

    /** The account with this name; null when there is none. */
    public static Account findByName(String name) {
        for (Account account : Control.getInstance().accounts()) {
            if (account.name().equals(name)) {
                return account;
            }
        }
        return null;
    }

    /** The account of the allocation with this id; null when there is none. */
    public static Account findByAllocationId(String id) {
        for (Allocation allocation : Control.getInstance().getAllocationManager().getAllocations()) {
            if (allocation.account().name().equals(id)) {
                return allocation.account();
            }
        }
        return null;
    }
}
