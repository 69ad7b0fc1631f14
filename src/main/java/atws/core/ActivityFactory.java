/*
 * Holds one screen's activity class and builds explicit intents naming it, so any context can open
 * that screen.
 */
package atws.core;

import android.content.Context;
import android.content.Intent;

/**
 * Makes the intents that open a screen.
 */
public class ActivityFactory<A> {
    private final Class<A> m_activityClass;

    public ActivityFactory(Class<A> activityClass) {
        m_activityClass = activityClass;
    }

    public Intent createIntent(Context context) {
        return new Intent(context, m_activityClass);
    }
}
