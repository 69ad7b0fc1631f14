package atws.activity.ibkey;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import atws.shared.persistent.PersistentConfig;
import utils.AppLog;

/**
 * The sign-in service's second-factor requests, posted below the address of the setting service_url.
 * Each blocks: call them off the UI thread.
 */
public final class SecondFactorApi {
    /** The second factors a user may have. */
    public static final String[] TYPES = {"SMS", "IBKEY", "CARD"};

    private SecondFactorApi() {
    }

    /** Resets the user's second factor; the service answers "true" when done. */
    public static String resetSecondFactor(String userName, String factor) throws IOException, JSONException {
        return post("/secondfactor/reset", new JSONObject().put("user", userName).put("factor", factor));
    }

    /** The user's current token of that second factor. */
    public static String getSecondFactorToken(String userName, String tokenType) throws IOException, JSONException {
        return post("/secondfactor/token", new JSONObject().put("user", userName).put("type", tokenType));
    }

    /** Resets the user's password; the answer tells the new one or why not. */
    public static String resetPwd(String userName) throws IOException, JSONException {
        return post("/password/reset", new JSONObject().put("user", userName));
    }

    private static String post(String path, JSONObject request) throws IOException {
        String base = PersistentConfig.instance.serviceUrl();
        if (AppLog.isEmpty(base)) {
            throw new IOException("no service address set");
        }
        byte[] body = request.toString().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + base + path);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
        } finally {
            connection.disconnect();
        }
    }
}
