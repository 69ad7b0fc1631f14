package contract;

/**
 * Security types and their wire codes.
 */
public enum SecTypes {
    COMBO("BAG"),
    COMPANY("STK"),
    BOND("BOND");

    private final String m_code;

    SecTypes(String code) {
        m_code = code;
    }

    public String code() {
        return m_code;
    }

    /** The contract search filter that admits the given types. */
    public static String filterOf(String[] types) {
        return String.join(",", types);
    }
}
