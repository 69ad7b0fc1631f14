package com.connection.data;

/**
 * Key material of a login: a kind and its key bytes.
 */
public class PcAuthData {
    private final int m_type;
    private final byte[] m_key;

    public PcAuthData(int type, byte[] key) {
        m_type = type;
        m_key = key;
    }

    public int getType() {
        return m_type;
    }

    public byte[] getKey() {
        return m_key;
    }
}
