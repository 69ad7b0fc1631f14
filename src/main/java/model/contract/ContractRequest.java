package model.contract;

import java.io.Serializable;

/**
 * What a screen asks about a contract: its key ("conid@exchange") and the description to show.
 */
public class ContractRequest implements Serializable {
    private final String m_contractKey;
    private String m_description;

    public ContractRequest(String contractKey) {
        m_contractKey = contractKey;
    }

    public String getContractKey() {
        return m_contractKey;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        m_description = description;
    }
}
