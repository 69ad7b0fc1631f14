package com.connection.secure;

/**
 * The secured start of a connection.
 */
public final class SecureConnect {
    /** Debug switch: the secured start fails. */
    public static boolean simulateFailure;

    private SecureConnect() {
    }
}
