/*
 * Holds one activity class, set once at construction and only read back afterwards.
 */
package atws.shared.persistent;

/**
 * The screen the navigation last opened.
 */
public class NavigationState {
    private final Class<?> m_activityClass;

    public NavigationState(Class<?> activityClass) {
        m_activityClass = activityClass;
    }

    public Class<?> getActivityClass() {
        return m_activityClass;
    }
}
