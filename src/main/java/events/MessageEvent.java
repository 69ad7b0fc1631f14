package events;

import messages.FixMessage;

/**
 * A message from the server, handed on as an event.
 */
public class MessageEvent {
    private final FixMessage m_message;

    public MessageEvent(FixMessage message) {
        m_message = message;
    }

    public FixMessage message() {
        return m_message;
    }
}
