package common;

import java.util.Arrays;

/**
 * Runs an action when it is triggered a number of times within a time window.
 */
public class ClickThrottle {
    private final long[] m_times;
    private final Runnable m_action;
    private final long m_windowMs;
    private int m_next;

    public ClickThrottle(int clicks, Runnable action, long windowMs) {
        m_times = new long[clicks];
        m_action = action;
        m_windowMs = windowMs;
    }

    /** Counts a click; the one that completes the number within the window runs the action and starts over. */
    public void trigger() {
        long now = System.currentTimeMillis();
        m_times[m_next] = now;
        m_next = (m_next + 1) % m_times.length;
        long oldest = m_times[m_next];
        if (oldest != 0 && now - oldest <= m_windowMs) {
            Arrays.fill(m_times, 0L);
            m_action.run();
        }
    }
}
