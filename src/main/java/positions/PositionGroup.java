package positions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import data.RowData;

/**
 * The positions of an account, as the server's positions message lists them.
 */
public class PositionGroup {
    /** The message that asks for and carries the positions. */
    public static final MessageKind MESSAGE_KIND = new MessageKind("Q", "positions");

    private final List<RowData> m_positions;

    public PositionGroup(List<RowData> positions) {
        m_positions = Collections.unmodifiableList(positions);
    }

    /** The positions of the message's data: a JSON array of rows. */
    public static PositionGroup parse(String data) throws JSONException {
        JSONArray rows = new JSONArray(data == null ? "[]" : data);
        List<RowData> positions = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            positions.add(new RowData(rows.getJSONObject(i)));
        }
        return new PositionGroup(positions);
    }

    public List<RowData> positions() {
        return m_positions;
    }

    /**
     * A message type and the subtype of the query.
     */
    public static final class MessageKind {
        private final String m_code;
        private final String m_subtype;

        MessageKind(String code, String subtype) {
            m_code = code;
            m_subtype = subtype;
        }

        /** The message type. */
        public String code() {
            return m_code;
        }

        public String subtype() {
            return m_subtype;
        }
    }
}
