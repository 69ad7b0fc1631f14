package charts;

/**
 * Debug switch: the charts' studies simulated.
 */
public final class StudySimulation {
    public static boolean enabled;

    private StudySimulation() {
    }
}
