/*
 * Stand-in for the second-factor key app's API (outside code, a sign-in service), which can't be had
 * here. It keeps its state in the app's storage, the IbKeyConfig it is given, and answers from it:
 * "ACTIVATED" ("true" once activated), "SERIAL_NUMBER", "DEBIT_CARDS" (a JSON array of
 * {"ID", "LOCKED"}), "DC_MERCHANTS" (a JSON array of {"NAME"}), "RECOVERY_ELIGIBLE" ("true" when
 * a recovery may start) and "REPORT_TIME" (epoch seconds of the last report).
 */
package IBKeyApi;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import atws.ibkey.model.IbKeyConfig;
import atws.shared.app.AtwsApplication;
import com.connection.util.Platform;
import utils.AppLog;

public class KeyApi {
    public static boolean logSecrets;

    private final IbKeyConfig m_config;

    public KeyApi(IbKeyConfig config) {
        m_config = config;
    }

    public static boolean isActivated(boolean fromApp, IbKeyConfig config) {
        return "true".equals(config.get("ACTIVATED"));
    }

    /** Reaches the key app's endpoint and tells how it answered. */
    public static String ping(IbKeyConfig config) {
        String url = config.getEndpointUrl();
        long start = System.currentTimeMillis();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                int code = connection.getResponseCode();
                return url + ": HTTP " + code + " in " + (System.currentTimeMillis() - start) + " ms";
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return url + ": " + e;
        }
    }

    /** Spoils the serial number kept, as a damaged installation would; returns the spoilt one (null when none is kept). */
    public static String brokeSerialNumber() {
        IbKeyConfig config = new IbKeyConfig(AtwsApplication.instance());
        String serial = config.get("SERIAL_NUMBER");
        if (serial != null) {
            serial = new StringBuilder(serial).reverse().append('!').toString();
            config.put("SERIAL_NUMBER", serial);
        }
        return serial;
    }

    public ArrayList<DebitCard> getDebitCards(Platform platform, IbKeyConfig config) {
        ArrayList<DebitCard> cards = new ArrayList<>();
        JSONArray rows = rows(config, "DEBIT_CARDS");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            cards.add(new DebitCard(row.optString("ID"), row.optBoolean("LOCKED")));
        }
        return cards;
    }

    public ArrayList<Merchant> getMerchants(Platform platform, IbKeyConfig config) {
        ArrayList<Merchant> merchants = new ArrayList<>();
        JSONArray rows = rows(config, "DC_MERCHANTS");
        for (int i = 0; i < rows.length(); i++) {
            merchants.add(new Merchant(rows.optJSONObject(i).optString("NAME")));
        }
        return merchants;
    }

    public void resetReportTime() {
        m_config.put("REPORT_TIME", null);
    }

    public void checkRecoveryEligibility(boolean fromApp, RecoveryEligibilityCallback callback) {
        callback.onSuccess("true".equals(m_config.get("RECOVERY_ELIGIBLE")), false);
    }

    /** Any non-empty user and password start a recovery (no sign-in service is rebuilt). */
    public void startRecovery(boolean fromApp, String user, String password, ResultCallback callback) {
        if (AppLog.isEmpty(user) || AppLog.isEmpty(password)) {
            callback.onFail(new IbKeyError("User and password required"));
        } else if (!"true".equals(m_config.get("RECOVERY_ELIGIBLE"))) {
            callback.onFail(new IbKeyError("Recovery not possible"));
        } else {
            callback.onSuccess(true);
        }
    }

    /** Any non-empty SMS response and PIN finish the recovery: the key app is activated. */
    public void finishRecovery(boolean fromApp, String smsResponse, String pin, ResultCallback callback) {
        if (AppLog.isEmpty(smsResponse) || AppLog.isEmpty(pin)) {
            callback.onFail(new IbKeyError("SMS response and PIN required"));
            return;
        }
        m_config.put("ACTIVATED", "true");
        m_config.put("SERIAL_NUMBER", UUID.randomUUID().toString());
        m_config.put("RECOVERY_ELIGIBLE", null);
        callback.onSuccess(true);
    }

    /** Reports the activated key app; answers with the debit cards and merchants kept. */
    public void reportToServer(boolean fromApp, String pin, ReportCallback callback) {
        if (!isActivated(fromApp, m_config)) {
            callback.onFail(new IbKeyError("Not activated"));
            return;
        }
        m_config.put("REPORT_TIME", Long.toString(System.currentTimeMillis() / 1000L));
        ArrayList<DebitCard> cards = getDebitCards(Platform.current(), m_config);
        callback.onSuccess(!cards.isEmpty(), cards, getMerchants(Platform.current(), m_config));
    }

    private static JSONArray rows(IbKeyConfig config, String key) {
        String text = config.get(key);
        try {
            return text == null ? new JSONArray() : new JSONArray(text);
        } catch (JSONException e) {
            AppLog.warning("Bad " + key + ": " + e.getMessage());
            return new JSONArray();
        }
    }
}
