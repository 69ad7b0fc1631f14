package atws.shared.auth.token;

/**
 * Hears how the device's prompt for a touch token ended; each answer carries the request's uid.
 */
public interface TokenCallback {
    long getUid();

    /** The fingerprint released the token. */
    void onTokenLoaded(long uid);

    /** The device lock (PIN) released the token. */
    void onPinTokenLoaded(long uid);

    /** No touch token was released: an error (or null) and whether the user cancelled. */
    void onPersistedTokens(String errorOrNull, long uid, boolean cancelled);
}
