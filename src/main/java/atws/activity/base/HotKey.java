package atws.activity.base;

import android.app.Activity;

/**
 * A debug hot key: the word the user types and the command it runs.
 */
public class HotKey {
    private final String m_key;
    private final boolean m_alwaysAllowed;
    private final DebugMenu.ActivityAction m_action;

    public HotKey(String key, DebugMenu.ActivityAction action) {
        this(key, false, action);
    }

    /** An always allowed hot key runs even where private hot keys are not allowed. */
    public HotKey(String key, boolean alwaysAllowed, DebugMenu.ActivityAction action) {
        m_key = key;
        m_alwaysAllowed = alwaysAllowed;
        m_action = action;
    }

    public String getKey() {
        return m_key;
    }

    public boolean isAlwaysAllowed() {
        return m_alwaysAllowed;
    }

    public void execute(Activity activity) {
        m_action.execute(activity);
    }
}
