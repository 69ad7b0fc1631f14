package model.table.row;

import data.RowData;

/**
 * A row of a table: a header row or a row of data.
 */
public class RowItem {
    public static final RowItem HEADER = new RowItem(null);

    private final RowData m_rowData;

    public RowItem(RowData rowData) {
        m_rowData = rowData;
    }

    public boolean isHeader() {
        return m_rowData == null;
    }

    /** The row's data; null for a header row. */
    public RowData getRowData() {
        return m_rowData;
    }
}
