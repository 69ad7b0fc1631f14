/*
 * Names the numeric tags that messages use as Tag constants; each wraps one int code, and toString
 * turns it into decimal text. Builders such as ServiceMessage, WebAppMessage and CloseAllOrder
 * pass these constants to put. MessageParser works on plain int tags, so code matching parsed
 * fields compares against code().
 */
package messages.fix;

/**
 * The tags of the wire format's fields.
 */
public final class FixTags {
    /**
     * CloseAllOrder fills ACCOUNT, CONID, SYMBOL, SIDE, ORDER_QTY, ORDER_TYPE and PRICE for each
     * closing order, with PRICE null for a market order.
     */
    public static final Tag ACCOUNT = new Tag(1);
    /**
     * WebAppMessage.request sends a page's request under this tag, and the debug tests subscribe
     * the dispatcher by its value.
     */
    public static final Tag REQUEST_ID = new Tag(11);
    public static final Tag MSG_TYPE = new Tag(35);
    public static final Tag ORDER_QTY = new Tag(38);
    public static final Tag ORD_STATUS = new Tag(39);
    public static final Tag ORDER_TYPE = new Tag(40);
    public static final Tag PRICE = new Tag(44);
    public static final Tag SIDE = new Tag(54);
    public static final Tag SYMBOL = new Tag(55);
    public static final Tag TEXT = new Tag(58);
    public static final Tag SEC_TYPE = new Tag(167);
    public static final Tag EXCHANGE = new Tag(207);
    public static final Tag USER = new Tag(553);
    /**
     * SUBTYPE and DATA carry a service or web-app message's subtype and its payload text;
     * ConfigMessage rewrites DATA with the whole settings object after each put.
     */
    public static final Tag SUBTYPE = new Tag(6000);
    public static final Tag DATA = new Tag(6001);
    public static final Tag ACCOUNTS = new Tag(6002);
    public static final Tag ADMIN = new Tag(6003);
    public static final Tag USER_TYPE = new Tag(6004);
    /**
     * The debug tests expect the "customStrings" query to carry a KEY field.
     */
    public static final Tag KEY = new Tag(6005);
    public static final Tag CONID = new Tag(6008);
    // Tags the debug hot keys (DebugMenu) rewrite: FIX numbers where FIX has the field, else the app's own.
    public static final Tag LAST_PRICE = new Tag(31);
    public static final Tag ALLOC_ID = new Tag(70);
    public static final Tag BID_PRICE = new Tag(132);
    public static final Tag ASK_PRICE = new Tag(133);
    public static final Tag HIGH = new Tag(332);
    public static final Tag LOW = new Tag(333);
    /**
     * The debug tests send ALLOC_ID with LEG_SECURITY_ID and LEG_RATIO, and expect the legs
     * interceptor to drop only the two leg fields.
     */
    public static final Tag LEG_SECURITY_ID = new Tag(602);
    public static final Tag LEG_SECURITY_ID_SOURCE = new Tag(603);
    public static final Tag LEG_RATIO = new Tag(623);
    public static final Tag SERVER_ID = new Tag(6009);
    public static final Tag AVAILABLE_CHART_PERIODS = new Tag(6010);
    public static final Tag DATA_POINTS = new Tag(6011);
    public static final Tag DIVIDEND_PROTECTED = new Tag(6012);
    public static final Tag FORMATTED_SIZE = new Tag(6013);
    public static final Tag INVESTMENT_SIDE = new Tag(6014);
    public static final Tag LEG_COMBO_TYPE = new Tag(6015);
    public static final Tag ALLOC_STEP_QTY = new Tag(6016);
    public static final Tag TOKEN_TYPE = new Tag(6100);
    public static final Tag TOKEN_DATA = new Tag(6101);
    public static final Tag LOGIN_TOKEN_TYPE = new Tag(6102);

    private FixTags() {
    }

    /**
     * One tag.
     */
    public static final class Tag {
        /**
         * Tag does not override equals, so two Tag objects with the same code match only through
         * code().
         */
        private final int m_code;

        public Tag(int code) {
            m_code = code;
        }

        public int code() {
            return m_code;
        }

        @Override
        public String toString() {
            return String.valueOf(m_code);
        }
    }
}
