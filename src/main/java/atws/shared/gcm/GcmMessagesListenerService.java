package atws.shared.gcm;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import atws.ibkey.IbKeyNotifier;
import atws.shared.ibpush.messages.IbPushMessageStore;
import com.ibpush.service.IbPushMessage;
import utils.AppLog;

/**
 * Takes the push messages the device receives: the key "ibllc" of their data holds a JSON object.
 * A generic message is shown as a notification and, when it asks to be retained, kept.
 */
public final class GcmMessagesListenerService {
    private static final int GENERIC_MESSAGE_ID = 200;

    private GcmMessagesListenerService() {
    }

    public static void handleMessage(Bundle data) {
        String json = data.getString("ibllc");
        if (json == null) {
            AppLog.warning("Push message without data: " + data);
            return;
        }
        try {
            JSONObject message = new JSONObject(json);
            String text = message.optString("genericmessage.generic_message", null);
            if (text == null) {
                AppLog.warning("Push message of unknown kind: " + json);
                return;
            }
            String title = message.optString("genericmessage.generic_title", "");
            IbKeyNotifier.post(GENERIC_MESSAGE_ID, title, text);
            if ("1".equals(message.optString("genericmessage.retain_on_client"))) {
                IbPushMessageStore.instance().add(IbPushMessage.create(title, text));
            }
        } catch (JSONException e) {
            AppLog.error("Bad push message: " + json, e);
        }
    }
}
