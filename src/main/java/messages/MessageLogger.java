package messages;

/**
 * How the messages are logged.
 */
public final class MessageLogger {
    /** Whether the personal data in logged messages is limited. */
    public static boolean limitPii;

    private MessageLogger() {
    }
}
