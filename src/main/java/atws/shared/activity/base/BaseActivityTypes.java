package atws.shared.activity.base;

import android.app.Activity;

/**
 * Base of the controllers (presenters, subscriptions, models) that outlive their screen. T is the
 * type of the screen the controller is bound to.
 */
public abstract class BaseActivityTypes<T> {
    private final ControllerArgs m_args;
    private T m_host;

    protected BaseActivityTypes(ControllerArgs args) {
        m_args = args;
    }

    public static ControllerArgs of(Activity activity) {
        return new ControllerArgs(activity.getClass().getName());
    }

    public ControllerArgs getArgs() {
        return m_args;
    }

    /** Binds the controller to its screen; null unbinds it. */
    public void bind(T host) {
        m_host = host;
        if (host != null) {
            onBind(host);
        }
    }

    public T host() {
        return m_host;
    }

    /** Called when a screen is bound. */
    protected void onBind(T host) {
    }

    /**
     * The key of a controller in the registry.
     */
    public static class ControllerArgs {
        private final String m_key;

        public ControllerArgs(String key) {
            m_key = key;
        }

        public String key() {
            return m_key;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ControllerArgs && m_key.equals(((ControllerArgs) o).m_key);
        }

        @Override
        public int hashCode() {
            return m_key.hashCode();
        }

        @Override
        public String toString() {
            return m_key;
        }
    }
}
