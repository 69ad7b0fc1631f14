package atws.activity.selectcontract;

/**
 * The types of the contract search.
 */
public interface SelectContractTypes {
    /** Where the search is started from. */
    enum SearchMode {
        CALENDAR,
        PORTFOLIO
    }
}
