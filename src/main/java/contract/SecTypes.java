package contract;

/**
 * Security types, with the code the server's contract data carries.
 */
public enum SecTypes {
    COMBO("MLEG"),
    COMPANY("STK");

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
