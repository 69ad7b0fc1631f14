package requests;

import messages.FixMessage;

/**
 * A bulletin the server sent; its type tells how it is shown.
 */
public class BulletinMessage {
    public static final String POPUP = "POPUP";
    public static final String POPUP_TEXT = "POPUP_TEXT";

    private final FixMessage m_message;

    public BulletinMessage(FixMessage message) {
        m_message = message;
    }

    public FixMessage message() {
        return m_message;
    }
}
