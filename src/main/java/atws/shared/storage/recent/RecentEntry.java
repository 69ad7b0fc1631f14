/*
 * Wraps one contract so the recents list can hold it; the contract is set once and never replaced.
 */
package atws.shared.storage.recent;

import control.ContractItem;

/**
 * A contract of the recents database.
 */
public class RecentEntry {
    private final ContractItem m_contract;

    public RecentEntry(ContractItem contract) {
        m_contract = contract;
    }

    public ContractItem getContract() {
        return m_contract;
    }
}
