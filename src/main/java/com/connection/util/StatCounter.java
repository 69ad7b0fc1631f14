package com.connection.util;

/**
 * Counts samples (such as durations) and reports their number, total, mean and maximum.
 */
public class StatCounter {
    /** Whether samples are counted. */
    public volatile boolean enabled = true;
    private long m_count;
    private long m_total;
    private long m_max;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void add(long value) {
        if (enabled) {
            m_count++;
            m_total += value;
            m_max = Math.max(m_max, value);
        }
    }

    public synchronized String report() {
        return "count=" + m_count + " total=" + m_total + " mean=" + (m_count == 0 ? 0 : m_total / m_count) + " max=" + m_max;
    }
}
