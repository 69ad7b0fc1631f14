package atws.shared.auth.token;

import android.app.Activity;

/**
 * The key store key that protects the touch token (TST).
 */
public class TokenKeyStore {
    private final TstAccessController m_tstAccess;

    public TokenKeyStore(TstAccessController tstAccess) {
        m_tstAccess = tstAccess;
    }

    /**
     * Makes the TST key anew when it is not valid or when forced; its certificate is valid till
     * validTillMs (0: the default time). True when a key was made.
     */
    public boolean regenerateKey(Activity activity, long validTillMs, boolean force) {
        return m_tstAccess.generateStoreKeyIfNecessary(activity, validTillMs, force);
    }
}
