/*
 * Holds a process-wide static flag that is false until the first toggle. toggle flips it and
 * isEnabled reads it.
 */
package atws.activity.base;

/**
 * Debug switch: screens shown as fragments.
 */
public final class FragmentMode {
    private static boolean s_enabled;

    private FragmentMode() {
    }

    public static void toggle() {
        s_enabled = !s_enabled;
    }

    public static boolean isEnabled() {
        return s_enabled;
    }
}
