package cloud.api;

/**
 * The operations on the broker's cloud storage.
 */
public final class CloudOps {
    private static volatile boolean s_logging;
    private static volatile boolean s_useLocalAddress;

    private CloudOps() {
    }

    /** Whether the cloud addresses used are logged. */
    public static void setLogging(boolean logging) {
        s_logging = logging;
    }

    public static boolean isLogging() {
        return s_logging;
    }

    /** Whether the cloud is reached at a local address. */
    public static void setUseLocalAddress(boolean useLocalAddress) {
        s_useLocalAddress = useLocalAddress;
    }
}
