package com.connection.auth2;

import java.security.SecureRandom;
import java.util.function.Supplier;

import com.connection.data.PcAuthData;

import messages.FixMessage;
import messages.fix.FixTags;

/**
 * The auth state of the current login: the key data, the store key ('K'), whether the server
 * supports touch tokens, and the login's AuthEvent. The sign-in exchange that would agree the key
 * data with the server is not rebuilt (the server accepts any user), so each login makes fresh
 * random key data here.
 */
public final class ConnectionAuth {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static Supplier<TokenType> s_tstRequest = () -> null;
    private static TokenType s_requested;
    private static boolean s_tstSupported;
    private static PcAuthData s_authData;
    private static StoreKey s_storeKey;
    private static AuthEvent s_authEvent;

    private ConnectionAuth() {
    }

    /** Sets what tells, at each login request, which touch token to ask for (null: none). */
    public static void setTstRequest(Supplier<TokenType> request) {
        s_tstRequest = request;
    }

    /** Adds the touch token the app asks for to a login request. */
    public static FixMessage loginRequest(FixMessage login) {
        s_requested = s_tstRequest.get();
        return login.put(FixTags.TOKEN_TYPE, s_requested == null ? null : s_requested.code());
    }

    /** Takes a login reply: the server supports the touch token asked for when it names it back. */
    public static void onLogin(FixMessage reply) {
        s_tstSupported = s_requested != null && s_requested.code().equals(reply.get(FixTags.TOKEN_TYPE));
        s_authData = newAuthData();
        s_storeKey = new StoreKey(TokenType.ST_TOKEN, newAuthData(), System.currentTimeMillis());
        s_authEvent = new AuthEvent(true, s_requested != null, s_requested == TokenType.TST_PIN_TOKEN);
    }

    /** Fresh random key data. */
    public static PcAuthData newAuthData() {
        byte[] key = new byte[32];
        RANDOM.nextBytes(key);
        return new PcAuthData(1, key);
    }

    /** The store key of the current login; null before one. */
    public static StoreKey currentStoreKey() {
        return s_storeKey;
    }

    public static PcAuthData authData() {
        return s_authData;
    }

    public static boolean isTstSupported() {
        return s_tstSupported;
    }

    /** The AuthEvent of the last login; null before one. */
    public static AuthEvent authEvent() {
        return s_authEvent;
    }
}
