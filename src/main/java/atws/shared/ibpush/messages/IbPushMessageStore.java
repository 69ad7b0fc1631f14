/*
 * Keeps pushed messages as a JSON array of objects with title, summary and time, under one key of
 * a private SharedPreferences file. Each add rereads the array, appends at the end and commits it
 * back, so the list stays oldest first. The public methods synchronize on the instance, which is
 * replaced whenever the running application object changes.
 */
package atws.shared.ibpush.messages;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import atws.shared.app.AtwsApplication;
import com.ibpush.service.IbPushMessage;
import utils.AppLog;

/**
 * The pushed messages kept for the user, newest last, in a SharedPreferences file.
 */
public final class IbPushMessageStore {
    private static final String KEY = "messages";
    private static IbPushMessageStore s_instance;
    private static AtwsApplication s_app;

    private final SharedPreferences m_prefs;

    private IbPushMessageStore(Context context) {
        m_prefs = context.getSharedPreferences("atws.ibpush.messages", Context.MODE_PRIVATE);
    }

    /** The store of the running app. */
    public static synchronized IbPushMessageStore instance() {
        AtwsApplication app = AtwsApplication.instance();
        // A different application object means the preferences must be opened again, so the old
        // store is dropped.
        if (s_instance == null || s_app != app) {
            s_app = app;
            s_instance = new IbPushMessageStore(app);
        }
        return s_instance;
    }

    /** The messages kept, oldest first. */
    public synchronized List<IbPushMessage> messages() {
        List<IbPushMessage> messages = new ArrayList<>();
        JSONArray rows = rows();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            // A missing field reads as "" for text and 0 for the time.
            messages.add(new IbPushMessage(row.optString("title"), row.optString("summary"), row.optLong("time")));
        }
        return messages;
    }

    public synchronized void add(IbPushMessage message) {
        try {
            JSONArray rows = rows().put(new JSONObject().put("title", message.title())
                    .put("summary", message.summary()).put("time", message.time()));
            // commit writes to disk before add returns.
            m_prefs.edit().putString(KEY, rows.toString()).commit();
        } catch (JSONException e) {
            AppLog.error("Can't keep the pushed message " + message, e);
        }
    }

    public synchronized void clear() {
        m_prefs.edit().remove(KEY).commit();
    }

    private JSONArray rows() {
        try {
            return new JSONArray(m_prefs.getString(KEY, "[]"));
        } catch (JSONException e) {
            // An unreadable array reads as empty, and the next add then overwrites it with only
            // the new message.
            AppLog.error("Bad pushed messages kept", e);
            return new JSONArray();
        }
    }
}
