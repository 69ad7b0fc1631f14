package atws.shared.app;

/**
 * Debug switches of the app: memory logging and a phone shown as a tablet.
 */
public final class DebugSettings {
    public static boolean logMemory;
    public static boolean simulateTablet;

    private DebugSettings() {
    }
}
