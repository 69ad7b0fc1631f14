/*
 * Immutable value of a watchlist page: its name plus editable and predefined flags, set once in
 * the constructor and read through accessors.
 */
package atws.shared.activity.pages;

/**
 * The name and flags of a watchlist page.
 */
public class PageOptions {
    private final String m_name;
    private final boolean m_editable;
    private final boolean m_predefined;

    public PageOptions(String name, boolean editable, boolean predefined) {
        m_name = name;
        m_editable = editable;
        m_predefined = predefined;
    }

    public String name() {
        return m_name;
    }

    public boolean editable() {
        return m_editable;
    }

    public boolean predefined() {
        return m_predefined;
    }
}
