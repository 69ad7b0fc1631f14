package com.connection.auth2;

/**
 * The kinds of stored tokens.
 */
public enum TokenType {
    /** Session token: logs in again for a short time after a login. */
    ST_TOKEN("ST", true, true),
    /** Touch token released by a fingerprint. */
    TST_TOKEN("TST", false, true),
    /** Touch token released by the device lock (PIN). */
    TST_PIN_TOKEN("TSTP", false, true),
    /** Server share token of the push service; kept with the others, logs nobody in. */
    SST_TOKEN("SST", false, false);

    private final String m_code;
    private final boolean m_supportsSt;
    private final boolean m_loginToken;

    TokenType(String code, boolean supportsSt, boolean loginToken) {
        m_code = code;
        m_supportsSt = supportsSt;
        m_loginToken = loginToken;
    }

    public String code() {
        return m_code;
    }

    /** Whether a store key of this type may be saved as a session token. */
    public boolean supportsSt() {
        return m_supportsSt;
    }

    public boolean isLoginToken() {
        return m_loginToken;
    }
}
