package orders.closeall;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import messages.FixMessage;
import messages.fix.FixTags;

/**
 * The order that closes every position of an account: at market, or at one limit price.
 */
public class CloseAllOrder {
    private final String m_account;
    private final List<JSONObject> m_positions;
    private final Double m_limitPrice;

    /**
     * @param positions rows of the server's positions table (conid, symbol, position)
     * @param limitPrice the limit price, or null for a market order
     */
    public CloseAllOrder(String account, List<JSONObject> positions, Double limitPrice) {
        m_account = account;
        m_positions = new ArrayList<>(positions);
        m_limitPrice = limitPrice;
    }

    /** One order per open position: the opposite side for the position's size. */
    public List<FixMessage> messages() {
        List<FixMessage> result = new ArrayList<>();
        for (JSONObject row : m_positions) {
            double position = row.optDouble("position");
            if (position == 0 || Double.isNaN(position)) {
                continue;
            }
            result.add(FixMessage.ofType("D").put(FixTags.ACCOUNT, m_account)
                    .put(FixTags.CONID, row.optString("conid", null))
                    .put(FixTags.SYMBOL, row.optString("symbol", null))
                    .put(FixTags.SIDE, position > 0 ? "S" : "B")
                    .put(FixTags.ORDER_QTY, plain(Math.abs(position)))
                    .put(FixTags.ORDER_TYPE, m_limitPrice == null ? "MKT" : "LMT")
                    .put(FixTags.PRICE, m_limitPrice == null ? null : plain(m_limitPrice)));
        }
        return result;
    }

    private static String plain(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
