package data;

import org.json.JSONObject;

/**
 * The data of one table row: the fields of a row the server sent.
 */
public class RowData {
    private final JSONObject m_fields;

    public RowData(JSONObject fields) {
        m_fields = fields;
    }

    /** The text of a field; "" when the row has none. */
    public String getString(String field) {
        return m_fields.optString(field);
    }

    /** The number of a field; NaN when the row has none. */
    public double getDouble(String field) {
        return m_fields.optDouble(field);
    }
}
