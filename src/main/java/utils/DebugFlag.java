package utils;

/**
 * A debug switch that a hot key flips: unset until first toggled, then on or off.
 */
public abstract class DebugFlag {
    private volatile Boolean m_value;

    /** The switch's value, or the default while it is unset. */
    public boolean isSet(boolean defValue) {
        Boolean value = m_value;
        return value == null ? defValue : value;
    }

    /** Flips the switch (an unset one turns on) and returns its new value. */
    public synchronized Boolean toggle() {
        m_value = m_value == null || !m_value;
        return m_value;
    }

    protected abstract String label();

    @Override
    public String toString() {
        Boolean value = m_value;
        return label() + " " + (value == null ? "unset" : value ? "on" : "off");
    }

    /**
     * A switch with a label.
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
