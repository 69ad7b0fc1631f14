package com.connection.auth2;

/**
 * What a login did: whether it succeeded, whether it asked for a touch token and of which kind.
 */
public class AuthEvent {
    private final boolean m_loggedIn;
    private final boolean m_tstRequested;
    private final boolean m_pinLogin;

    public AuthEvent(boolean loggedIn, boolean tstRequested, boolean pinLogin) {
        m_loggedIn = loggedIn;
        m_tstRequested = tstRequested;
        m_pinLogin = pinLogin;
    }

    public boolean isLoggedIn() {
        return m_loggedIn;
    }

    public boolean isTstRequested() {
        return m_tstRequested;
    }

    /** Whether the touch token asked for is released by the device lock (PIN) and not a fingerprint. */
    public boolean isPinLogin() {
        return m_pinLogin;
    }
}
