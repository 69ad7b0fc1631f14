package com.connection.auth2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A stored token: its user, bytes, type, timestamp and the time of the key it came from.
 */
public class AuthToken {
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private final String m_user;
    private final TokenPayload m_payload;
    private final TokenType m_type;
    private final long m_timestamp;
    private final long m_keyTime;

    public AuthToken(String user, TokenPayload payload, TokenType type, long timestamp, long keyTime) {
        m_user = user;
        m_payload = payload;
        m_type = type;
        m_timestamp = timestamp;
        m_keyTime = keyTime;
    }

    public AuthToken(String user, TokenPayload payload, TokenType type, long timestamp) {
        this(user, payload, type, timestamp, 0);
    }

    public String user() {
        return m_user;
    }

    public TokenType type() {
        return m_type;
    }

    public long timestamp() {
        return m_timestamp;
    }

    public long keyTime() {
        return m_keyTime;
    }

    public byte[] data() {
        return m_payload.bytes();
    }

    public TokenPayload payload() {
        return m_payload;
    }

    /** Names the token without its bytes. */
    @Override
    public String toString() {
        return m_type + "[user=" + m_user + ", time=" + DATE_FORMAT.format(new Date(m_timestamp)) + ", "
                + (m_payload.isEmpty() ? 0 : data().length) + " bytes " + m_payload.source() + "]";
    }

    // The push service's token (SST_TOKEN): the server share and the endpoint registered with it.
    private com.connection.data.PcAuthData m_serverShare;
    private String m_endpoint;

    public AuthToken(String user, com.connection.data.PcAuthData serverShare, String endpoint, long timestamp) {
        this(user, new TokenPayload(serverShare.getKey(), TokenPayload.PayloadSource.STORAGE), TokenType.SST_TOKEN, timestamp);
        m_serverShare = serverShare;
        m_endpoint = endpoint;
    }

    /** The push endpoint; null for other tokens. */
    public String getEndpoint() {
        return m_endpoint;
    }

    /** The push service's server share; null for other tokens. */
    public com.connection.data.PcAuthData getServerShare() {
        return m_serverShare;
    }
}
