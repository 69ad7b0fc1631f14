package com.connection.auth2;

/**
 * A token's bytes and what form they are in.
 */
public class TokenPayload {
    /**
     * The form of the bytes: ready for the connection, or as kept in storage.
     */
    public enum PayloadSource { PC_READY, STORAGE }

    private final byte[] m_bytes;
    private final PayloadSource m_source;

    public TokenPayload(byte[] bytes, PayloadSource source) {
        m_bytes = bytes;
        m_source = source;
    }

    public byte[] bytes() {
        return m_bytes;
    }

    public PayloadSource source() {
        return m_source;
    }

    public boolean isEmpty() {
        return m_bytes == null || m_bytes.length == 0;
    }
}
