/*
 * A value type for an account, keyed by its name. Equality and hash code use only the name, so two
 * instances with the same name match in sets and maps. ALL is a shared instance named "All".
 */
package account;

/**
 * A trading account, named by its id.
 */
public class Account {
    public static final Account ALL = new Account("All");

    private final String m_name;

    public Account(String name) {
        m_name = name;
    }

    public String name() {
        return m_name;
    }

    public String displayName() {
        return m_name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Account && m_name.equals(((Account) o).m_name);
    }

    @Override
    public int hashCode() {
        return m_name.hashCode();
    }

    @Override
    public String toString() {
        return m_name;
    }
}
