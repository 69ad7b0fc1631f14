/*
 * Turns the base class's row list into RecyclerView rows: each row is a horizontal layout,
 * refilled on every bind, with one equally wide text cell per column, column titles on the header
 * row and formatted values on the others. The model created here gets this adapter and the cached
 * data. resubscribe asks the model for the positions again, and each data change refreshes the
 * activity's account header when there is one.
 */
package atws.activity.portfolio;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import atws.app.AppConstants;
import atws.app.R;
import atws.shared.ui.table.TableConfigs;
import atws.shared.util.MarketUtils;
import data.RowData;
import model.table.row.RowItem;

/**
 * The portfolio table's adapter: owns the subscription model that brings the positions and draws
 * the header row and a row per position, one cell per column.
 */
public class PortfolioAdapter extends PortfolioAdapterBase {
    /** Each position on one line; otherwise the symbol cell also shows the type and exchange. */
    public static boolean oneRowView;

    private final PortfolioActivity m_activity;
    private final PortfolioModel m_model;

    /**
     * The base constructor builds the rows from the cached data before the model below exists.
     */
    public PortfolioAdapter(PortfolioActivity activity, PortfolioData cachedData) {
        super(cachedData);
        m_activity = activity;
        m_model = new PortfolioModel(AppConstants.portfolioArgs, this, cachedData);
    }

    public PortfolioModel getSubscription() {
        return m_model;
    }

    @Override
    protected void resubscribe() {
        m_model.subscribe();
    }

    @Override
    protected void onDataChanged() {
        // The account choicer may be absent, so the header is refreshed only when it exists.
        if (m_activity.getAccountChoicer() != null) {
            m_activity.getAccountChoicer().refreshHeader(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The minimum height is the same row height that getVisibleRowCount divides the table's
        // height by.
        row.setMinimumHeight(parent.getResources().getDimensionPixelSize(R.dimen.portfolio_row_height));
        row.setGravity(Gravity.CENTER_VERTICAL);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        // Holders are reused, so the old cells are dropped first; the column count also changes
        // when delta and theta are shown.
        row.removeAllViews();
        RowItem item = getRows().get(position);
        int textColor = MarketUtils.getThemeColor(m_activity, R.attr.primary_text);
        for (String column : getColumns()) {
            TextView cell = new TextView(row.getContext());
            cell.setTextColor(textColor);
            cell.setText(item.isHeader() ? m_activity.getString(TableConfigs.title(column)) : text(item.getRowData(), column));
            cell.setGravity(TableConfigs.SYMBOL.equals(column) ? Gravity.START : Gravity.END);
            // A width of 0 with weight 1 splits the row evenly: with five columns, each cell gets
            // a fifth.
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // The selected color wins over the header color, and 0 clears the background of any other
        // row.
        row.setSelected(position == getSelectedRow());
        row.setBackgroundResource(row.isSelected() ? R.color.portfolio_selected_row
                : item.isHeader() ? R.color.portfolio_header_row : 0);
    }

    private static String text(RowData row, String column) {
        if (!TableConfigs.SYMBOL.equals(column)) {
            // Every column but the symbol is read as a number and formatted.
            return TableConfigs.format(row.getDouble(column));
        }
        String symbol = row.getString(TableConfigs.SYMBOL);
        // Unless oneRowView is set, the cell has two lines: the symbol, then the security type and
        // the exchange.
        return oneRowView ? symbol
                : symbol + "\n" + row.getString(TableConfigs.SEC_TYPE) + " " + row.getString(TableConfigs.EXCHANGE);
    }
}
