package atws.activity.ibkey.migrate;

/**
 * Moving the second-factor key from another installation.
 */
public final class MigrationFlow {
    private MigrationFlow() {
    }

    /**
     * What follows when the migration can't be done.
     */
    public enum Fallback {
        NO_FALLBACK
    }
}
