/*
 * Shows the portfolio table in a recycler view backed by a PortfolioAdapter, with an account
 * selector header and an options menu. initPage builds the views and compares the stored row
 * filter with the current account mode. When the two differ, it drops any retained portfolio data,
 * then creates the adapter and takes its subscription as the model that getSubscription returns.
 * Menu actions, the sort dialog, the search result and the row filter all act through the
 * adapter's portfolio logic, then refresh the table. Toggling account data stores the new flag and
 * reruns setupAccountSelector, which creates the selector and controller once and afterwards only
 * updates them.
 */
package atws.activity.portfolio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView.Adapter;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import utils.AppLog;

import atws.activity.base.ColumnsEditorActivity;
import atws.activity.columnchooser.WebAppColumnsChooserActivity;
import atws.activity.partitions.PartitionDrawable;
import atws.activity.selectcontract.QueryContractActivity;
import atws.activity.selectcontract.SelectContractTypes;
import atws.app.AppConstants;
import atws.app.AppContext;
import atws.app.R;
import atws.core.ActivityFactory;
import atws.core.TradeUtils;
import atws.shared.activity.account.AccountChoicerController;
import atws.shared.activity.base.BaseActivityTypes;
import atws.shared.activity.base.BaseActivityTypes.ControllerArgs;
import atws.shared.activity.menu.ListDialog;
import atws.shared.activity.menu.MenuItem;
import atws.shared.persistent.PersistentConfig;
import atws.shared.resources.ResourceHelper;
import atws.shared.ui.component.AccountChoicerView;
import atws.shared.ui.component.AccountSelector;
import atws.shared.ui.table.ClickableRecyclerView.RowClickListener;
import atws.shared.ui.table.ColumnConfig;
import atws.shared.ui.table.OneWayScrollPaceableRecyclerView;
import atws.shared.ui.table.TableConfigs;
import atws.shared.ui.table.TableModel;
import atws.shared.util.MarketUtils;

import control.Control;

import data.RowData;

import model.table.row.RowItem;

import portfolio.FxMode;
import portfolio.SortMethod;

import java.util.ArrayList;
import java.util.List;

public class PortfolioActivity extends PortfolioBaseActivity<PortfolioModel> {
    /**
     * Created on the first setupAccountSelector call; later calls only push the show-account-data
     * flag and header mode through it. Stopped in onStopInternal when present.
     */
    private AccountChoicerController m_accountChoicer;
    /**
     * Taken from the adapter at the end of initPage and returned by getSubscription, so it is null
     * before then.
     */
    private PortfolioModel m_model;
    private PortfolioAdapter m_adapter;
    /**
     * Set while the search dialog is prepared and reset to null by clearSearchDialog.
     */
    private ListDialog m_searchDialog;
    /**
     * Theme colors filled by initColors; they must be read before setupAccountSelector, which
     * passes them to the selector and its header drawable.
     */
    private int m_primaryTextColor;
    private int m_triangleColor;
    private int m_headerBgColor;

    /**
     * A click at or beyond the adapter's row count is logged and dropped rather than read, and
     * header rows are skipped, so onRowClicked only ever receives data rows within range.
     */
    private final RowClickListener m_rowClickListener = new RowClickListener() {
        @Override
        public void onRowClick(int rowNum, Adapter recyclerAdapter) {
            int numItems = m_adapter.getRows().size();
            if (rowNum < numItems) {
                RowItem item = ((RowItem) m_adapter.getRow(rowNum));

                if (!item.isHeader()) {
                    RowData rowData = item.getRowData();
                    onRowClicked(rowNum, item, rowData);
                }
            } else {
                AppLog.warning("ignored click on row num " + rowNum + " since out of rows num=" + numItems);
            }
        }
    };

    @Override
    protected int getListViewId() {
        return R.id.portfolio_list;
    }

    @Override
    protected TableModel getTableModel() {
        return m_adapter;
    }

    @Override
    protected PortfolioAdapterBase getAdapterModel() {
        return m_adapter;
    }

    public AccountChoicerController getAccountChoicer() {
        return m_accountChoicer;
    }

    @Override
    public ControllerArgs getControllerArgs() {
        return AppConstants.portfolioArgs;
    }

    /**
     * Opens a contract search limited to portfolio positions; the answer comes back under request
     * code 99, which handleActivityResult matches.
     */
    @Override
    protected OnClickListener getGoToSymbolListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PortfolioActivity.this, QueryContractActivity.class);
                intent.putExtra("atws.selectcontract.local_search_text", ResourceHelper.getString(R.string.GO_TO_SYMBOL_ON_PORTFOLIO));
                intent.putExtra("atws.selectcontract.local_search_mode", SelectContractTypes.SearchMode.PORTFOLIO);
                PortfolioActivity.this.startActivityForResult(intent, 99);
            }
        };
    }

    /**
     * Order matters: views and base come first, colors before the selector that uses them, and the
     * adapter before its subscription is read into m_model; the superclass initPage runs last with
     * all of these in place. The stored account mode is overwritten with the current one right
     * after the comparison, so the next start compares against this run's mode.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.portfolio_new);

        initViews();

        initBase(savedInstanceState);

        int currentFilterMode = PersistentConfig.instance.getRowFilter();
        int accountMode = TradeUtils.getAccountMode();
        boolean isSameAccountMode = TradeUtils.isSameMode(currentFilterMode, accountMode);

        PersistentConfig.instance.setAccountMode(accountMode);

        initColors();

        setupAccountSelector(AccountChoicerController.isShowAccountData());

        // A model retained across recreation hands its data to the new adapter unless the mode
        // check below discards it.
        PortfolioModel cachedModel = getRetainedModel();
        PortfolioData cachedData = cachedModel == null ? null : (PortfolioData) cachedModel.getData();

        // When the modes differ and a model was retained, both the global portfolio data and the
        // cached data are cleared, so the adapter starts from null.
        if (!isSameAccountMode && cachedModel != null) {
            AppConstants.setPortfolioData(null);
            cachedData = null;
        }

        // The portfolio column config is reloaded on every start except the app's first run.
        if (!AppContext.instance().isFirstRun()) {
            TableConfigs.getPortfolioConfig().reload();
        }

        setupAdapter(cachedData);

        OneWayScrollPaceableRecyclerView tableView = getTableView();

        tableView.addOnScrollListener(new ScrollListener());

        tableView.setOnRowClickListener(m_rowClickListener);

        // Read only after setupAdapter, because the subscription belongs to the adapter just
        // created.
        m_model = m_adapter.getSubscription();

        super.initPage(savedInstanceState);
    }

    private void initColors() {
        m_primaryTextColor = MarketUtils.getThemeColor(this, R.attr.primary_text);
        m_triangleColor = MarketUtils.getThemeColor(this, R.attr.normal_portoflio_header_triangle);
        m_headerBgColor = MarketUtils.getThemeColor(this, R.attr.windowTitleBG);
    }


    /**
     * Flips and persists the flag, then reapplies it; once the controller exists this takes the
     * update branch of setupAccountSelector.
     */
    private void toggleAccountData() {
        boolean newShowAcctData = !AccountChoicerController.isShowAccountData();
        PersistentConfig.instance.setShowAccountData(newShowAcctData);
        setupAccountSelector(newShowAcctData);
    }

    @Override
    protected void onStopInternal() {
        super.onStopInternal();
        if (m_accountChoicer != null) {
            m_accountChoicer.stop();
        }
    }

    /**
     * Builds a new adapter on each call and installs it on the table, replacing any earlier one.
     */
    private void setupAdapter(final PortfolioData cachedData) {
        m_adapter = new PortfolioAdapter(this, cachedData);
        getTableView().setAdapter(m_adapter);
    }

    @Override
    protected BaseActivityTypes<?> getSubscription() {
        return m_model;
    }

    /**
     * Only a successful result for request 99 that carries search text applies a search; the
     * superclass still sees every result, matched or not.
     */
    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 99 && data != null) {
            String searchText = data.getStringExtra("atws.selectcontract.local_search_text");
            if (searchText != null) {
                m_adapter.getPortfolioLogic().applySearch(searchText);
            }
        }
        super.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * True when rows exceed the visible row count by more than 20%: with 10 visible rows the limit
     * is 12, so 13 rows qualify and 12 do not. Feeds the flag of the search dialog entry.
     */
    private boolean hasManyRows() {
        return m_adapter.getRows().size() > m_adapter.getPortfolioLogic().getVisibleRowCount() * 1.2;
    }


    private void setupAccountSelector(boolean showAccountData) {
        // Built once per activity; the top container, when the layout has it, gets a partition
        // drawable in the header background and triangle colors.
        if (m_accountSelector == null) {
            ViewGroup containerView = (ViewGroup) findViewById(R.id.account_selector_container);
            m_accountSelector = AccountSelector.create(this, R.layout.account_selector_portfolio, true, false, m_primaryTextColor);
            m_accountSelector.setExpanded(false);
            m_accountSelector.attach(containerView);

            View container = m_accountSelector.getView().findViewById(R.id.account_chooser_top_container);
            if (container != null) {
                container.setBackgroundDrawable(new PartitionDrawable(m_headerBgColor, m_triangleColor));
            }
        }

        // On the first call the controller is built from the decor view and the spinner; the
        // showAccountData argument and header mode are applied only on later calls.
        if (m_accountChoicer == null) {
            View spinner = findViewById(R.id.acc_spinner);
            AccountChoicerView accountSpinner = (spinner instanceof AccountChoicerView) ? (AccountChoicerView) spinner : null;
            accountSpinner.setBoldAppearance(true);
            accountSpinner.setCustomtextSize(ResourceHelper.getDimension(R.dimen.portfolio_allpos_text_label_size));
            m_accountChoicer = new AccountChoicerController(getWindow().getDecorView(), accountSpinner);
        } else {
            m_accountChoicer.setShowAccountData(showAccountData);
            m_adapter.getPortfolioLogic().setHeaderMode(AccountChoicerController.getHeaderMode());
        }
    }

    /**
     * Lists every SortMethod by display name with the current one preselected; index 0 stays
     * selected when the current method is not matched. Choosing an entry applies it and closes the
     * dialog.
     */
    public void showSortDialog() {
        SortMethod current = m_adapter.getPortfolioLogic().getSortMethod();
        final SortMethod[] sortMethods = SortMethod.all().toArray(new SortMethod[0]);

        String[] items = new String[sortMethods.length];

        int selectedItem = 0;
        for (int i = 0; i < sortMethods.length; i++) {
            items[i] = sortMethods[i].getDisplayName();
            if (sortMethods[i] == current) {
                selectedItem = i;
            }
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.SELECT_SORT_METHOD)
                .setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        SortMethod selected = sortMethods[item];
                        applySortMethod(selected);
                        dialog.dismiss();
                    }
                }
                ).create().show();
    }

    /**
     * The sort method is set on the logic first, then the whole table is redrawn so rows appear in
     * the new order.
     */
    private void applySortMethod(SortMethod method) {
        m_adapter.getPortfolioLogic().setSortMethod(method);
        getTableView().getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Rebuilt on each showing, so the single search entry carries the current hasManyRows
        // result as the pair's second value.
        if (id == SEARCH_DIALOG) {
            m_searchDialog = (ListDialog) dialog;
            ArrayList<Pair> pages = new ArrayList<>();
            pages.add(new Pair(ResourceHelper.getString(R.string.SEARCH_QUOTE), hasManyRows()));
            m_searchDialog.setItems(pages);
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void applyRowFilter(int rowFilter) {
        m_adapter.getPortfolioLogic().setRowFilter(rowFilter, false);
    }

    @Override
    protected void refreshData() {
        // Does nothing until setupAdapter has created the adapter.
        if (m_adapter != null) {
            m_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public ActivityFactory<PortfolioActivity> createActivityFactory() {
        return new ActivityFactory<>(PortfolioActivity.class);
    }

    @Override
    public void clearSearchDialog() {
        super.clearSearchDialog();
        m_searchDialog = null;
    }

    /**
     * The list is rebuilt on every call, so check-box states and the sorting label reflect the
     * persisted settings at that moment; items appear in the order they are added.
     */
    @Override
    public List<MenuItem<? extends Object>> getMenuItems() {
        List<MenuItem<? extends Object>> items = new ArrayList<>();

        final Runnable showAccountDataAction = new Runnable() {
            @Override
            public void run() {
                toggleAccountData();
            }
        };

        items.add(new MenuItem(ResourceHelper.getString(R.string.SHOW_ACCOUNT_DATA), MenuItem.MenuItemType.CHECK_BOX_DISMISS,
                                showAccountDataAction, AccountChoicerController.isShowAccountData(), "ShowAccountData"));

        // Flips the stored FX flag and maps the new value to SHOWN or HIDDEN for the portfolio
        // logic.
        final Runnable enableFxAction = new Runnable() {
            @Override
            public void run() {
                PersistentConfig config = PersistentConfig.instance;
                config.setFxPortfolioEnabled(!config.isFxPortfolioEnabled());

                FxMode fxMode = config.isFxPortfolioEnabled() ? FxMode.SHOWN : FxMode.HIDDEN;
                m_adapter.getPortfolioLogic().setFxMode(fxMode);
            }
        };

        items.add(new MenuItem(ResourceHelper.getString(R.string.ENABLE_FX_PORTFOLIO), MenuItem.MenuItemType.CHECK_BOX_DISMISS,
                enableFxAction, PersistentConfig.instance.isFxPortfolioEnabled(), "EnableFxPortfolio"));

        // One refresh action shared by the account, filter and sort item groups added below.
        final Runnable refreshAction = new Runnable() {
            @Override
            public void run() {
                m_adapter.getPortfolioLogic().refresh();
            }
        };

        addAccountItems(items, refreshAction);

        addFilterItems(items, refreshAction);

        addSortItems(items, refreshAction);

        // After flipping the delta/theta flag, the header is refreshed first and the header mode
        // is then read again into the logic.
        final Runnable deltaThetaAction = new Runnable() {
            @Override
            public void run() {
                PersistentConfig.instance.setShowDeltaTheta(!PersistentConfig.instance.isShowDeltaTheta());
                m_accountChoicer.refreshHeader(true);
                m_adapter.getPortfolioLogic().setHeaderMode(AccountChoicerController.getHeaderMode());
            }
        };

        items.add(new MenuItem(ResourceHelper.getString(R.string.SHOW_SPX_BETA_WEIGHT_),
                MenuItem.MenuItemType.CHECK_BOX_DISMISS, deltaThetaAction,
                PersistentConfig.instance.isShowDeltaTheta(), "ShowDeltaTheta"));

        addLegacyItems(items);

        TradeUtils.addTradingItems(this, items);

        final Runnable sortSelectionAction = new Runnable() {
            @Override
            public void run() {
                showSortDialog();
            }
        };

        // Label is the SORTING string, a colon and space, then the persisted method's display
        // name.
        StringBuilder builder = new StringBuilder(ResourceHelper.getString(R.string.SORTING));
        builder.append(": ");
        builder.append(PersistentConfig.instance.getSortMethod().getDisplayName());

        items.add(new MenuItem(builder.toString(), MenuItem.MenuItemType.ACTION, sortSelectionAction, null, "SelectSortMethod"));

        // Both column editors get the same portfolio config; which one opens depends on whether
        // the primary command holder supports web app columns.
        final Runnable editColumnsAction = new Runnable() {
            @Override
            public void run() {
                ColumnConfig config = TableConfigs.getPortfolioConfig();
                if (Control.getInstance().getPrimaryCommandHolder().supportsWebAppColumns()) {
                    WebAppColumnsChooserActivity.start(PortfolioActivity.this, config);
                } else {
                    ColumnsEditorActivity.start(PortfolioActivity.this, config);
                }
            }
        };

        items.add(new MenuItem(ResourceHelper.getString(R.string.COLUMNS), MenuItem.MenuItemType.ACTION, editColumnsAction, null, "Columns"));

        return items;
    }
}
