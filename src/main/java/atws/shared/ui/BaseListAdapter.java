/*
 * Shows each item of a list in a view that the subclass creates and fills. The adapter reads the
 * list it was given directly for the count and binding, so callers change that list and notify the
 * adapter. Each new holder gets a click handler that finds the item at the holder's current
 * position and passes it to the listener.
 */
package atws.shared.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter of a list of items, one view each, that reports the clicked item.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> m_items;
    /**
     * Read at each click, so a listener set after the views exist still gets their clicks.
     */
    private OnItemClickListener<T> m_listener;

    protected BaseListAdapter(List<T> items) {
        m_items = items;
    }

    /** Creates the view of an item. */
    protected abstract View createView(ViewGroup parent);

    /** Shows the item in its view. */
    protected abstract void bindView(View view, T item);

    public List<T> items() {
        return m_items;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        m_listener = listener;
    }

    @Override
    public int getItemCount() {
        return m_items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass is used.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(createView(parent)) {
        };
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, since rows move after binding; NO_POSITION
                // means the holder is being removed, so the click is dropped.
                int position = holder.getAdapterPosition();
                if (m_listener != null && position != RecyclerView.NO_POSITION) {
                    m_listener.onItemClick(BaseListAdapter.this, m_items.get(position), view);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView(holder.itemView, m_items.get(position));
    }

    /**
     * Gets the clicked item.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(BaseListAdapter adapter, T item, View view);
    }
}
