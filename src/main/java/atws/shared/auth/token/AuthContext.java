package atws.shared.auth.token;

import android.support.v4.app.FragmentManager;

import com.connection.auth2.TokenMap;

/**
 * The login that loads a touch token: where the prompt shows, the tokens it holds, and what
 * takes the tokens loaded.
 */
public interface AuthContext {
    FragmentManager fragmentManager();

    /** The stored tokens: the login token and those that log nobody in. */
    TokenMap tokens();

    void onTokens(TokenMap tokens);
}
