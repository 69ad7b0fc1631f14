package messages;

/**
 * The wire format: a message is tag=value fields joined by DELIMITER; messages are separated by
 * END on the connection.
 */
public final class FixFormat {
    public static final char DELIMITER = '\u0001';
    public static final char END = '\n';

    private FixFormat() {
    }
}
