package com.connection.auth2;

/**
 * Token bytes as the key manager gives them.
 */
public final class TokenBlob {
    private final byte[] m_bytes;

    private TokenBlob(byte[] bytes) {
        m_bytes = bytes;
    }

    public static TokenBlob of(byte[] bytes) {
        return new TokenBlob(bytes);
    }

    public byte[] bytes() {
        return m_bytes;
    }
}
