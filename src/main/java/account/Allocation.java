package account;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An allocation of an advisor: a model, group or profile, named as an account, with its member
 * accounts and, per member, its sub-accounts.
 */
public class Allocation {
    private final Account m_account;
    private final Kind m_type;
    private final List<Account> m_members = new ArrayList<>();
    private final Map<Account, List<Account>> m_subAccounts = new LinkedHashMap<>();

    public Allocation(Account account, Kind type) {
        m_account = account;
        m_type = type;
    }

    public Account account() {
        return m_account;
    }

    public Kind getType() {
        return m_type;
    }

    public List<Account> getMembers() {
        return m_members;
    }

    public boolean hasSubAccounts() {
        return !m_subAccounts.isEmpty();
    }

    public Map<Account, List<Account>> getSubAccounts() {
        return m_subAccounts;
    }

    /**
     * The kind of an allocation.
     */
    public enum Kind {
        MODEL, GROUP, PROFILE
    }
}
