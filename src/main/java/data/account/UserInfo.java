package data.account;

/**
 * The user of the session, from the server's login reply.
 */
public class UserInfo {
    private final String m_name;
    private final String m_userType;

    public UserInfo(String name, String userType) {
        m_name = name;
        m_userType = userType;
    }

    public String name() {
        return m_name;
    }

    /** The user's type; null when the server gave none. */
    public String userType() {
        return m_userType;
    }
}
