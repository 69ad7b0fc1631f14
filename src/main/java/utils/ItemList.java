package utils;

import java.util.ArrayList;

/**
 * A list of parsed message items: rows, or the fields of a row.
 */
public class ItemList extends ArrayList<Object> {
}
