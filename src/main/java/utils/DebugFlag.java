package utils;

/**
 * A debug switch: unset until toggled, then on or off.
 */
public abstract class DebugFlag {
    private Boolean m_value;

    /** What the flag shows itself as. */
    protected abstract String label();

    /** The flag's value; defaultValue while it was never toggled. */
    public boolean isSet(boolean defaultValue) {
        Boolean value = m_value;
        return value != null ? value : defaultValue;
    }

    /** Turns the flag over; returns its new value. */
    public boolean toggle() {
        m_value = !isSet(false);
        return m_value;
    }

    @Override
    public String toString() {
        return label() + " " + isSet(false);
    }

    /**
     * A flag with a fixed label.
     */
    public static class Named extends DebugFlag {
        private final String m_label;

        public Named(String label) {
            m_label = label;
        }

        @Override
        protected String label() {
            return m_label;
        }
    }
}
