package control;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;

import account.Account;
import atws.shared.app.AtwsApplication;
import atws.shared.persistent.PersistentConfig;
import atws.shared.persistent.UserPersistentStorage;
import com.connection.auth2.AuthToken;
import com.connection.auth2.ConnectionAuth;
import com.connection.connect.Connection;
import common.Session;
import data.account.UserInfo;
import dispatcher.Dispatcher;
import messages.FixFormat;
import messages.FixMessage;
import messages.fix.FixTags;
import utils.AppLog;

/**
 * The app's link to its server: the dispatcher, the connection, the login and the accounts.
 */
public class Control {
    public static final String LOGIN = "A";
    public static final String LOGIN_REJECT = "3";

    public static boolean newStyleDemo;
    public static boolean compactLoginMessage;
    public static boolean onlyStandaloneProbLab;
    public static boolean themeChangeAllowed;
    private static boolean s_logAll;
    private static Control s_instance;

    private final Context m_context;
    private final Dispatcher m_dispatcher = new Dispatcher();
    private final AtomicInteger m_requestId = new AtomicInteger();
    private final List<Runnable> m_loginListeners = new CopyOnWriteArrayList<>();
    private Connection m_connection;
    private volatile boolean m_loggedIn;
    private UserInfo m_userInfo;
    private List<Account> m_accounts = Collections.emptyList();
    private Account m_account;
    private String m_loginError;

    private Control(Context context) {
        m_context = context;
        m_dispatcher.addHandler(LOGIN, this::onLogin);
        m_dispatcher.addHandler(LOGIN_REJECT, message -> {
            m_loginError = message.get(FixTags.TEXT);
            AppLog.warning("Login rejected: " + m_loginError);
        });
    }

    /** Creates the app's Control; the app calls it at start. */
    public static Control init(Context context) {
        s_instance = new Control(context);
        return s_instance;
    }

    public static Control getInstance() {
        return s_instance;
    }

    public static void setLogAll(boolean logAll) {
        s_logAll = logAll;
        Dispatcher.logData = logAll;
    }

    public static boolean isLogAll() {
        return s_logAll;
    }

    public Dispatcher getDispatcher() {
        return m_dispatcher;
    }

    /** Connects to the server that the settings name and logs in (AtwsApplication.login). */
    public void connect() {
        final PersistentConfig config = PersistentConfig.instance;
        final Connection connection = new Connection(config.serverHost(), config.serverPort(), m_dispatcher.receiver());
        m_connection = connection;
        m_dispatcher.setConnection(connection);
        new Thread(() -> {
            try {
                connection.connect();
                AtwsApplication.instance().login();
            } catch (IOException e) {
                AppLog.error("Can't connect to " + config.serverHost() + ":" + config.serverPort(), e);
            }
        }, "connect").start();
    }

    /** Sends the login: with a stored token's user, type and bytes, or (null) with the user the settings name. */
    public void login(AuthToken token) {
        FixMessage login = ConnectionAuth.loginRequest(FixMessage.ofType(LOGIN)
                .put(FixTags.USER, token == null ? PersistentConfig.instance.loginUser() : token.user()));
        if (token != null) {
            login.put(FixTags.LOGIN_TOKEN_TYPE, token.type().code()).put(FixTags.TOKEN_DATA, Base64.getEncoder().encodeToString(token.data()));
        }
        send(login);
    }

    /** Drops the connection and the interceptors (the debug commands' simulations) and connects again. */
    public void reconnect(String reason, boolean relogin) {
        AppLog.log("reconnect: " + reason);
        m_loggedIn = false;
        m_dispatcher.processor().clearInterceptors();
        if (m_connection != null) {
            m_connection.close();
        }
        connect();
    }

    private void onLogin(FixMessage message) {
        String user = message.get(FixTags.USER);
        List<Account> accounts = new ArrayList<>();
        String names = message.get(FixTags.ACCOUNTS);
        if (names != null && !names.isEmpty()) {
            for (String name : names.split(",")) {
                accounts.add(new Account(name));
            }
        }
        m_userInfo = new UserInfo(user, message.get(FixTags.USER_TYPE));
        m_accounts = accounts;
        m_account = accounts.isEmpty() ? null : accounts.get(0);
        Session.set(new Session("1".equals(message.get(FixTags.ADMIN))));
        UserPersistentStorage.open(m_context, user);
        ConnectionAuth.onLogin(message);
        m_loginError = null;
        m_loggedIn = true;
        for (Runnable listener : m_loginListeners) {
            listener.run();
        }
    }

    /** Runs after each login, on the UI thread. */
    public void addLoginListener(Runnable listener) {
        m_loginListeners.add(listener);
    }

    public String nextRequestId() {
        return String.valueOf(m_requestId.incrementAndGet());
    }

    /**
     * Sends a message; the callback, when given, gets every reply to its request id until
     * unsubscribed. A message without a request id gets a new one.
     */
    public void sendMessage(FixMessage message, Dispatcher.MessageHandler callback) {
        if (message.requestId() == null) {
            message.put(FixTags.REQUEST_ID, nextRequestId());
        }
        if (callback != null) {
            m_dispatcher.subscribe(message.requestId(), callback);
        }
        send(message);
    }

    /** Gets the rows a query answers. */
    public interface RowsHandler {
        void onRows(JSONArray rows) throws JSONException;
    }

    /**
     * Asks the server once for the rows of a table, filtered by account and symbol when given
     * (null: no filter); the handler gets them on the UI thread. Returns the request id, which
     * getDispatcher().unsubscribe drops.
     */
    public String query(final String table, String account, String symbol, final RowsHandler handler) {
        FixMessage query = FixMessage.ofType("Q").put(FixTags.SUBTYPE, table).put(FixTags.ACCOUNT, account)
                .put(FixTags.SYMBOL, symbol);
        sendMessage(query, reply -> {
            m_dispatcher.unsubscribe(reply.requestId());
            try {
                handler.onRows(new JSONArray(String.valueOf(reply.get(FixTags.DATA))));
            } catch (JSONException e) {
                AppLog.error("Unreadable " + table + ": " + reply, e);
            }
        });
        return query.requestId();
    }

    private void send(FixMessage message) {
        if (m_connection == null) {
            AppLog.warning("Not connected, dropped: " + message);
            return;
        }
        if (Dispatcher.logData) {
            AppLog.log("out: " + message);
        }
        byte[] bytes = (message.asText() + FixFormat.END).getBytes(StandardCharsets.UTF_8);
        m_connection.send(bytes, bytes.length);
    }

    public boolean isLoggedIn() {
        return m_loggedIn;
    }

    public void setLoggedInFlag(boolean loggedIn) {
        m_loggedIn = loggedIn;
    }

    /** Why the last login was refused; null when it was not. */
    public String loginError() {
        return m_loginError;
    }

    public UserInfo userInfo() {
        return m_userInfo;
    }

    public List<Account> accounts() {
        return m_accounts;
    }

    public Account account() {
        return m_account;
    }

    public void setAccount(Account account) {
        m_account = account;
    }

    public boolean isAccountUnset() {
        return m_account == null;
    }

    private final account.AllocationManager m_allocationManager = new account.AllocationManager();
    private news.NewsHolder m_accountSummary;

    public account.AllocationManager getAllocationManager() {
        return m_allocationManager;
    }

    /** The news of the account summary shown; null when none is. */
    public news.NewsHolder getAccountSummary() {
        return m_accountSummary;
    }

    public void setAccountSummary(news.NewsHolder accountSummary) {
        m_accountSummary = accountSummary;
    }

    /** Asks the server for the custom strings under the key of {@code request}; the callback gets them. */
    public void requestCustomStrings(final custom.CustomString request, final custom.CustomStringsCallback callback) {
        sendMessage(FixMessage.ofType("Q").put(FixTags.SUBTYPE, "customStrings").put(FixTags.KEY, request.key()), new Dispatcher.MessageHandler() {
            @Override
            public void onMessage(FixMessage reply) {
                m_dispatcher.unsubscribe(reply.requestId());
                List<custom.CustomString> strings = new ArrayList<>();
                try {
                    org.json.JSONArray rows = new org.json.JSONArray(reply.get(FixTags.DATA));
                    for (int i = 0; i < rows.length(); i++) {
                        org.json.JSONObject row = rows.getJSONObject(i);
                        if (request.key().equals(row.optString("key"))) {
                            strings.add(new custom.CustomString(request.key(), row.optString("value", null)));
                        }
                    }
                } catch (org.json.JSONException e) {
                    AppLog.error("Bad custom strings: " + reply, e);
                }
                callback.onReceived(strings);
            }
        });
    }

    // Members the debug hot keys (DebugMenu) use.
    private final AllowedFeatures m_primaryCommandHolder = new AllowedFeatures();
    private volatile boolean m_secondaryLogin;
    private volatile boolean m_secondaryOnly;

    /** The features this session is allowed. */
    public AllowedFeatures getPrimaryCommandHolder() {
        return m_primaryCommandHolder;
    }

    /** Marks the login as a secondary one, which the cloud features need. */
    public void markSecondaryLogin() {
        m_secondaryLogin = true;
    }

    public boolean isSecondaryOnly() {
        return m_secondaryOnly;
    }

    public void setSecondaryOnly(boolean secondaryOnly) {
        m_secondaryOnly = secondaryOnly;
    }

    private final List<Runnable> m_accountListeners = new CopyOnWriteArrayList<>();

    public void removeLoginListener(Runnable listener) {
        m_loginListeners.remove(listener);
    }

    /** Makes the account the current one and runs the account listeners. */
    public void selectAccount(Account account) {
        setAccount(account);
        for (Runnable listener : m_accountListeners) {
            listener.run();
        }
    }

    /** Runs after each selectAccount, on the UI thread. */
    public void addAccountListener(Runnable listener) {
        m_accountListeners.add(listener);
    }

    public void removeAccountListener(Runnable listener) {
        m_accountListeners.remove(listener);
    }
    private final SubscriptionCache m_subscriptionCache = new SubscriptionCache();

    /** The market data subscriptions, by server id. */
    public SubscriptionCache getSubscriptionCache() {
        return m_subscriptionCache;
    }

    /**
     * The records of the market data subscriptions, by server id.
     */
    public static class SubscriptionCache {
        private final java.util.Map<String, Record> m_records = new java.util.concurrent.ConcurrentHashMap<>();

        /** The record of the server id; null when there is none. */
        public Record find(String serverId) {
            return m_records.get(serverId);
        }
    }

    private final java.util.Map<String, positions.PositionBlotter> m_blotters = new java.util.HashMap<>();

    /** The positions kept for the account (the group is the one the screen shows); null without an account. */
    public synchronized positions.PositionBlotter getBlotter(Account account, positions.PositionGroup group) {
        return account == null ? null : m_blotters.computeIfAbsent(account.name(), name -> new positions.PositionBlotter(account));
    }

    /**
     * The contract of the live subscription to the same contract; the app keeps no contract
     * subscriptions, so this is the contract given.
     */
    public ContractItem findSubscriptionSimple(ContractItem contract) {
        return contract;
    }
}
