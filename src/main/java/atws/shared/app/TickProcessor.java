package atws.shared.app;

/**
 * Debug switch of the market data ticks: the next tick gets stuck.
 */
public final class TickProcessor {
    public static boolean simulateStuck;

    private TickProcessor() {
    }
}
