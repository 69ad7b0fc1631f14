/*
 * Parses wire text into an ordered map from tag number to value, lets callers add or remove fields
 * through put, and writes the fields back out with asText.
 */
package messages;

import java.util.Map;

import messages.fix.FixTags;

/**
 * A message of the wire format: tag=value fields joined by FixFormat.DELIMITER.
 */
public class FixMessage {
    private final FieldMap m_fields = new FieldMap();

    public FixMessage(String text) {
        // A segment is skipped when it has no '=' after its first character or when its tag is not
        // an integer. For a repeated tag, the later value wins but keeps the first one's position.
        for (String field : text.split(String.valueOf(FixFormat.DELIMITER))) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                try {
                    // Only the first '=' splits, so a value may contain '='. Only the tag is
                    // trimmed.
                    m_fields.put(Integer.parseInt(field.substring(0, eq).trim()), field.substring(eq + 1));
                } catch (NumberFormatException e) {
                    // not a field: skipped
                }
            }
        }
    }

    /** A new message of the given type. */
    public static FixMessage ofType(String type) {
        // The empty text splits into one segment without '=', so the message starts with no
        // fields.
        FixMessage message = new FixMessage("");
        message.put(FixTags.MSG_TYPE, type);
        return message;
    }

    public FieldMap fields() {
        return m_fields;
    }

    public String get(FixTags.Tag tag) {
        return m_fields.get(tag.code());
    }

    public FixMessage put(FixTags.Tag tag, Object value) {
        // A null value removes the tag rather than storing "null".
        if (value == null) {
            m_fields.remove(tag.code());
        } else {
            m_fields.put(tag.code(), String.valueOf(value));
        }
        return this;
    }

    public String type() {
        String type = get(FixTags.MSG_TYPE);
        // Never null, so callers can compare the type without a null check.
        return type != null ? type : "";
    }

    public String requestId() {
        return get(FixTags.REQUEST_ID);
    }

    public String asText() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<Integer, String> field : m_fields.entrySet()) {
            if (text.length() > 0) {
                text.append(FixFormat.DELIMITER);
            }
            // Fields in insertion order, for example {1:"x", 2:"y"}, produce "1=x", DELIMITER,
            // "2=y". toString shows the same as "1=x|2=y".
            text.append(field.getKey()).append('=').append(field.getValue());
        }
        return text.toString();
    }

    @Override
    public String toString() {
        return asText().replace(FixFormat.DELIMITER, '|');
    }
}
