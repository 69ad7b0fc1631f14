package atws.shared.intro;

import atws.shared.persistent.SharedStorage;
import atws.shared.persistent.SharedStorageHolder;

/**
 * Which FYI intros were shown, kept in the shared storage.
 */
public class FyiIntroStorage {
    private static final String PREFIX = "fyiIntro.";

    /** Whether the intro is still to be shown. */
    public boolean isToBeShown(String name) {
        return !"SHOWN".equals(SharedStorageHolder.instance().get(PREFIX + name));
    }

    public void setShown(String name) {
        save(name, "SHOWN");
    }

    /** Makes every intro to be shown again. */
    public void resetAll() {
        for (String name : FyiIntros.NAMES.toArray(new String[0])) {
            save(name, null);
        }
    }

    /** Makes the intro to be shown at the next login. */
    public void showOnRelogin(String name) {
        save(name, null);
    }

    private static void save(String name, String state) {
        SharedStorage storage = SharedStorageHolder.instance();
        storage.put(PREFIX + name, state);
        storage.save();
    }
}
