/*
 * Reads and writes the app's settings as typed values in the private "atws.config"
 * SharedPreferences, through one instance set by init. Each getter supplies its default when the
 * key is absent. Each setter applies the change in memory at once and writes it to the file in the
 * background. Some defaults come first from a system property and then from a fixed value.
 * isSslEnabled differs from the rest: it reads the shared storage, not these preferences.
 */
package atws.shared.persistent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class PersistentConfig {
    /**
     * Null until init is called, so every use of instance before that throws a
     * NullPointerException.
     */
    public static PersistentConfig instance;

    private final SharedPreferences m_prefs;

    private PersistentConfig(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        m_prefs = context.getSharedPreferences("atws.config", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new PersistentConfig(context);
    }

    /** The server's host; by default this machine. */
    public String serverHost() {
        // The default is looked up on each call: the atws.server.host system property if it is
        // set, else "localhost". A stored value overrides both.
        return getString("server_host", System.getProperty("atws.server.host", "localhost"));
    }

    /** The server's port; 0 when none is set. */
    public int serverPort() {
        // Integer.getInteger returns the property's value when it parses as an integer, else 0.
        return getInt("server_port", Integer.getInteger("atws.server.port", 0));
    }

    public void setServer(String host, int port) {
        putString("server_host", host);
        putInt("server_port", port);
    }

    /** The user the app logs in with. */
    public String loginUser() {
        // With neither a stored user nor the atws.user property, the user is the empty string.
        return getString("login_user", System.getProperty("atws.user", ""));
    }

    public void setLoginUser(String user) {
        putString("login_user", user);
    }

    /**
     * A key must always be written and read through the same typed pair, because SharedPreferences
     * throws ClassCastException when a value is read as another type.
     */
    protected boolean getBoolean(String key, boolean defValue) {
        return m_prefs.getBoolean(key, defValue);
    }

    protected void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once, so a following get sees the change. The file
        // is written asynchronously, and a write failure is not reported.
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
        // A null value removes the key, so the getter's default applies again.
        m_prefs.edit().putString(key, value).apply();
    }

    /** Whether closing all positions asks for a confirmation first; on by default. */
    public boolean isConfirmationRequired() {
        return getBoolean("confirmation_required", true);
    }

    public void setConfirmationRequired(boolean required) {
        putBoolean("confirmation_required", required);
    }

    /** Whether SSL is on for the domain; on unless turned off. */
    public static boolean isSslEnabled(String domain) {
        // Matches "OFF" exactly, so any other stored text, including "off", counts as on.
        return !"OFF".equals(SharedStorageHolder.instance().sslInfo(domain).state());
    }

    public boolean isPrivateHotKeysAllowed() {
        return getBoolean("private_hot_keys", false);
    }

    /** The studies configuration kept. */
    public StringSetting getStudiesConfig() {
        // Each call makes a new handle that holds only the key and reads the preferences live.
        return new StringSetting("studies_config");
    }

    public void setRtaoWelcomeSeen(boolean seen) {
        putBoolean("rtao_welcome_seen", seen);
    }

    public void setRealLogonSeen(int seen) {
        putInt("real_logon_seen", seen);
    }

    public boolean isIbPushAllowed() {
        return getBoolean("ib_push_allowed", false);
    }

    public void setIbPushAllowed(boolean value) {
        putBoolean("ib_push_allowed", value);
    }

    public boolean isDevBuild() {
        return getBoolean("dev_build", false);
    }

    public void setDevBuild(boolean value) {
        putBoolean("dev_build", value);
    }

    public boolean isLanguageEnabled() {
        return getBoolean("language_enabled", false);
    }

    public void setLanguageEnabled(boolean value) {
        putBoolean("language_enabled", value);
    }

    public boolean isHotBackup() {
        return getBoolean("hot_backup", false);
    }

    public void setHotBackup(boolean value) {
        putBoolean("hot_backup", value);
    }

    public boolean isFutureRoll() {
        return getBoolean("future_roll", false);
    }

    public void setFutureRoll(boolean value) {
        putBoolean("future_roll", value);
    }

    public boolean isForexPrecision() {
        return getBoolean("forex_precision", false);
    }

    public void setForexPrecision(boolean value) {
        putBoolean("forex_precision", value);
    }

    public boolean isDebugOption() {
        return getBoolean("debug_option", false);
    }

    public void setDebugOption(boolean value) {
        putBoolean("debug_option", value);
    }

    public boolean isSimulateSlowRecovery() {
        return getBoolean("simulate_slow_recovery", false);
    }

    public void setSimulateSlowRecovery(boolean value) {
        putBoolean("simulate_slow_recovery", value);
    }

    public boolean isSimulateLegacyIbKeyPresent() {
        return getBoolean("simulate_legacy_ibkey_present", false);
    }

    public void setSimulateLegacyIbKeyPresent(boolean value) {
        putBoolean("simulate_legacy_ibkey_present", value);
    }

    public boolean isChangeUuid() {
        return getBoolean("change_uuid", false);
    }

    public void setChangeUuid(boolean value) {
        putBoolean("change_uuid", value);
    }

    public boolean isSimulateEligibleUuid() {
        return getBoolean("simulate_eligible_uuid", false);
    }

    public void setSimulateEligibleUuid(boolean value) {
        putBoolean("simulate_eligible_uuid", value);
    }

    public boolean isSimulateMigration() {
        return getBoolean("simulate_migration", false);
    }

    public void setSimulateMigration(boolean value) {
        putBoolean("simulate_migration", value);
    }

    public boolean isSimulateMigrationFail() {
        return getBoolean("simulate_migration_fail", false);
    }

    public void setSimulateMigrationFail(boolean value) {
        putBoolean("simulate_migration_fail", value);
    }

    public boolean isCrashOnStart() {
        return getBoolean("crash_on_start", false);
    }

    public void setCrashOnStart(boolean value) {
        putBoolean("crash_on_start", value);
    }

    public void setUpgradeReminderTime(long time) {
        putLong("upgrade_reminder_time", time);
    }

    public void setFarm(String farm) {
        putString("farm", farm);
    }

    public void setSstSuppressedTime(long time) {
        putLong("sst_suppressed_time", time);
    }

    /** Keeps the push toggle's state; null forgets it. */
    public void storeToggleState(Boolean state) {
        // Stored as the text "true" or "false", not as a boolean, so reads of this key must use
        // getString.
        putString("push_toggle_state", state != null ? state.toString() : null);
    }

    public void setPingTime(long time) {
        putLong("ping_time", time);
    }

    public void setSharedStorageFirstStart(boolean value) {
        putBoolean("shared_storage_first_start", value);
    }

    public void setLaunchCount(int count) {
        putInt("launch_count", count);
    }

    public void setMtaShown(boolean shown) {
        putBoolean("mta_shown", shown);
    }

    public void setDsaAdsAllowed(boolean allowed) {
        putBoolean("dsa_ads_allowed", allowed);
    }

    public void setDsaAdsCounter(int counter) {
        putInt("dsa_ads_counter", counter);
    }

    public void setDsaAdsTime(long time) {
        putLong("dsa_ads_time", time);
    }

    public void setSlideHintSeen(boolean seen) {
        putBoolean("slide_hint_seen", seen);
    }

    public void setPaperPortfolioInfoSeen(boolean seen) {
        putBoolean("paper_portfolio_info_seen", seen);
    }

    public void setSdsaLandingAuthPreferred(boolean preferred) {
        putBoolean("sdsa_landing_auth_preferred", preferred);
    }

    /** Debug mode: the debug option or a dev build. */
    public boolean isDebugMode() {
        // True when either flag is set; setting one does not change the other.
        return isDebugOption() || isDevBuild();
    }

    public int getIbKeySleepSeconds() {
        return getInt("ibkey_sleep_seconds", 0);
    }

    public void setIbKeySleepSeconds(int seconds) {
        putInt("ibkey_sleep_seconds", seconds);
    }

    /**
     * A text setting.
     */
    public class StringSetting {
        private final String m_key;

        /**
         * An inner class, so its get and set go through this config's typed string helpers.
         */
        StringSetting(String key) {
            m_key = key;
        }

        public String get() {
            // Null when nothing is stored for the key.
            return getString(m_key, null);
        }

        public void set(String value) {
            putString(m_key, value);
        }
    }

    /** Where LogUploader posts the app's logs; none by default. */
    public String logUploadUrl() {
        // Empty unless stored or set by the atws.log.url property. LogUploader reads this address
        // once per upload.
        return getString("log_upload_url", System.getProperty("atws.log.url", ""));
    }

    public void setLogUploadUrl(String url) {
        putString("log_upload_url", url);
    }

    /** Whether the app logs in with stored tokens (session and touch); on by default. */
    public boolean isTokenLoginEnabled() {
        return getBoolean("token_login", true);
    }

    public void setTokenLoginEnabled(boolean enabled) {
        putBoolean("token_login", enabled);
    }

    /** The stored session token (ST). */
    public TokenStore stStore() {
        // Each call builds a new TokenStore over this config and the "st_token" key, and the call
        // stores nothing itself.
        return new TokenStore(this, "st_token");
    }

    /** The stored touch token (TST). */
    public TokenStore tstStore() {
        // Like stStore, but over the "tst_token" key.
        return new TokenStore(this, "tst_token");
    }

    /** The base URL of the web-app pages (calendar.html, ...); by default a server on this machine. */
    public String webAppBaseUrl() {
        return getString("webapp_base_url", System.getProperty("atws.webapp.url", "http://localhost:8080/webapps/"));
    }

    /** Records a start of the app; true when it is the first. */
    public boolean markRun() {
        // The first call after the preferences are created returns true and stores the flag. Every
        // later call returns false, until the preferences are cleared.
        boolean first = !getBoolean("has_run", false);
        putBoolean("has_run", true);
        return first;
    }

    /** The portfolio's row filter, one of TradeUtils' row filters. */
    public int getRowFilter() {
        // 0 when no filter has been stored.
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
            // An empty or unknown stored name makes valueOf throw, which falls back to SYMBOL.
            // This happens, for example, before any sort has been chosen.
            return portfolio.SortMethod.valueOf(getString("portfolio_sort", ""));
        } catch (IllegalArgumentException e) {
            return portfolio.SortMethod.SYMBOL;
        }
    }

    public void setSortMethod(portfolio.SortMethod sortMethod) {
        // The constant's name is stored, so renaming a constant makes earlier saved choices read
        // back as SYMBOL.
        putString("portfolio_sort", sortMethod.name());
    }

    public boolean isSortReversed() {
        return getBoolean("portfolio_sort_reversed", false);
    }

    public void setSortReversed(boolean reversed) {
        putBoolean("portfolio_sort_reversed", reversed);
    }

    /** The address of the broker's web services (second factor, key app); none by default. */
    public String serviceUrl() {
        // Looked up like the log address: the stored value first, then the atws.service.url
        // property, then the empty string.
        return getString("service_url", System.getProperty("atws.service.url", ""));
    }

    public void setServiceUrl(String url) {
        putString("service_url", url);
    }
}
