package webapp;

import messages.FixMessage;
import messages.fix.FixTags;

/**
 * The "W" messages that carry web-app JSON between the app and the server.
 */
public final class WebAppMessage {
    public static final String TYPE = "W";

    /** The kinds of web app a subscription is for. */
    public enum RequestType {
        CALENDAR, COMBO, VIDEO, PRESETS
    }

    private WebAppMessage() {
    }

    /** Subscribes with a request batch. */
    public static FixMessage subscribe(String batch) {
        return FixMessage.ofType(TYPE).put(FixTags.SUBTYPE, "subscribe").put(FixTags.DATA, batch);
    }

    /** A page's request, sent under its subscription's request id. */
    public static FixMessage request(String requestId, String data) {
        return FixMessage.ofType(TYPE).put(FixTags.REQUEST_ID, requestId).put(FixTags.DATA, data);
    }
}
