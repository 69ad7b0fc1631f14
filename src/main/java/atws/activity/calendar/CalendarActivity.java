/*
 * Hosts the calendar web page and switches its navigation between two modes. Launched with a
 * non-empty exchange extra, the activity is nested: it shows a back arrow, and symbol search
 * returns a result that reloads the calendar for the chosen exchange. Otherwise it is top level,
 * with a hamburger icon, and search just opens the contract screen. The CalendarController tracks
 * whether the filter panel is shown and reports changes and page titles through CalendarHost,
 * which this class applies to the toolbar on the UI thread. While the filter panel is open, both
 * back and the navigation icon close it instead of leaving the screen.
 */
package atws.activity.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import utils.AppLog;

import atws.activity.base.ActivityComponent;
import atws.activity.selectcontract.QueryContractActivity;
import atws.activity.selectcontract.SelectContractTypes;
import atws.activity.webdrv.WebDrivenActivity;
import atws.activity.webdrv.WebDrivenController;
import atws.activity.webdrv.WebDrivenFragment;
import atws.app.R;
import atws.shared.activity.base.NavigationHost;
import atws.shared.resources.ResourceHelper;
import atws.shared.ui.TwsToolbar;

import contract.SecTypes;

public class CalendarActivity<T extends WebDrivenController<?>> extends WebDrivenActivity<T> implements NavigationHost, CalendarHost {

    /**
     * Cleared in onInitState when an exchange is passed in; the layout, back, icon and search
     * behaviour all depend on it.
     */
    private boolean topLevel = true;
    private View filterButton;

    @Override
    protected ActivityComponent createDelegate() {
        return createFragment();
    }

    @Override
    public boolean isHamburgerShown() {
        // The hamburger shows only at top level with the filter panel hidden; while the filters
        // are open the icon acts as back.
        return topLevel && !((CalendarController) getController()).isFiltersShown();
    }

    @Override
    protected boolean isBackEnabled() {
        return !topLevel;
    }

    @Override
    protected int getLayoutId() {
        return (topLevel) ? R.layout.window_title_calendar : R.layout.window_title_calendar_back;
    }

    @Override
    public void onNavMenuClick(View v) {
        // An open filter panel is handled first, at either level; only after that do the top-level
        // menu or a plain back apply.
        if (((CalendarController) getController()).isFiltersShown()) {
            handleBackPress();
        } else if (topLevel) {
            super.onNavMenuClick(v);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (((CalendarController) getController()).isFiltersShown()) {
            handleBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onInitState(Bundle savedInstanceState) {
        // topLevel must be settled before super.onInitState, because getLayoutId and isBackEnabled
        // both depend on it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String exchange = extras.getString("atws.activity.conidExchange");
            if (AppLog.isNotEmpty(exchange)) {
                topLevel = false;
            }
        }
        super.onInitState(savedInstanceState);

        // The filter view may be absent from the chosen layout, hence the null check.
        filterButton = findViewById(R.id.filter);
        if (filterButton != null) {
            // Tapping filter sends the fragment the same showFilters action JSON that
            // handleBackPress sends.
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((WebDrivenFragment) getFragment()).onLoadError("{ \"action\": \"showFilters\" }");
                }
            });
        }
    }

    @Override
    protected WebDrivenFragment createFragment() {
        WebDrivenFragment fragment = new CalendarFragment<>();
        // Passes the activity extras, including any exchange, to the fragment, whose
        // createController reads the exchange from them.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    protected View.OnClickListener getSearchClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CalendarActivity.this, QueryContractActivity.class);
                intent.putExtra("atws.selectcontract.local_search_text", ResourceHelper.getString(R.string.SHOW_SYMBOL_CALENDAR_EVENTS));
                intent.putExtra("atws.selectcontract.local_search_mode", SelectContractTypes.SearchMode.CALENDAR);
                intent.putExtra("atws.form.selectcontract.secTypeFilter", SecTypes.filterOf(new String[]{SecTypes.COMPANY.toString()}));
                intent.putExtra("atws.form.selectcontract.companySearchSecTypes", SecTypes.COMPANY.toString());
                // Nested mode searches inline and waits for a result under request code 6, which
                // handleActivityResult picks up; top level just opens the search screen.
                if (!topLevel) {
                    intent.putExtra("atws.form.selectcontract.inlineSearchMode", true);
                    startActivityForResult(intent, 6);
                } else {
                    startActivity(intent);
                }
            }
        };
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only a successful result from the nested search (request code 6) reloads the calendar
        // with the exchange it returns.
        if (resultCode == RESULT_OK && requestCode == 6) {
            String exchange = data.getStringExtra("atws.activity.conidExchange");
            reloadExchange(exchange);
        }
    }

    private void reloadExchange(String exchange) {
        ((CalendarFragment) getFragment()).setExchange(exchange);
    }

    private void updateNavIcon(final boolean back) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nested calendars keep the back icon from their layout, so only the top level
                // swaps between back (filters open) and hamburger.
                if (topLevel) {
                    getToolbar().setNavigationIcon(back ? TwsToolbar.NavigationIcon.BACK : TwsToolbar.NavigationIcon.HAMBURGER);
                }
            }
        });
    }

    private void handleBackPress() {
        ((WebDrivenFragment) getFragment()).onLoadError("{ \"action\": \"showFilters\" }");
    }

    @Override
    public void setTitle(final String title) {
        // Posted to the UI thread so that callers on other threads can still update the toolbar.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getToolbar().setTitleText(title);
            }
        });
    }

    @Override
    public void setFiltersShown(boolean isShownFilters) {
        updateNavIcon(isShownFilters);
    }
}
