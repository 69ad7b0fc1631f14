package atws.shared.auth;

/**
 * The adverts of the sign-in through the key app (sDSA).
 */
public final class DsaAds {
    /** Whether the adverts are shown. */
    public static boolean enabled;

    private DsaAds() {
    }
}
