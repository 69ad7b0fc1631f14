/*
 * Checks under Robolectric that TwsApp.instance() returns the application object the runtime
 * created, and that the PersistentConfig and AppConstants singletons are non-null once it has
 * started.
 */
package atws.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import atws.shared.persistent.PersistentConfig;

@RunWith(RobolectricTestRunner.class)
public class TwsAppTest {
    @Test
    public void appStartsAsTheManifestNamesIt() {
        assertSame(RuntimeEnvironment.getApplication(), TwsApp.instance());
        assertNotNull(PersistentConfig.instance);
        assertNotNull(AppConstants.instance());
    }
}
