package dispatcher;

import messages.FixMessage;
import messages.ServiceMessage;
import messages.fix.FixTags;

/**
 * The messages about the features the session is allowed.
 */
public final class FeatureMessages {
    private FeatureMessages() {
    }

    /** Asks the server to send the allowed features again; {@code all} asks for every one. */
    public static FixMessage allowedFeaturesUpdate(boolean all) {
        return new ServiceMessage("allowedFeatures").put(FixTags.DATA, all ? "1" : "0");
    }
}
