package atws.shared.ui.table;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that reports clicks on its rows by row number.
 */
public class ClickableRecyclerView extends RecyclerView {
    private RowClickListener m_rowClickListener;

    /**
     * Gets the clicks on the rows.
     */
    public interface RowClickListener {
        void onRowClick(int rowNum, RecyclerView.Adapter adapter);
    }

    public ClickableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRowClickListener(RowClickListener listener) {
        m_rowClickListener = listener;
    }

    /** Reports a click on the row to the listener. */
    public void performRowClick(int rowNum) {
        if (m_rowClickListener != null) {
            m_rowClickListener.onRowClick(rowNum, getAdapter());
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int rowNum = getChildAdapterPosition(view);
                if (rowNum != NO_POSITION) {
                    performRowClick(rowNum);
                }
            }
        });
    }
}
