package atws.activity.selectcontract;

/**
 * Types of the contract search screen.
 */
public interface SelectContractTypes {

    /** What the screen searches for: calendar events of a contract, or a symbol in the portfolio. */
    enum SearchMode {
        CALENDAR, PORTFOLIO
    }
}
