package atws.shared.intro;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;

/**
 * The names of the intros of the FYI notifications; the FYI code adds each it knows.
 */
public final class FyiIntros {
    public static final Collection<String> NAMES = Collections.synchronizedSet(new LinkedHashSet<String>());

    private FyiIntros() {
    }
}
