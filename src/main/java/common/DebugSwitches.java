package common;

/**
 * The master switch of the debug features.
 */
public final class DebugSwitches {
    public static boolean enabled;

    private DebugSwitches() {
    }
}
