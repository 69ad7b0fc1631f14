package messages;

import java.util.LinkedHashMap;

/**
 * The fields of a message by tag, in message order.
 */
public class FieldMap extends LinkedHashMap<Integer, String> {
}
