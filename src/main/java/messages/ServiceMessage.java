package messages;

import messages.fix.FixTags;

/**
 * A service request to the server, named by its subtype.
 */
public class ServiceMessage extends FixMessage {
    public static final String TYPE = "S";

    public ServiceMessage(String subtype) {
        super("");
        put(FixTags.MSG_TYPE, TYPE);
        put(FixTags.SUBTYPE, subtype);
    }

    /** Asks the server to reconnect the session. */
    public static ServiceMessage reconnectCcp() {
        return new ServiceMessage("reconnect");
    }
}
