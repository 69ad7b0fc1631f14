package atws.shared.app;

/**
 * Logging the user out after a time without use.
 */
public final class AutoLogout {
    /** Debug switch: the time in minutes in place of the usual one; null while not simulated. */
    public static Integer simulatedMinutes;

    private AutoLogout() {
    }

    /** The time in minutes after which the user is logged out; 0 for never. */
    public static int getMinutes() {
        Integer simulated = simulatedMinutes;
        return simulated != null ? simulated : 0;
    }
}
