package portfolio;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

import atws.shared.resources.ResourceHelper;
import atws.shared.ui.table.TableConfigs;
import data.RowData;

/**
 * The orders of the portfolio's positions: by symbol from A to Z, or by a number, largest first.
 */
public enum SortMethod {
    SYMBOL(TableConfigs.SYMBOL),
    POSITION(TableConfigs.POSITION),
    MARKET_VALUE(TableConfigs.MARKET_VALUE),
    UNREALIZED_PNL(TableConfigs.UNREALIZED_PNL);

    private final String m_field;

    SortMethod(String field) {
        m_field = field;
    }

    public static Collection<SortMethod> all() {
        return Arrays.asList(values());
    }

    public String getDisplayName() {
        return ResourceHelper.getString(TableConfigs.title(m_field));
    }

    /** Orders rows by the method's field; equal rows by symbol. */
    public Comparator<RowData> comparator() {
        Comparator<RowData> bySymbol = Comparator.comparing(row -> row.getString(TableConfigs.SYMBOL));
        if (this == SYMBOL) {
            return bySymbol;
        }
        Comparator<RowData> byNumber = (a, b) -> Double.compare(b.getDouble(m_field), a.getDouble(m_field));
        return byNumber.thenComparing(bySymbol);
    }
}
