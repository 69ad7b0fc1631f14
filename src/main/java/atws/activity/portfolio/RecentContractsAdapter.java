/*
 * Shows each recent contract as a one-line list row with its description, using the platform's
 * simple_list_item_1 layout. removeRecent drops a contract from the backing list and tells the
 * list which position went.
 */
package atws.activity.portfolio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import atws.shared.ui.BaseListAdapter;
import control.ContractItem;

/**
 * The recent contracts of the trade launchpad, by description.
 */
public class RecentContractsAdapter extends BaseListAdapter<ContractItem> {
    private final LayoutInflater m_inflater;

    public RecentContractsAdapter(List<ContractItem> recents, Context context) {
        super(recents);
        m_inflater = LayoutInflater.from(context);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return m_inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    protected void bindView(View view, ContractItem contract) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(contract.getDescription());
    }

    /** Drops a contract from the list; on the UI thread. */
    public void removeRecent(ContractItem contract) {
        // indexOf matches by equals and finds the first occurrence; a contract not in the list
        // leaves both the list and the view unchanged.
        int position = items().indexOf(contract);
        if (position >= 0) {
            items().remove(position);
            notifyItemRemoved(position);
        }
    }
}
