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

    /** The codes of the named types, joined by ","; a search keeps contracts of these types. */
    public static String filterOf(String[] names) {
        StringBuilder filter = new StringBuilder();
        for (String name : names) {
            filter.append(filter.length() > 0 ? "," : "").append(valueOf(name).code());
        }
        return filter.toString();
    }
}
