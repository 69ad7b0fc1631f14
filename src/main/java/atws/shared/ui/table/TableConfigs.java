/*
 * Names the fields that table columns show, holds the one portfolio column set, and turns a field
 * into its title resource or a number into cell text. The title and format lookups are independent
 * of each other, and no state changes after the class loads.
 */
package atws.shared.ui.table;

import atws.app.R;

import java.util.Locale;

/**
 * The column configs of the app's tables and the fields their columns show.
 */
public final class TableConfigs {
    public static final String CONID = "conid";
    public static final String SYMBOL = "symbol";
    public static final String SEC_TYPE = "secType";
    public static final String EXCHANGE = "exchange";
    public static final String POSITION = "position";
    public static final String MARKET_PRICE = "marketPrice";
    public static final String MARKET_VALUE = "marketValue";
    public static final String UNREALIZED_PNL = "unrealizedPnl";
    public static final String DELTA = "delta";
    public static final String THETA = "theta";

    /**
     * Built once and shared, so every call of getPortfolioConfig returns this same object with
     * these four fields in this order.
     */
    private static final ColumnConfig PORTFOLIO = new ColumnConfig("PORTFOLIO", POSITION, MARKET_PRICE, MARKET_VALUE,
            UNREALIZED_PNL);

    private TableConfigs() {
    }

    public static ColumnConfig getPortfolioConfig() {
        return PORTFOLIO;
    }

    /** The string resource of a column's title. */
    public static int title(String field) {
        // Any field without a title of its own, such as CONID, SYMBOL, SEC_TYPE or EXCHANGE, falls
        // through to the symbol title.
        switch (field) {
            case POSITION:
                return R.string.COLUMN_POSITION;
            case MARKET_PRICE:
                return R.string.COLUMN_MARKET_PRICE;
            case MARKET_VALUE:
                return R.string.COLUMN_MARKET_VALUE;
            case UNREALIZED_PNL:
                return R.string.COLUMN_UNREALIZED_PNL;
            case DELTA:
                return R.string.COLUMN_DELTA;
            case THETA:
                return R.string.COLUMN_THETA;
            default:
                return R.string.COLUMN_SYMBOL;
        }
    }

    /** A cell's text of a number: whole numbers without decimals, others with two; "" for NaN. */
    public static String format(double value) {
        if (Double.isNaN(value)) {
            return "";
        }
        // For example, 1234.0 equals its rint and prints "1,234", while 1234.5 prints "1,234.50".
        // Locale.US fixes comma grouping and a dot decimal point whatever the device locale is.
        return String.format(Locale.US, value == Math.rint(value) ? "%,.0f" : "%,.2f", value);
    }
}
