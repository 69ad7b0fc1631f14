/*
 * Presents the video web page. It sends an empty version-stamped request, forwards incoming
 * payloads to the page, and answers the page's "toggle_webapp_size" action by recording the size
 * and asking its VideoFragment to resize. It remembers the current size so toggleSize can flip
 * between "regular" and "extended". When attached to a NewsAndVideoFragment, it stores that
 * fragment's inner video fragment instead, which is why getFragment can be cast to VideoFragment
 * here. Closing the activity collapses the video rather than finishing anything.
 */
package atws.activity.video;

import atws.activity.base.ActivityComponent;
import atws.activity.news.NewsAndVideoFragment;
import atws.activity.webdrv.BackAwareWebDrivenPresenter;
import atws.activity.webdrv.WebDrivenHost;
import atws.shared.activity.base.BaseActivityTypes.ControllerArgs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppLog;

import webapp.JsonRequest;
import webapp.RequestBatch;
import webapp.RequestItem;
import webapp.WebAppMessage.RequestType;

public class VideoSubscription extends BackAwareWebDrivenPresenter<VideoActivity> {

    VideoSubscription(ControllerArgs args) {
        super(args);
        // Starts out visible. VideoFragment.setFullScreen turns this off while in full screen.
        setVisibleToUser(true);
    }

    /**
     * Only "regular" counts as not enlarged in toggleSize, so any other value is treated as
     * extended.
     */
    private String webappSize = "regular";

    @Override
    protected String handleJsonAction(JSONObject json, String action) throws JSONException {
        String jsonData = null;

        // This action returns null, so nothing is sent back to the page. An empty size is ignored,
        // and resize errors are logged rather than thrown. A missing "data" object throws
        // JSONException to the caller.
        if ("toggle_webapp_size".equals(action)) {
            JSONObject messageJson = json.getJSONObject("data");
            AppLog.log("preProcessCustomSentData FIELD_TOGGLE_WEBAPP_SIZE data=" + messageJson);
            String size = messageJson.optString("size");
            String title = messageJson.optString("title");
            AppLog.log(" size=" + size + "; title=" + title);
            if (AppLog.isNotEmpty(size)) {
                try {
                    setWebappSize(size, title);
                } catch (Exception e) {
                    AppLog.error("onToggleWebappSize error: " + e, e);
                }
            }
        } else {
            jsonData = super.handleJsonAction(json, action);
        }
        return jsonData;
    }

    public void toggleSize() {
        boolean fullScreen = AppLog.areEqual(webappSize, "regular");
        // Example: from "regular" it switches to "extended" with a fixed title, and from any other
        // size it returns to "regular" with a null title.
        setWebappSize(fullScreen ? "extended" : "regular", fullScreen ? "Real Vision" : null);
    }

    public void setWebappSize(String size, String title) {
        // The size is stored even when no fragment is attached, so the next toggleSize still flips
        // from it.
        webappSize = size;
        VideoFragment fragment = (VideoFragment) getFragment();
        if (fragment != null) {
            fragment.toggleWebappSize(size, title);
        }
    }

    @Override
    protected void setFragment(ActivityComponent component) {
        super.setFragment(component instanceof NewsAndVideoFragment ? ((NewsAndVideoFragment) component).getVideoFragment() : component);
    }

    @Override
    protected String getPageName() {
        return "video.html";
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.VIDEO;
    }

    @Override
    protected JsonRequest createRequest() {
        // The request has id "1" and adds no fields of its own.
        return new JsonRequest("1", null) {
            @Override
            protected void fillData(JSONObject jsonObject) {
            }
        };
    }

    @Override
    protected RequestBatch createConfig() {
        ArrayList<RequestItem> items = new ArrayList<RequestItem>();
        items.add(createRequestItem());
        return new RequestBatch("1", items, null);
    }

    @Override
    protected String preProcessReceivedData(JSONObject json) {
        String jsonData = null;
        try {
            JSONObject payload = json.getJSONObject("P");
            String type = json.getString("T");
            if (AppLog.isDebugEnabled()) {
                AppLog.log("VideoSubscription.preProcessReceivedData: " + json);
            }

            // BT payloads and payloads of unknown types are forwarded. Only "HS" yields null, as
            // does any JSON error such as a missing "P" or "T".
            if (!AppLog.isEqualIgnoreCase(type, "BT")) {
                if (AppLog.areEqual(type, "HS")) {
                    payload = null; // nothing to supply to web client
                } else {
                    AppLog.warning("VideoSubscription.preProcessReceivedData: unexpected message type=\"" + type + "\", " + json);
                }
            }
            if (payload != null) {
                jsonData = payload.toString();
            }
        } catch (JSONException e) {
            AppLog.log(e.getMessage(), true);
        }
        return jsonData;
    }

    @Override
    protected void preProcessSentData(JSONObject jsonData, JSONObject data) throws JSONException {
        super.preProcessSentData(jsonData, data);
        jsonData.put("V", "1");
    }

    @Override
    public void filesReceived(JSONArray fileList, WebDrivenHost consumer) {
        AppLog.warning("VideoSubscription.filesReceived: fileList=" + fileList + ", consumer=" + consumer);
    }

    @Override
    protected void replyToPrompt(JSONObject data) {
        AppLog.warning("VideoSubscription.replyToPrompt: data=" + data);
    }

    @Override
    protected void closeActivity() {
        // With no fragment attached, closing does nothing.
        VideoFragment fragment = (VideoFragment) getFragment();
        if (fragment != null) {
            fragment.collapseWebapp();
        }
    }
}
