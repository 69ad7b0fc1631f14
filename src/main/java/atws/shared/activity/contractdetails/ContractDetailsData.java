package atws.shared.activity.contractdetails;

import java.io.Serializable;

import model.contract.ContractRequest;

/**
 * The contract a contract details or order entry screen is opened for (extra
 * "atws.contractdetails.data").
 */
public class ContractDetailsData implements Serializable {
    private final String m_conidEx;
    private final String m_symbol;
    private final String m_secType;
    private final String m_description;

    /** The arguments other than conidEx, symbol and secType are not known here; callers pass null and they are not kept. */
    public ContractDetailsData(String conidEx, String symbol, Object arg3, String secType, Object arg5, Object arg6,
                               Object arg7, Object arg8, Object arg9, Object arg10, Object arg11) {
        m_conidEx = conidEx;
        m_symbol = symbol;
        m_secType = secType;
        m_description = null;
    }

    public ContractDetailsData(ContractRequest request) {
        m_conidEx = request.getContractKey();
        m_symbol = null;
        m_secType = null;
        m_description = request.getDescription();
    }

    public String conidEx() {
        return m_conidEx;
    }

    public String symbol() {
        return m_symbol;
    }

    public String secType() {
        return m_secType;
    }

    public String description() {
        return m_description;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{m_description, m_symbol, m_secType, m_conidEx}) {
            if (part != null) {
                text.append(text.length() > 0 ? " " : "").append(part);
            }
        }
        return text.toString();
    }
}
