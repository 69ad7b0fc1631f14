package atws.shared.persistent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class PersistentConfig {
    public static PersistentConfig instance;

    private final SharedPreferences m_prefs;

    private PersistentConfig(Context context) {
        m_prefs = context.getSharedPreferences("atws.config", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new PersistentConfig(context);
    }

    /** The server's host; by default this machine. */
    public String serverHost() {
        return getString("server_host", System.getProperty("atws.server.host", "localhost"));
    }

    /** The server's port; 0 when none is set. */
    public int serverPort() {
        return getInt("server_port", Integer.getInteger("atws.server.port", 0));
    }

    public void setServer(String host, int port) {
        putString("server_host", host);
        putInt("server_port", port);
    }

    /** The user the app logs in with. */
    public String loginUser() {
        return getString("login_user", System.getProperty("atws.user", ""));
    }

    public void setLoginUser(String user) {
        putString("login_user", user);
    }

    protected boolean getBoolean(String key, boolean defValue) {
        return m_prefs.getBoolean(key, defValue);
    }

    protected void putBoolean(String key, boolean value) {
        m_prefs.edit().putBoolean(key, value).apply();
    }

    protected int getInt(String key, int defValue) {
        return m_prefs.getInt(key, defValue);
    }

    protected void putInt(String key, int value) {
        m_prefs.edit().putInt(key, value).apply();
    }

    protected long getLong(String key, long defValue) {
        return m_prefs.getLong(key, defValue);
    }

    protected void putLong(String key, long value) {
        m_prefs.edit().putLong(key, value).apply();
    }

    protected String getString(String key, String defValue) {
        return m_prefs.getString(key, defValue);
    }

    protected void putString(String key, String value) {
        m_prefs.edit().putString(key, value).apply();
    }

    /** Records a start of the app; true when it is the first. */
    public boolean markRun() {
        boolean first = !getBoolean("has_run", false);
        putBoolean("has_run", true);
        return first;
    }

    /** The portfolio's row filter, one of TradeUtils' row filters. */
    public int getRowFilter() {
        return getInt("portfolio_row_filter", 0);
    }

    public void setRowFilter(int rowFilter) {
        putInt("portfolio_row_filter", rowFilter);
    }

    /** The account mode (TradeUtils) of the portfolio's last start; 0 before the first. */
    public int getAccountMode() {
        return getInt("portfolio_account_mode", 0);
    }

    public void setAccountMode(int accountMode) {
        putInt("portfolio_account_mode", accountMode);
    }

    public boolean isShowAccountData() {
        return getBoolean("portfolio_account_data", true);
    }

    public void setShowAccountData(boolean show) {
        putBoolean("portfolio_account_data", show);
    }

    public boolean isFxPortfolioEnabled() {
        return getBoolean("portfolio_fx", false);
    }

    public void setFxPortfolioEnabled(boolean enabled) {
        putBoolean("portfolio_fx", enabled);
    }

    public boolean isShowDeltaTheta() {
        return getBoolean("portfolio_delta_theta", false);
    }

    public void setShowDeltaTheta(boolean show) {
        putBoolean("portfolio_delta_theta", show);
    }

    public portfolio.SortMethod getSortMethod() {
        try {
            return portfolio.SortMethod.valueOf(getString("portfolio_sort", ""));
        } catch (IllegalArgumentException e) {
            return portfolio.SortMethod.SYMBOL;
        }
    }

    public void setSortMethod(portfolio.SortMethod sortMethod) {
        putString("portfolio_sort", sortMethod.name());
    }

    public boolean isSortReversed() {
        return getBoolean("portfolio_sort_reversed", false);
    }

    public void setSortReversed(boolean reversed) {
        putBoolean("portfolio_sort_reversed", reversed);
    }
}
