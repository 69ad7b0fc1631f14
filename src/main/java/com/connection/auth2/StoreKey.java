package com.connection.auth2;

import com.connection.data.PcAuthData;

/**
 * The key a login gives for storing a token ('K'): its type, key data and time.
 */
public class StoreKey {
    private final TokenType m_type;
    private final PcAuthData m_authData;
    private final long m_time;

    public StoreKey(TokenType type, PcAuthData authData, long time) {
        m_type = type;
        m_authData = authData;
        m_time = time;
    }

    public TokenType type() {
        return m_type;
    }

    public PcAuthData authData() {
        return m_authData;
    }

    public long time() {
        return m_time;
    }

    public String toDebugString() {
        return m_type + " " + toDebugString(m_authData) + " at " + m_time;
    }

    /** Describes key data without showing its bytes. */
    public static String toDebugString(PcAuthData data) {
        return data == null ? "null" : "PcAuthData[" + data.getType() + ", "
                + (data.getKey() == null ? 0 : data.getKey().length) + " bytes]";
    }
}
