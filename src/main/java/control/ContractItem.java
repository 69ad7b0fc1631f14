package control;

/**
 * A contract as the lists show it: its key ("conid@exchange") and its description.
 */
public class ContractItem {
    private final String m_contractKey;
    private final String m_description;

    public ContractItem(String contractKey, String description) {
        m_contractKey = contractKey;
        m_description = description;
    }

    public String getContractKey() {
        return m_contractKey;
    }

    public String getDescription() {
        return m_description;
    }
}
