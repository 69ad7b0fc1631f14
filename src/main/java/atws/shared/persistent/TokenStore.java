/*
 * Turns a token into one JSON object (user, type name, timestamp, key time and Base64 data) and
 * keeps it as a single string under one key of the config. read() parses that string for getToken,
 * getUser and setTimestamp, and logs a string it can't parse and treats it as no token. save
 * writes the whole object, setTimestamp rewrites only its timestamp, and clear writes null in its
 * place.
 */
package atws.shared.persistent;

import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import com.connection.auth2.AuthToken;
import com.connection.auth2.TokenPayload;
import com.connection.auth2.TokenType;

import utils.AppLog;

/**
 * Keeps one token in the app's settings: its user, type, timestamp, key time and stored bytes.
 */
public class TokenStore {
    private final PersistentConfig m_config;
    private final String m_key;

    TokenStore(PersistentConfig config, String key) {
        m_config = config;
        m_key = key;
    }

    public boolean hasToken() {
        // Checks only that a string is stored, not that it parses, so getToken may still return
        // null.
        return m_config.getString(m_key, null) != null;
    }

    /** The stored token; null when there is none or it can't be read. */
    public AuthToken getToken() {
        JSONObject json = read();
        if (json == null) {
            return null;
        }
        // Missing data reads as an empty string and decodes to an empty payload, marked as coming
        // from storage.
        TokenPayload payload = new TokenPayload(Base64.getDecoder().decode(json.optString("data")), TokenPayload.PayloadSource.STORAGE);
        // A missing type reads as an empty name, so valueOf throws IllegalArgumentException;
        // missing times read as 0.
        return new AuthToken(json.optString("user", null), payload, TokenType.valueOf(json.optString("type")),
                json.optLong("timestamp"), json.optLong("keyTime"));
    }

    public void save(AuthToken token) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("user", token.user());
        json.put("type", token.type().name());
        json.put("timestamp", token.timestamp());
        json.put("keyTime", token.keyTime());
        json.put("data", Base64.getEncoder().encodeToString(token.data()));
        m_config.putString(m_key, json.toString());
    }

    /** The user of the stored token; null when there is none. */
    public String getUser() {
        JSONObject json = read();
        return json == null ? null : json.optString("user", null);
    }

    /** Restamps the stored token. */
    public void setTimestamp(long timestamp) {
        JSONObject json = read();
        if (json != null) {
            try {
                // put returns the same object, so the string written is the old token with only
                // the timestamp changed.
                m_config.putString(m_key, json.put("timestamp", timestamp).toString());
            } catch (JSONException e) {
                AppLog.error("TokenStore: can't restamp " + m_key, e);
            }
        }
    }

    public void clear() {
        m_config.putString(m_key, null);
    }

    private JSONObject read() {
        String text = m_config.getString(m_key, null);
        try {
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            AppLog.error("TokenStore: unreadable " + m_key, e);
            return null;
        }
    }
}
