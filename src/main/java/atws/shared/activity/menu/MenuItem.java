package atws.shared.activity.menu;

/**
 * An item of a screen's menu: a label, its kind, its action, its value (the check state of a check
 * box) and its identifier key.
 */
public class MenuItem<T> {
    /** The kinds of items. */
    public enum MenuItemType {
        /** A check box; choosing it runs the action and closes the menu. */
        CHECK_BOX_DISMISS,
        ACTION
    }

    private final String m_label;
    private final MenuItemType m_type;
    private final Runnable m_action;
    private final T m_value;
    private final String m_id;

    public MenuItem(String label, MenuItemType type, Runnable action, T value, String id) {
        m_label = label;
        m_type = type;
        m_action = action;
        m_value = value;
        m_id = id;
    }

    public String getLabel() {
        return m_label;
    }

    public MenuItemType getType() {
        return m_type;
    }

    public Runnable getAction() {
        return m_action;
    }

    public T getValue() {
        return m_value;
    }

    public String getId() {
        return m_id;
    }
}
