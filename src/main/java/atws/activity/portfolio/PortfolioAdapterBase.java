package atws.activity.portfolio;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import atws.app.R;
import atws.core.TradeUtils;
import atws.shared.activity.account.AccountChoicerController;
import atws.shared.activity.account.AccountChoicerController.HeaderMode;
import atws.shared.persistent.PersistentConfig;
import atws.shared.resources.ResourceHelper;
import atws.shared.ui.table.TableConfigs;
import atws.shared.ui.table.TableModel;
import data.RowData;
import model.table.row.RowItem;
import portfolio.FxMode;
import portfolio.SortMethod;

/**
 * The rows of the portfolio table: a header row, then the positions that the row filter and the FX
 * mode let through, in the sort order. The portfolio logic changes how they are chosen and shown.
 */
public abstract class PortfolioAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TableModel {
    private final PortfolioLogic m_logic = new PortfolioLogic();
    private PortfolioData m_data;
    private List<RowItem> m_rows;
    private int m_selectedRow = -1;
    private RecyclerView m_recyclerView;

    protected PortfolioAdapterBase(PortfolioData data) {
        m_data = data;
        rebuild();
    }

    public PortfolioLogic getPortfolioLogic() {
        return m_logic;
    }

    @Override
    public List<RowItem> getRows() {
        return m_rows;
    }

    @Override
    public Object getRow(int rowNum) {
        return m_rows.get(rowNum);
    }

    @Override
    public int getItemCount() {
        return m_rows.size();
    }

    /** Shows new data. */
    public void setData(PortfolioData data) {
        m_data = data;
        rebuild();
        notifyDataSetChanged();
        onDataChanged();
    }

    /** Called after new data is shown. */
    protected void onDataChanged() {
    }

    /** Asks the server for the positions again. */
    protected abstract void resubscribe();

    /** The row the search went to; -1 for none. */
    protected int getSelectedRow() {
        return m_selectedRow;
    }

    /** The fields of the columns: the symbol, the configured columns, then delta and theta if shown. */
    protected List<String> getColumns() {
        List<String> columns = new ArrayList<>();
        columns.add(TableConfigs.SYMBOL);
        columns.addAll(TableConfigs.getPortfolioConfig().columns());
        if (m_logic.m_headerMode.showsDeltaTheta()) {
            columns.add(TableConfigs.DELTA);
            columns.add(TableConfigs.THETA);
        }
        return columns;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        m_recyclerView = recyclerView;
    }

    private void rebuild() {
        List<RowData> positions = new ArrayList<>();
        for (RowData row : m_data == null ? Collections.<RowData>emptyList() : m_data.positions()) {
            if (m_logic.shows(row)) {
                positions.add(row);
            }
        }
        Comparator<RowData> order = m_logic.m_sortMethod.comparator();
        Collections.sort(positions, PersistentConfig.instance.isSortReversed() ? order.reversed() : order);
        List<RowItem> rows = new ArrayList<>();
        rows.add(RowItem.HEADER);
        for (RowData position : positions) {
            rows.add(new RowItem(position));
        }
        m_rows = rows;
        m_selectedRow = m_logic.find(m_logic.m_search);
    }

    /**
     * How the rows are chosen and shown: the search, the header mode, the sort method, the row
     * filter and the FX mode.
     */
    public class PortfolioLogic {
        private String m_search;
        private HeaderMode m_headerMode = AccountChoicerController.getHeaderMode();
        private SortMethod m_sortMethod = PersistentConfig.instance.getSortMethod();
        private int m_rowFilter = TradeUtils.FILTER_ALL;
        private FxMode m_fxMode = PersistentConfig.instance.isFxPortfolioEnabled() ? FxMode.SHOWN : FxMode.HIDDEN;

        /** Goes to the first position whose symbol starts with the text. */
        public void applySearch(String text) {
            m_search = text;
            m_selectedRow = find(text);
            if (m_selectedRow >= 0 && m_recyclerView != null) {
                m_recyclerView.scrollToPosition(m_selectedRow);
            }
            notifyDataSetChanged();
        }

        /** How many rows fit in the table. */
        public int getVisibleRowCount() {
            int rowHeight = ResourceHelper.getDimensionPixelSize(R.dimen.portfolio_row_height);
            return m_recyclerView == null ? 0 : m_recyclerView.getHeight() / rowHeight;
        }

        public void setHeaderMode(HeaderMode headerMode) {
            m_headerMode = headerMode;
            notifyDataSetChanged();
        }

        public SortMethod getSortMethod() {
            return m_sortMethod;
        }

        /** Sorts the rows and saves the method; the caller redraws the table. */
        public void setSortMethod(SortMethod sortMethod) {
            m_sortMethod = sortMethod;
            PersistentConfig.instance.setSortMethod(sortMethod);
            rebuild();
        }

        /** Filters the rows (TradeUtils' row filters); redraws the table when notify. */
        public void setRowFilter(int rowFilter, boolean notify) {
            m_rowFilter = rowFilter;
            rebuild();
            if (notify) {
                notifyDataSetChanged();
            }
        }

        /** Shows or hides the FX (cash) positions. */
        public void setFxMode(FxMode fxMode) {
            m_fxMode = fxMode;
            rebuild();
            notifyDataSetChanged();
        }

        /** Asks the server for the positions again. */
        public void refresh() {
            resubscribe();
        }

        private boolean shows(RowData row) {
            if (m_fxMode == FxMode.HIDDEN && "CASH".equals(row.getString(TableConfigs.SEC_TYPE))) {
                return false;
            }
            double position = row.getDouble(TableConfigs.POSITION);
            return m_rowFilter == TradeUtils.FILTER_LONG ? position > 0
                    : m_rowFilter == TradeUtils.FILTER_SHORT ? position < 0 : true;
        }

        private int find(String text) {
            for (int i = 0; text != null && i < m_rows.size(); i++) {
                RowData row = m_rows.get(i).getRowData();
                if (row != null && row.getString(TableConfigs.SYMBOL).regionMatches(true, 0, text, 0, text.length())) {
                    return i;
                }
            }
            return -1;
        }
    }
}
