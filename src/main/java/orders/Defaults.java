package orders;

/**
 * Default values of orders.
 */
public class Defaults {
    /** The default order type. */
    public static final Value values = new Value("MIT");

    private Defaults() {
    }

    /**
     * One default value.
     */
    public static class Value {
        private final String m_value;

        public Value(String value) {
            m_value = value;
        }

        public String getValue() {
            return m_value;
        }
    }
}
