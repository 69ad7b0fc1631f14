package atws.shared.intro;

import java.util.ArrayList;

/**
 * The new features, in order.
 */
public class NewFeatureList extends ArrayList<NewFeature> {
}
