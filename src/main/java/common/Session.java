package common;

/**
 * The logged-in session, as the server's login reply describes it.
 */
public class Session {
    private static volatile Session s_instance = new Session(false);

    private final boolean m_admin;

    public Session(boolean admin) {
        m_admin = admin;
    }

    public static Session getInstance() {
        return s_instance;
    }

    public static void set(Session session) {
        s_instance = session;
    }

    public boolean isAdmin() {
        return m_admin;
    }
}
