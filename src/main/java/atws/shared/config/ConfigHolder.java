package atws.shared.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import atws.shared.activity.watchlist.BaseQuotesSubscription;
import atws.shared.app.AtwsApplication;
import atws.shared.app.DemoMailEntry;
import atws.shared.persistent.PersistentConfig;

/**
 * The app's configuration holder: the platform, the demo configuration and the active
 * subscriptions.
 */
public class ConfigHolder {
    private static final ConfigHolder s_instance = new ConfigHolder();
    private static final DemoConfig s_demoConfig = new DemoConfig();
    private static final Subscriptions s_subscriptions = new Subscriptions();

    public static ConfigHolder instance() {
        return s_instance;
    }

    /** The user's settings. */
    public static PersistentConfig getConfig() {
        return PersistentConfig.instance;
    }

    public static DemoConfig demoConfig() {
        return s_demoConfig;
    }

    public static AppPlatform platform() {
        return new AppPlatform();
    }

    public static Subscriptions subscriptions() {
        return s_subscriptions;
    }

    /**
     * The platform the app runs on.
     */
    public static class AppPlatform {
        public Context context() {
            return AtwsApplication.instance();
        }
    }

    /**
     * The demo configuration.
     */
    public static class DemoConfig {
        private final DemoMails m_demoMails = new DemoMails();

        public DemoMails demoMails() {
            return m_demoMails;
        }
    }

    /**
     * The demo mails registered.
     */
    public static class DemoMails {
        private final List<DemoMailEntry> m_entries = new ArrayList<>();

        public synchronized void register(DemoMailEntry entry) {
            m_entries.add(entry);
        }

        public synchronized List<DemoMailEntry> entries() {
            return new ArrayList<>(m_entries);
        }
    }

    /**
     * The subscriptions active now.
     */
    public static class Subscriptions {
        private BaseQuotesSubscription m_activeQuotes;

        /** The quotes subscription of the watchlist screen shown; null when none is. */
        public BaseQuotesSubscription activeQuotes() {
            return m_activeQuotes;
        }

        public void setActiveQuotes(BaseQuotesSubscription quotes) {
            m_activeQuotes = quotes;
        }
    }

    private final atws.shared.app.LoginSubscription m_loginSubscription = new atws.shared.app.LoginSubscription();

    /** The logged-in session's subscription; null while not logged in. */
    public atws.shared.app.LoginSubscription loginSubscription() {
        control.Control connection = control.Control.getInstance();
        return connection != null && connection.isLoggedIn() ? m_loginSubscription : null;
    }

    /** The order entry screen: extras "atws.contractdetails.data", "atws.act.contractdetails.orderSide" (a char). */
    public Class<?> orderActivityClass() {
        return atws.activity.orderentry.OrderEntryActivity.class;
    }

    /** The contract details screen: extra "atws.contractdetails.data". */
    public Class<?> contractDetailsActivityClass() {
        return atws.activity.contractdetails2.ContractDetailsActivity2.class;
    }
}
