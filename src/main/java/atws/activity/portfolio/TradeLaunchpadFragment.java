/*
 * The view is built in onCreateView: recent contracts read from a RecentsDb and swapped for
 * subscription contracts fill a list, and panels open orders, trades, in-the-money options, order
 * entry and contract search, most of them dismissing the sheet. The LaunchpadPresenter is looked
 * up by tag, reused when already registered, bound to this fragment in onResume and unbound in
 * onPause, where the recents database is also flushed and closed. The callback from
 * createStatusListener and removeRecent post their view changes to the UI thread. onCreateDialog
 * makes the sheet open fully expanded.
 */
package atws.activity.portfolio;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import utils.AppLog;

import atws.activity.base.ActivityComponent;
import atws.activity.base.BaseActivity;
import atws.activity.base.LifecycleLogger;
import atws.activity.liveorders.LiveOrdersActivity;
import atws.activity.navigation.NavigationHelper;
import atws.activity.selectcontract.QueryContractActivity;
import atws.activity.trades.TradesActivity;
import atws.app.AppConstants;
import atws.app.R;
import atws.app.TwsApp;
import atws.core.TradeUtils;
import atws.shared.activity.base.BaseActivityTypes;
import atws.shared.activity.base.BaseActivityTypes.ControllerArgs;
import atws.shared.activity.contractdetails.ContractDetailsData;
import atws.shared.dialog.DialogHost;
import atws.shared.navigation.ActivityRegistry;
import atws.shared.persistent.NavigationState;
import atws.shared.persistent.UserPersistentStorage;
import atws.shared.storage.recent.RecentEntry;
import atws.shared.storage.recent.RecentsDb;
import atws.shared.ui.BaseListAdapter;
import atws.shared.util.MarketUtils;

import control.ContractItem;
import control.Control;

import model.contract.ContractRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with the recent contracts, shortcuts to orders, trades and in-the-money options,
 * and buy, sell and quote actions.
 */
public class TradeLaunchpadFragment extends BottomSheetDialogFragment implements ActivityComponent, DialogHost {
    /**
     * Filled lazily by getBaseController; onPause unbinds it through this field.
     */
    private LaunchpadPresenter m_presenter;
    /**
     * Keyed by this class name, so a presenter registered earlier under the same key is found
     * again.
     */
    private final ControllerArgs m_tag = new ControllerArgs(TradeLaunchpadFragment.class.getName());
    /**
     * Opened anew in each onCreateView and flushed and closed in onPause.
     */
    private RecentsDb m_recentsDb;
    private RecentContractsAdapter m_recentsAdapter;
    private View m_optionItmIcon;
    private View m_ordersPanel;
    private TextView m_ordersText;
    private View m_buyPanel;
    private View m_quotePanel;
    private View m_sellPanel;
    private View m_tradesPanel;
    private TextView m_tradesText;
    private View m_rootView;
    private View m_optionItmPanel;
    private TextView m_optionItmText;
    /**
     * Created in onCreate and told of each later lifecycle step.
     */
    private LifecycleLogger m_lifecycleLogger;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    public static TradeLaunchpadFragment newInstance() {
        return new TradeLaunchpadFragment();
    }

    /**
     * A current theme value of 1 picks the dark dialog style; any other value picks the light one.
     */
    @Override
    public int getTheme() {
        if (MarketUtils.getCurrentTheme() == 1) {
            return R.style.ChartDialogDark;
        } else {
            return R.style.ChartDialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_lifecycleLogger = new LifecycleLogger(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        m_rootView = inflater.inflate(R.layout.trade_launchpad_fragment, container, false);

        // Recents are read before the adapter is built, and the recent panel is hidden when that
        // list is empty.
        m_recentsDb = new RecentsDb(TwsApp.instance().getApplicationContext());

        RecyclerView recyclerView = (RecyclerView) m_rootView.findViewById(R.id.recents_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        List<ContractItem> recentContracts = loadRecents();
        m_recentsAdapter = new RecentContractsAdapter(recentContracts, getContext());
        recyclerView.setAdapter(m_recentsAdapter);
        // A tapped recent contract opens contract details with a request built from its key and
        // description, then the sheet is dismissed.
        m_recentsAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<ContractItem>() {
            @Override
            public void onItemClick(BaseListAdapter adapter, ContractItem selectedContract, View view) {
                Intent intent = new Intent(getActivity(), ActivityRegistry.instance().getContractDetailsClass());
                ContractRequest contractRequest = new ContractRequest(selectedContract.getContractKey());
                contractRequest.setDescription(selectedContract.getDescription());
                ContractDetailsData contractData = new ContractDetailsData(contractRequest);
                intent.putExtra("atws.contractdetails.data", contractData);
                getActivity().startActivity(intent);
                TradeLaunchpadFragment.this.dismiss();
            }
        });
        View recentPanel = m_rootView.findViewById(R.id.recent_panel);
        MarketUtils.setVisibleOrGone(recentPanel, !recentContracts.isEmpty());

        m_ordersPanel = m_rootView.findViewById(R.id.orders_panel);
        m_ordersText = (TextView) m_rootView.findViewById(R.id.orders);
        // From unlocked trades: if the saved navigation state names a screen other than live
        // orders, trades is finished and orders started directly, otherwise NavigationHelper
        // navigates. From any other screen except live orders, orders start with from_nav_menu
        // false; from live orders nothing starts. The sheet is dismissed in every case.
        m_ordersPanel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaseActivity activity = (BaseActivity) getActivity();
                Intent intent = new Intent(activity, ActivityRegistry.instance().getOrdersClass());
                if (activity instanceof TradesActivity && !activity.isLocked()) {
                    NavigationState navigationState = UserPersistentStorage.getNavigationState();
                    if (navigationState != null && navigationState.getActivityClass() != LiveOrdersActivity.class) {
                        activity.finish();
                        intent.putExtra("from_nav_menu", false);
                        activity.startActivity(intent);
                    } else {
                        NavigationHelper.navigate(activity, intent);
                    }
                } else if (!(activity instanceof LiveOrdersActivity)) {
                    intent.putExtra("from_nav_menu", false);
                    activity.startActivity(intent);
                }
                TradeLaunchpadFragment.this.dismiss();
            }
        });

        m_tradesPanel = m_rootView.findViewById(R.id.trades_panel);
        m_tradesText = (TextView) m_rootView.findViewById(R.id.trades);
        // Mirrors the orders panel with the roles of trades and live orders swapped.
        m_tradesPanel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaseActivity activity = (BaseActivity) getActivity();
                Intent intent = new Intent(activity, ActivityRegistry.instance().getTradesClass());
                if (activity instanceof LiveOrdersActivity && !activity.isLocked()) {
                    final NavigationState navigationState = UserPersistentStorage.getNavigationState();
                    if (navigationState != null && navigationState.getActivityClass() != TradesActivity.class) {
                        activity.finish();
                        intent.putExtra("from_nav_menu", false);
                        activity.startActivity(intent);
                    } else {
                        NavigationHelper.navigate(activity, intent);
                    }
                } else if (!(activity instanceof TradesActivity)) {
                    intent.putExtra("from_nav_menu", false);
                    activity.startActivity(intent);
                }
                TradeLaunchpadFragment.this.dismiss();
            }
        });

        m_optionItmPanel = m_rootView.findViewById(R.id.option_itm_panel);
        m_optionItmText = (TextView) m_rootView.findViewById(R.id.option_itm);
        // Unlocked orders or trades screens are finished first; the in-the-money options screen
        // then starts from any screen.
        m_optionItmPanel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaseActivity activity = (BaseActivity) getActivity();
                if ((activity instanceof LiveOrdersActivity || (activity instanceof TradesActivity)) && !activity.isLocked()) {
                    activity.finish();
                }
                Intent intent = new Intent(getActivity(), ActivityRegistry.instance().getOptionItmClass());
                intent.putExtra("from_nav_menu", false);
                getActivity().startActivity(intent);
                TradeLaunchpadFragment.this.dismiss();
            }
        });
        m_optionItmIcon = m_rootView.findViewById(R.id.option_itm_icon);

        m_buyPanel = m_rootView.findViewById(R.id.buy_panel);
        m_buyPanel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Buy uses action 'B' and sell 'S', both through placeOrder.
                placeOrder('B');
            }
        });
        m_quotePanel = m_rootView.findViewById(R.id.quote_panel);
        m_quotePanel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), QueryContractActivity.class);
                startActivity(intent);
                TradeLaunchpadFragment.this.dismiss();
            }
        });
        m_sellPanel = m_rootView.findViewById(R.id.sell_panel);
        m_sellPanel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                placeOrder('S');
            }
        });


        return m_rootView;
    }

    /**
     * Order entry starts when an account is set, or when none is set and requestAccountSelection
     * returns false; when it returns true nothing starts and the sheet stays open.
     */
    private void placeOrder(char action) {
        if (!Control.getInstance().isAccountUnset() || !TradeUtils.requestAccountSelection(getActivity())) {
            TradeUtils.startOrderEntry(getActivity(), action, null, false);
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        m_lifecycleLogger.onResume();
        ((LaunchpadPresenter) getBaseController()).bind(this);
    }

    /**
     * Unbinds the presenter, then flushes and closes the recents database.
     */
    @Override
    public void onPause() {
        super.onPause();
        m_lifecycleLogger.onPause();
        m_presenter.bind(null);
        m_recentsDb.flush();
        m_recentsDb.close();
    }

    @Override
    public void onStop() {
        super.onStop();
        m_lifecycleLogger.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        m_lifecycleLogger.onDestroy();
    }

    /**
     * The show listener expands the sheet fully and skips the collapsed state, so it opens at full
     * height.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setSkipCollapsed(true);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        m_lifecycleLogger.onSaveState();
    }

    /**
     * @return the recent contracts stored in the database
     */
    public List<ContractItem> loadRecents() {
        // Each stored contract is replaced by the result of findSubscriptionSimple, so the list
        // keeps the database's order and length.
        ArrayList<RecentEntry> recents = m_recentsDb.getRecents();
        ArrayList<ContractItem> recentsList = new ArrayList<>();
        for (RecentEntry entry : recents) {
            ContractItem storedContract = entry.getContract();
            ContractItem subscrContract = Control.getInstance().findSubscriptionSimple(storedContract);
            recentsList.add(subscrContract);
        }
        return recentsList;
    }

    /**
     * Every update is posted to the UI thread before the texts change; the options icon is made
     * invisible, not gone, so it keeps its space.
     */
    public LaunchpadPresenter.Callback createStatusListener() {
        return new LaunchpadPresenter.Callback() {
            @Override
            public void onUpdate(final String orders, final String trades, final String itmOpts, final boolean showItmIcon) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_ordersText.setText(orders);
                        m_tradesText.setText(trades);
                        m_optionItmText.setText(itmOpts);
                        MarketUtils.setVisibleOrInvisible(m_optionItmIcon, showItmIcon);
                    }
                });
            }
        };
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Hosts no dialogs of its own: createDialog returns null and handleDialog false.
     */
    @Override
    public Dialog createDialog(int id, Bundle data) {
        return null;
    }

    @Override
    public boolean handleDialog(int id, Dialog dialog, Bundle data) {
        return false;
    }

    @Override
    public void onDismissDialog() {
    }

    /**
     * Reuses a subscription registered under m_tag when one exists and creates a new presenter
     * only otherwise.
     */
    @Override
    public BaseActivityTypes<?> getBaseController() {
        if (m_presenter == null) {
            m_presenter = (LaunchpadPresenter) AppConstants.findSubscription(m_tag);
            if (m_presenter == null) {
                m_presenter = new LaunchpadPresenter(m_tag);
            }
        }
        return m_presenter;
    }

    /**
     * Searches only inside the inflated root; before onCreateView it logs an error with a stack
     * trace and returns null.
     */
    @Override
    public View findViewById(final int id) {
        if (m_rootView != null) {
            return m_rootView.findViewById(id);
        } else {
            AppLog.error("Can not find view by id, m_rootView==null on " + this, new Exception("TRACE"));
            return null;
        }
    }

    /**
     * The adapter change is posted to the UI thread.
     */
    @Override
    public void removeRecent(final ContractItem contract) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_recentsAdapter.removeRecent(contract);
            }
        });
    }
}
