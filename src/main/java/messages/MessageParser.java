package messages;

import utils.ItemList;

/**
 * Splits a raw message into rows of fields.
 */
public final class MessageParser {
    private MessageParser() {
    }

    /**
     * The rows of the message: each row (an ItemList of TagValue) starts at a field whose tag is one
     * of rowTags. The fields before the first row make a row of their own when withHeader is set,
     * and are dropped otherwise.
     */
    public static ItemList parseRows(int[] rowTags, String message, boolean withHeader) {
        ItemList rows = new ItemList();
        ItemList row = withHeader ? new ItemList() : null;
        if (row != null) {
            rows.add(row);
        }
        for (String field : message.split(String.valueOf(FixFormat.DELIMITER))) {
            int eq = field.indexOf('=');
            int tag;
            try {
                tag = eq > 0 ? Integer.parseInt(field.substring(0, eq).trim()) : -1;
            } catch (NumberFormatException e) {
                tag = -1;
            }
            if (tag < 0) {
                continue;
            }
            for (int rowTag : rowTags) {
                if (rowTag == tag) {
                    row = new ItemList();
                    rows.add(row);
                    break;
                }
            }
            if (row != null) {
                row.add(new TagValue(tag, field.substring(eq + 1)));
            }
        }
        return rows;
    }
}
