package atws.shared.intro;

/**
 * A feature new to the user and whether he is done with its intro.
 */
public class NewFeature {
    private final String m_name;
    private final State m_state;

    public NewFeature(String name, State state) {
        m_name = name;
        m_state = state;
    }

    public String getName() {
        return m_name;
    }

    public State getState() {
        return m_state;
    }

    /**
     * The state of a new feature.
     */
    public enum State {
        NEW, DONE
    }
}
