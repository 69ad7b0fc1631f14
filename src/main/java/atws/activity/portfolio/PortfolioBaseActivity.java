package atws.activity.portfolio;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import java.util.Collections;
import java.util.List;

import account.Account;
import atws.activity.base.BaseActivity;
import atws.activity.base.ColumnsEditorActivity;
import atws.activity.contractdetails2.ContractDetailsActivity2;
import atws.app.R;
import atws.core.ActivityFactory;
import atws.core.TradeUtils;
import atws.shared.activity.base.BaseActivityTypes;
import atws.shared.activity.menu.ListDialog;
import atws.shared.activity.menu.MenuItem;
import atws.shared.activity.menu.MenuItem.MenuItemType;
import atws.shared.persistent.PersistentConfig;
import atws.shared.ui.component.AccountSelector;
import atws.shared.ui.table.OneWayScrollPaceableRecyclerView;
import atws.shared.ui.table.TableConfigs;
import atws.shared.ui.table.TableModel;
import control.Control;
import data.RowData;
import model.table.row.RowItem;

/**
 * Base of the portfolio screens: a table of positions under an account header, a title with the
 * search and menu buttons, the search dialog (82) and the options menu built from getMenuItems().
 * The login and account changes refresh the positions. M is the screen's model.
 */
public abstract class PortfolioBaseActivity<M extends BaseActivityTypes<?>> extends BaseActivity<M> {
    protected static final int SEARCH_DIALOG = 82;

    /** The account header; null until the subclass creates it. */
    protected AccountSelector m_accountSelector;

    private OneWayScrollPaceableRecyclerView m_tableView;
    private List<MenuItem<? extends Object>> m_menuItems = Collections.emptyList();
    private final Runnable m_refresher = new Runnable() {
        @Override
        public void run() {
            getAdapterModel().getPortfolioLogic().refresh();
        }
    };

    protected abstract int getListViewId();

    protected abstract TableModel getTableModel();

    protected abstract PortfolioAdapterBase getAdapterModel();

    /** Opens the search for a symbol to go to. */
    protected abstract View.OnClickListener getGoToSymbolListener();

    protected abstract BaseActivityTypes<?> getSubscription();

    protected abstract void applyRowFilter(int rowFilter);

    /** Redraws the table. */
    protected abstract void refreshData();

    public abstract ActivityFactory<?> createActivityFactory();

    /** The items of the options menu, built anew each time it opens. */
    public abstract List<MenuItem<? extends Object>> getMenuItems();

    @Override
    protected final void onInitState(Bundle savedInstanceState) {
        initPage(savedInstanceState);
    }

    /**
     * Creates the page: subclasses set the content, call initViews and initBase, and call this
     * last; it applies the saved row filter.
     */
    protected void initPage(Bundle savedInstanceState) {
        applyRowFilter(PersistentConfig.instance.getRowFilter());
    }

    /** Finds the table and sets up the title's menu button; needs the content. */
    protected void initViews() {
        m_tableView = (OneWayScrollPaceableRecyclerView) findViewById(getListViewId());
        findViewById(R.id.menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOptionsMenu();
            }
        });
    }

    /** Starts following the login and the account changes, which refresh the positions. */
    protected void initBase(Bundle savedInstanceState) {
        Control.getInstance().addLoginListener(m_refresher);
        Control.getInstance().addAccountListener(m_refresher);
    }

    @Override
    protected void onDestroy() {
        Control.getInstance().removeLoginListener(m_refresher);
        Control.getInstance().removeAccountListener(m_refresher);
        super.onDestroy();
    }

    @Override
    public BaseActivityTypes getController() {
        return getSubscription();
    }

    /** The model retained from the screen this one recreates, or null. */
    @SuppressWarnings("unchecked")
    protected M getRetainedModel() {
        return (M) getRetainedPresenter();
    }

    protected OneWayScrollPaceableRecyclerView getTableView() {
        return m_tableView;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.window_title_portfolio;
    }

    @Override
    protected View.OnClickListener getSearchClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(SEARCH_DIALOG);
            }
        };
    }

    @Override
    protected void onStop() {
        super.onStop();
        onStopInternal();
    }

    /** Called when the screen stops; closes the list of accounts. */
    protected void onStopInternal() {
        if (m_accountSelector != null) {
            m_accountSelector.setExpanded(false);
        }
    }

    /** Opens the contract details of the clicked position. */
    protected void onRowClicked(int rowNum, RowItem item, RowData rowData) {
        Intent intent = new Intent(this, ContractDetailsActivity2.class);
        intent.putExtra(ContractDetailsActivity2.CONID, rowData.getString(TableConfigs.CONID));
        intent.putExtra(ContractDetailsActivity2.SYMBOL, rowData.getString(TableConfigs.SYMBOL));
        startActivity(intent);
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ColumnsEditorActivity.REQUEST_CODE) {
            TableConfigs.getPortfolioConfig().reload();
            refreshData();
        }
        super.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        if (id != SEARCH_DIALOG) {
            return super.onCreateDialog(id, args);
        }
        ListDialog dialog = new ListDialog(this, new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                getGoToSymbolListener().onClick(getTableView());
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                clearSearchDialog();
            }
        });
        return dialog;
    }

    /** Drops the search dialog once it closes, so the next search builds it anew. */
    public void clearSearchDialog() {
        removeDialog(SEARCH_DIALOG);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        m_menuItems = getMenuItems();
        for (int i = 0; i < m_menuItems.size(); i++) {
            MenuItem<?> item = m_menuItems.get(i);
            android.view.MenuItem menuItem = menu.add(Menu.NONE, i, i, item.getLabel());
            if (item.getType() == MenuItemType.CHECK_BOX_DISMISS) {
                menuItem.setCheckable(true);
                menuItem.setChecked(Boolean.TRUE.equals(item.getValue()));
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem menuItem) {
        int index = menuItem.getItemId();
        if (index >= 0 && index < m_menuItems.size()) {
            m_menuItems.get(index).getAction().run();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /** With several accounts, an item per account that makes it current and refreshes. */
    protected void addAccountItems(List<MenuItem<? extends Object>> items, final Runnable refresh) {
        final Control control = Control.getInstance();
        if (control.accounts().size() < 2) {
            return;
        }
        for (final Account account : control.accounts()) {
            items.add(new MenuItem<>(account.displayName(), MenuItemType.CHECK_BOX_DISMISS, new Runnable() {
                @Override
                public void run() {
                    control.setAccount(account);
                    refresh.run();
                }
            }, account.equals(control.account()), "Account." + account.name()));
        }
    }

    /** An item per row filter (all, long, short positions) that saves and applies it. */
    protected void addFilterItems(List<MenuItem<? extends Object>> items, final Runnable refresh) {
        int[] labels = {R.string.ALL_POSITIONS, R.string.LONG_POSITIONS, R.string.SHORT_POSITIONS};
        int current = PersistentConfig.instance.getRowFilter();
        for (int filter = TradeUtils.FILTER_ALL; filter <= TradeUtils.FILTER_SHORT; filter++) {
            final int rowFilter = filter;
            items.add(new MenuItem<>(getString(labels[filter]), MenuItemType.CHECK_BOX_DISMISS, new Runnable() {
                @Override
                public void run() {
                    PersistentConfig.instance.setRowFilter(rowFilter);
                    applyRowFilter(rowFilter);
                    refresh.run();
                }
            }, filter == current, "RowFilter" + filter));
        }
    }

    /** The item that reverses the sort order. */
    protected void addSortItems(List<MenuItem<? extends Object>> items, final Runnable refresh) {
        items.add(new MenuItem<>(getString(R.string.REVERSE_SORT), MenuItemType.CHECK_BOX_DISMISS, new Runnable() {
            @Override
            public void run() {
                PersistentConfig.instance.setSortReversed(!PersistentConfig.instance.isSortReversed());
                refresh.run();
            }
        }, PersistentConfig.instance.isSortReversed(), "ReverseSort"));
    }

    /** The item of the older one-row view of the positions. */
    protected void addLegacyItems(List<MenuItem<? extends Object>> items) {
        items.add(new MenuItem<>(getString(R.string.ONE_ROW_VIEW), MenuItemType.CHECK_BOX_DISMISS, new Runnable() {
            @Override
            public void run() {
                PortfolioAdapter.oneRowView = !PortfolioAdapter.oneRowView;
                refreshData();
            }
        }, PortfolioAdapter.oneRowView, "OneRowView"));
    }

    /**
     * Closes the list of accounts when the table scrolls.
     */
    protected class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy != 0 && m_accountSelector != null && m_accountSelector.isExpanded()) {
                m_accountSelector.setExpanded(false);
            }
        }
    }
}
