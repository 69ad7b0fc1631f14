/*
 * Shows labels in a ListView whose rows can be disabled one by one; m_enabled holds one flag per
 * adapter item at the same index, and setItems refills both together. Clicking an enabled row
 * dismisses the dialog, then passes the row's position to the listener.
 */
package atws.shared.activity.menu;

import android.app.Dialog;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with a list of items; choosing an enabled one closes it and tells the listener.
 */
public class ListDialog extends Dialog {
    private final List<Boolean> m_enabled = new ArrayList<>();
    private final ArrayAdapter<String> m_adapter;

    /**
     * Gets the chosen item.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public ListDialog(Context context, final OnItemClickListener listener) {
        super(context);
        m_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1) {
            @Override
            public boolean areAllItemsEnabled() {
                // False makes the list ask isEnabled for each row, so disabled rows ignore clicks.
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                return m_enabled.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Marks the row view itself, so disabled items also look disabled.
                view.setEnabled(isEnabled(position));
                return view;
            }
        };
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        list.setAdapter(m_adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                listener.onItemClick(position);
            }
        });
        setContentView(list);
    }

    /** The items: pairs of a label and whether the item can be chosen (a Boolean). */
    public void setItems(ArrayList<Pair> items) {
        m_adapter.clear();
        m_enabled.clear();
        for (Pair item : items) {
            // Only a second value equal to Boolean.TRUE enables the item; null or anything else
            // disables it.
            m_enabled.add(Boolean.TRUE.equals(item.second));
            // A null label shows as the text null.
            m_adapter.add(String.valueOf(item.first));
        }
    }
}
