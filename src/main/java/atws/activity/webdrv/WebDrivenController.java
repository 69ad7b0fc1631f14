package atws.activity.webdrv;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import atws.activity.base.ActivityComponent;
import atws.activity.base.BaseActivity2;
import atws.shared.activity.base.BaseActivityTypes;
import atws.shared.persistent.PersistentConfig;
import atws.shared.util.MarketUtils;
import control.Control;
import messages.FixMessage;
import messages.fix.FixTags;
import utils.AppLog;
import webapp.JsonRequest;
import webapp.RequestBatch;
import webapp.RequestItem;
import webapp.WebAppMessage;

/**
 * Drives a web page of the broker's: loads it from the web-app base URL into its fragment's web
 * view, subscribes with its request batch, posts what the server sends to the page and handles or
 * forwards what the page posts. A = the host activity.
 */
public abstract class WebDrivenController<A> extends BaseActivityTypes<A> {
    /** The page function that native text is posted to. */
    static final String PAGE_FUNCTION = "window.onNativeMessage";
    static final int PROMPT_DIALOG = 128;

    /** ALWAYS: the subscription is kept when the screen is closed. */
    public enum PresenterOptions {
        ALWAYS
    }

    private final PresenterOptions m_options;
    private ActivityComponent m_fragment;
    private String m_requestId;
    private boolean m_backPressHandled;
    private JSONObject m_prompt;

    public WebDrivenController(BaseActivityTypes.ControllerArgs args) {
        this(args, null);
    }

    public WebDrivenController(BaseActivityTypes.ControllerArgs args, PresenterOptions options) {
        super(args);
        m_options = options;
    }

    /** The page, relative to the web-app base URL. */
    protected abstract String getPageName();

    protected abstract WebAppMessage.RequestType getRequestType();

    protected abstract JsonRequest createRequest();

    protected abstract RequestBatch createConfig();

    /** The text to post to the page for a server message {"T":type,"P":payload}; null drops it. */
    protected abstract String preProcessReceivedData(JSONObject msg);

    /** Files the page sent, with the host that shows them. */
    public abstract void filesReceived(JSONArray fileList, WebDrivenHost consumer);

    /** The user's answer to the page's prompt: the prompt's data with "answer" true or false. */
    protected abstract void replyToPrompt(JSONObject data);

    protected RequestItem createRequestItem() {
        return new RequestItem(getRequestType(), createRequest());
    }

    @Override
    public void bind(A host) {
        super.bind(host);
        setFragment(host instanceof BaseActivity2 ? ((BaseActivity2<?>) host).getDelegate() : null);
        if (host == null && m_options != PresenterOptions.ALWAYS) {
            unsubscribe();
        }
    }

    protected void setFragment(ActivityComponent fragment) {
        m_fragment = fragment;
    }

    /** The fragment that shows the page; null while the controller has no screen. */
    public ActivityComponent getFragment() {
        return m_fragment;
    }

    /** The screen's activity; null while the controller has no screen. */
    public Activity getHostActivity() {
        Object host = m_fragment != null ? m_fragment.getHostActivity() : host();
        return host instanceof Activity ? (Activity) host : null;
    }

    private WebDrivenView view() {
        return m_fragment instanceof WebDrivenView ? (WebDrivenView) m_fragment : null;
    }

    /** Makes the controller live: its view loads the web app once. */
    public void activate() {
        WebDrivenView view = view();
        if (view != null) {
            view.loadWebApp();
        }
    }

    /** Loads the page into the web view and subscribes. */
    public void startWebApp() {
        WebDrivenView view = view();
        if (view != null && view.getWebView() != null) {
            view.getWebView().loadUrl(PersistentConfig.instance.webAppBaseUrl() + getPageName());
        }
        subscribe();
    }

    /** Subscribes again with a fresh request. */
    public void reload() {
        subscribe();
    }

    private void subscribe() {
        unsubscribe();
        try {
            FixMessage message = WebAppMessage.subscribe(createConfig().toJson().toString());
            Control.getInstance().sendMessage(message, this::onServerMessage);
            m_requestId = message.requestId();
        } catch (JSONException e) {
            AppLog.error("Can't build the request of " + getPageName(), e);
        }
    }

    private void unsubscribe() {
        if (m_requestId != null) {
            Control.getInstance().getDispatcher().unsubscribe(m_requestId);
            m_requestId = null;
        }
    }

    private void onServerMessage(FixMessage message) {
        String data = message.get(FixTags.DATA);
        try {
            String text = data != null ? preProcessReceivedData(new JSONObject(data)) : null;
            if (text != null) {
                postToPage(text);
            }
        } catch (JSONException e) {
            AppLog.warning("Bad web app message " + data + ": " + e.getMessage());
        }
    }

    void postToPage(String text) {
        WebDrivenView view = view();
        if (view != null) {
            WebViewConfig.post(view.getWebView(), text);
        }
    }

    /** A message {"action":..., "data":{...}} the page posted; runs on the UI thread. */
    void onPageMessage(String text) {
        try {
            JSONObject json = new JSONObject(text);
            String action = json.optString("action");
            if ("back".equals(action)) {
                m_backPressHandled = true;
            }
            String out = handleJsonAction(json, action);
            if (out != null) {
                sendToServer(new JSONObject(out));
            }
        } catch (JSONException e) {
            AppLog.warning("Web app action not handled: " + text + ": " + e.getMessage());
        }
    }

    /**
     * Handles a page action; returns the JSON text to send to the server, or null when handled
     * here. Files and prompts are handled here; any other action is sent on.
     */
    protected String handleJsonAction(JSONObject json, String action) throws JSONException {
        if ("files".equals(action)) {
            filesReceived(json.getJSONObject("data").optJSONArray("files"),
                    m_fragment instanceof WebDrivenHost ? (WebDrivenHost) m_fragment : null);
            return null;
        }
        if ("prompt".equals(action)) {
            m_prompt = json.getJSONObject("data");
            Activity activity = getHostActivity();
            if (activity != null) {
                activity.showDialog(PROMPT_DIALOG);
            }
            return null;
        }
        return json.toString();
    }

    /** Fills the data sent to the server from the page's data. */
    protected void preProcessSentData(JSONObject jsonData, JSONObject data) throws JSONException {
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            jsonData.put(key, data.get(key));
        }
    }

    private void sendToServer(JSONObject data) throws JSONException {
        if (m_requestId == null) {
            AppLog.warning("Not subscribed, dropped: " + data);
            return;
        }
        JSONObject jsonData = new JSONObject();
        preProcessSentData(jsonData, data);
        Control.getInstance().sendMessage(WebAppMessage.request(m_requestId, jsonData.toString()), null);
    }

    /** Asks the page to handle a back press; the page answers with a "back" action. */
    public void sendBackPress() {
        m_backPressHandled = false;
        postToPage("{\"action\":\"back\"}");
    }

    public boolean isBackPressHandled() {
        return m_backPressHandled;
    }

    /** The dialog of the page's prompt: its message with OK and Cancel. */
    public Dialog createDialog() {
        final JSONObject prompt = m_prompt != null ? m_prompt : new JSONObject();
        DialogInterface.OnClickListener answer = (dialog, which) -> {
            try {
                prompt.put("answer", which == DialogInterface.BUTTON_POSITIVE);
            } catch (JSONException e) {
                AppLog.error("Prompt answer", e);
            }
            replyToPrompt(prompt);
        };
        return MarketUtils.createDialogBuilder(getHostActivity()).setMessage(prompt.optString("message"))
                .setPositiveButton(android.R.string.ok, answer).setNegativeButton(android.R.string.cancel, answer)
                .create();
    }

    /** Tells the page whether it is in the user's view. */
    public void setVisibleToUser(boolean visible) {
        postState("visible", visible);
    }

    /** Tells the page whether its video is shown full screen. */
    public void applyFullScreen(boolean fullScreen) {
        postState("fullScreen", fullScreen);
    }

    /** Posts {"action":name,"data":{name:value}} to the page. */
    private void postState(String name, boolean value) {
        postToPage("{\"action\":\"" + name + "\",\"data\":{\"" + name + "\":" + value + "}}");
    }

    /** Leaves the whole web app: closes the screen that shows it. */
    public void closeWebApp() {
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
