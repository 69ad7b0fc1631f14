package com.connection.auth2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tokens by type, one of each.
 */
public class TokenMap {
    private final Map<TokenType, AuthToken> m_tokens = new LinkedHashMap<>();

    public void add(AuthToken token) {
        m_tokens.put(token.type(), token);
    }

    public Iterable<AuthToken> values() {
        return m_tokens.values();
    }

    /** The login token among them; null when there is none. */
    public AuthToken storedToken() {
        for (AuthToken token : m_tokens.values()) {
            if (token.type().isLoginToken()) {
                return token;
            }
        }
        return null;
    }
}
