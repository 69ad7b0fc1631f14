/*
 * Holds a demo user's mail address, an optional name and whether the address is confirmed.
 */
package demo;

/**
 * A mail address of a demo user.
 */
public class DemoMail {
    private final String m_address;
    private final String m_name;
    private final boolean m_confirmed;

    public DemoMail(String address, String name, boolean confirmed) {
        m_address = address;
        m_name = name;
        m_confirmed = confirmed;
    }

    public String address() {
        return m_address;
    }

    @Override
    public String toString() {
        // With name N and confirmed true this gives the address, " (N)", then " confirmed". A null
        // name and false omit both parts.
        return m_address + (m_name != null ? " (" + m_name + ")" : "") + (m_confirmed ? " confirmed" : "");
    }
}
