package atws.shared.activity.contractdetails;

import java.io.Serializable;

import model.contract.ContractRequest;

/**
 * The contract a contract details screen is opened for (extra "atws.contractdetails.data").
 */
public class ContractDetailsData implements Serializable {
    private final ContractRequest m_request;

    public ContractDetailsData(ContractRequest request) {
        m_request = request;
    }

    public ContractRequest request() {
        return m_request;
    }

    @Override
    public String toString() {
        return m_request.getDescription() + " " + m_request.getContractKey();
    }
}
