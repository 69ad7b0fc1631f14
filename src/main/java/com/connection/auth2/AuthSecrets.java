package com.connection.auth2;

import java.security.SecureRandom;

/**
 * The secrets of the sign-in: debug keys that replace the negotiated ones while set.
 */
public final class AuthSecrets {
    /** Whether the secrets are written to the log. */
    public static volatile boolean logging;
    /** The debug key k and the debug pc; null while not set. */
    public static volatile byte[] debugK;
    public static volatile byte[] debugPc;

    private AuthSecrets() {
    }

    public static void setLogging(boolean log) {
        logging = log;
    }

    /** Sets fresh random debug keys k and pc. */
    public static void setDebugKeys() {
        SecureRandom random = new SecureRandom();
        byte[] k = new byte[32];
        byte[] pc = new byte[32];
        random.nextBytes(k);
        random.nextBytes(pc);
        debugK = k;
        debugPc = pc;
    }

    public static void clearDebugKey() {
        debugK = null;
    }
}
