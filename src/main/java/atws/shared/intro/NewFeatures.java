package atws.shared.intro;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import atws.shared.persistent.FeatureIntro;
import atws.shared.persistent.SharedStorage;
import atws.shared.persistent.SharedStorageHolder;

/**
 * The features that have an intro, each new until the user is done with it; the names done are
 * kept in the shared storage.
 */
public class NewFeatures {
    private static final String KEY = "newFeatures.done";

    public List<NewFeature> list() {
        String done = SharedStorageHolder.instance().get(KEY);
        Set<String> doneNames = new HashSet<>(Arrays.asList(done != null ? done.split(",") : new String[0]));
        NewFeatureList list = new NewFeatureList();
        for (FeatureIntro intro : FeatureIntro.values()) {
            String name = intro.name();
            list.add(new NewFeature(name, doneNames.contains(name) ? NewFeature.State.DONE : NewFeature.State.NEW));
        }
        return list;
    }

    /** Keeps these features as done and the others as new. */
    public void setDone(List<String> names) {
        SharedStorage storage = SharedStorageHolder.instance();
        storage.put(KEY, String.join(",", names));
        storage.save();
    }
}
