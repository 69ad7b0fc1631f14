package atws.shared.app;

/**
 * The check of the server names in the SSL certificates.
 */
public final class HostnameVerifier {
    /** Debug switch: every certificate is taken as bad. */
    public static boolean simulateBadCertificate;

    private HostnameVerifier() {
    }
}
