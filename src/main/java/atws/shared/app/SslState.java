package atws.shared.app;

import atws.shared.persistent.SharedStorageHolder;

/**
 * Whether the connections to a domain use SSL, kept in the shared storage.
 */
public final class SslState {
    private SslState() {
    }

    public static void set(String domain, Mode mode) {
        SharedStorageHolder.instance().sslInfo(domain).setState(mode.name());
    }

    /**
     * SSL on or off.
     */
    public enum Mode {
        ON,
        OFF
    }
}
