package atws.ibkey.model.seamless;

/**
 * Login confirmed by the second-factor key app of this device, without a code typed.
 */
public final class SeamlessLogin {
    /** Debug switch: the confirmation succeeds. */
    public static boolean simulateOk;

    private SeamlessLogin() {
    }
}
