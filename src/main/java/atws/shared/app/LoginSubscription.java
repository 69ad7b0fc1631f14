package atws.shared.app;

import control.Control;
import events.MessageEvent;

/**
 * The logged-in session's subscription: the messages posted to its sink reach the app's handlers as
 * if the server had sent them.
 */
public class LoginSubscription {
    private final MessageSink m_sink = new MessageSink();

    public MessageSink messageSink() {
        return m_sink;
    }

    /**
     * Where the session's messages go.
     */
    public static class MessageSink {
        public void post(MessageEvent event) {
            Control.getInstance().getDispatcher().processor().injectMessage(event.message());
        }
    }
}
