/*
 * Handles the web app's "back" JSON action and passes every other action to the parent handler.
 * When the action's data sets "exit", it shows the optional message as a toast and then finishes
 * the host activity on the UI thread.
 */
package atws.activity.webdrv;

import android.app.Activity;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import atws.shared.activity.base.BaseActivityTypes;
import atws.shared.app.UiThread;

public abstract class BackAwareWebDrivenPresenter<T extends WebDrivenActivity> extends WebDrivenController<T> {
    public BackAwareWebDrivenPresenter(BaseActivityTypes.ControllerArgs ctrlArgs) {
        super(ctrlArgs);
    }

    public BackAwareWebDrivenPresenter(BaseActivityTypes.ControllerArgs ctrlArgs, PresenterOptions presenterOptions) {
        super(ctrlArgs, presenterOptions);
    }


    @Override
    protected String handleJsonAction(JSONObject json, String action) throws JSONException {
        String result;
        if ("back".equals(action)) {
            // getJSONObject throws JSONException if "data" is missing, so a back action without
            // data fails instead of returning null.
            final JSONObject data = json.getJSONObject("data");
            // Only a true "exit" flag closes the screen; a missing or false flag still answers
            // with null and leaves the activity open.
            if (data.optBoolean("exit")) {
                // Posted so the toast and the finish run on the UI thread, not on the thread that
                // handles the JSON.
                UiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getHostActivity();
                        String message = data.optString("message", null);
                        // The toast needs both a live activity and a message, but closeActivity
                        // runs either way.
                        if (activity != null && message != null) {
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        }
                        closeActivity();
                    }
                });
            }
            result = null;
        } else {
            result = super.handleJsonAction(json, action);
        }
        return result;
    }

    /**
     * Closes the hosting activity.
     */
    protected void closeActivity() {
        // The host is cast to WebDrivenActivity; a null host, as after detaching, skips finishing.
        WebDrivenActivity activity = (WebDrivenActivity) getHostActivity();
        if (activity != null) {
            activity.finishWithResult();
        }
    }
}
