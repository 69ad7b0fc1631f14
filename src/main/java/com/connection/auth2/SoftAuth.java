package com.connection.auth2;

/**
 * The sign-in with the second-factor key app of this device.
 */
public final class SoftAuth {
    /** Debug switch: a touch token is asked for after this sign-in too. */
    public static boolean forceTst;

    private SoftAuth() {
    }
}
