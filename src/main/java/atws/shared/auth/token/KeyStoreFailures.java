package atws.shared.auth.token;

import utils.DebugFlag;

/**
 * Debug switches that make the key store fail, to try the token code's fallbacks.
 */
public final class KeyStoreFailures {
    public static final DebugFlag primaryFailure = new DebugFlag.Named("Primary key store failure:");
    public static final DebugFlag secondaryFailure = new DebugFlag.Named("Secondary key store failure:");
    /** The alias whose saved tokens are taken as broken; null for none. */
    public static volatile Alias brokenAlias;

    private KeyStoreFailures() {
    }

    /**
     * The aliases that the tokens are saved by: the codes of their TokenTypes.
     */
    public enum Alias {
        ST,
        TST,
        TSTP,
        SST
    }
}
