package atws.shared.ui.table;

import java.util.List;

/**
 * The rows of a table.
 */
public interface TableModel {
    List<?> getRows();

    Object getRow(int rowNum);
}
