package atws.shared.ui.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import atws.shared.persistent.KeyValueStore;
import atws.shared.persistent.UserPersistentStorage;
import atws.shared.persistent.UserStorage;

/**
 * The columns a table shows, kept in the user's storage under "columns.&lt;id&gt;" (comma separated).
 */
public class ColumnConfig {
    private final String m_id;
    private final List<String> m_defaults;
    private List<String> m_columns;

    public ColumnConfig(String id, String... defaults) {
        m_id = id;
        m_defaults = Collections.unmodifiableList(Arrays.asList(defaults));
        m_columns = m_defaults;
    }

    /** The table's id, as the column editors take it. */
    public String id() {
        return m_id;
    }

    public List<String> columns() {
        return m_columns;
    }

    /** The columns the config holds, which its editor offers. */
    public List<String> defaults() {
        return m_defaults;
    }

    /** Reads the columns from the user's storage again; the defaults when it holds none. */
    public void reload() {
        UserStorage storage = UserPersistentStorage.current();
        KeyValueStore.Entry entry = storage == null ? null : storage.keyValueStore().get("columns." + m_id);
        m_columns = entry == null || entry.getValue().isEmpty() ? m_defaults
                : Collections.unmodifiableList(new ArrayList<>(Arrays.asList(entry.getValue().split(","))));
    }

    /** Keeps the columns in the user's storage, where reload() finds them. */
    public void save(List<String> columns) {
        UserStorage storage = UserPersistentStorage.current();
        if (storage != null) {
            storage.keyValueStore().put("columns." + m_id, String.join(",", columns));
            storage.save();
        }
    }
}
