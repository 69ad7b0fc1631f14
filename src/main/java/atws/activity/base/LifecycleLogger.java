/*
 * Writes one debug log line for each fragment lifecycle step. Each line starts with the fragment's
 * simple class name and its identity hash in hex, so instances of the same class can be told
 * apart. Constructing the logger logs onCreate.
 */
package atws.activity.base;

import android.support.v4.app.Fragment;

import utils.AppLog;

/**
 * Logs the lifecycle steps of a fragment.
 */
public class LifecycleLogger {
    private final String m_name;

    public LifecycleLogger(Fragment fragment) {
        m_name = fragment.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(fragment));
        log("onCreate");
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onStop() {
        log("onStop");
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void onSaveState() {
        log("onSaveState");
    }

    private void log(String step) {
        AppLog.debug(m_name + " " + step);
    }
}
