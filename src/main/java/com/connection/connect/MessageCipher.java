package com.connection.connect;

import com.connection.util.StatCounter;

/**
 * The encryption of the messages on the wire.
 */
public final class MessageCipher {
    /** Statistics of the encryption, counted while enabled (off at start). */
    public static final StatCounter stats = new StatCounter();

    static {
        stats.setEnabled(false);
    }

    private MessageCipher() {
    }
}
