package com.connection.auth2;

/**
 * Settings of the sign-in.
 */
public final class AuthSettings {
    /** Debug switch: the server is taken to ask for SSL. */
    public static boolean simulateNeedSsl;

    private AuthSettings() {
    }

    public static boolean isNeedSsl() {
        return simulateNeedSsl;
    }
}
