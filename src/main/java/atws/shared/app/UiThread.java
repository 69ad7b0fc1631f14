/*
 * Runs runnables on the main (UI) thread through one Handler tied to the main looper, at once or
 * after a delay.
 */
package atws.shared.app;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the UI thread.
 */
public final class UiThread {
    /**
     * Made at class load, so any thread can post.
     */
    private static final Handler s_handler = new Handler(Looper.getMainLooper());

    private UiThread() {
    }

    public static void post(Runnable runnable) {
        s_handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long ms) {
        s_handler.postDelayed(runnable, ms);
    }
}
