package atws.shared.app;

import demo.DemoMail;

/**
 * A demo mail registered with the demo configuration, and its state.
 */
public class DemoMailEntry {
    private final DemoMail m_mail;
    private State m_state;

    public DemoMailEntry(DemoMail mail) {
        m_mail = mail;
    }

    public DemoMail mail() {
        return m_mail;
    }

    public State state() {
        return m_state;
    }

    public void setState(State state) {
        m_state = state;
    }

    /**
     * The state of a demo mail.
     */
    public enum State {
        NEW
    }
}
