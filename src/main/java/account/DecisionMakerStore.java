package account;

/**
 * The decision maker of the user's trading settings, as the settings page last reported it.
 */
public enum DecisionMakerStore {
    INSTANCE;

    private volatile String m_decisionMaker;

    public void updateDecisionMaker(String decisionMaker) {
        m_decisionMaker = decisionMaker;
    }

    /** The last reported decision maker; null before any report. */
    public String decisionMaker() {
        return m_decisionMaker;
    }
}
