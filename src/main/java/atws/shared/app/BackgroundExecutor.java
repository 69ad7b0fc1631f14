/*
 * One shared instance wraps a single-thread executor, so submitted runnables run one at a time, in
 * submission order, off the caller's thread.
 */
package atws.shared.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the UI thread.
 */
public class BackgroundExecutor {
    private static final BackgroundExecutor s_instance = new BackgroundExecutor();
    private final ExecutorService m_executor = Executors.newSingleThreadExecutor();

    public static BackgroundExecutor instance() {
        return s_instance;
    }

    public void execute(Runnable runnable) {
        m_executor.execute(runnable);
    }
}
