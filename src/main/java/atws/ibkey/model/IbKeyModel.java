package atws.ibkey.model;

import IBKeyApi.KeyApi;
import atws.shared.app.AtwsApplication;

/**
 * Gives the second-factor key app's API.
 */
public final class IbKeyModel {
    private IbKeyModel() {
    }

    public static KeyApi api(IbKeyConfig config) {
        return new KeyApi(config);
    }

    /** The API over the app's own key app storage. */
    public static KeyApi defaultApi() {
        return api(new IbKeyConfig(AtwsApplication.instance()));
    }
}
