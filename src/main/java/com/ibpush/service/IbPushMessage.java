package com.ibpush.service;

/**
 * A message pushed to the app: a title and its summary.
 */
public class IbPushMessage {
    private final String m_title;
    private final String m_summary;
    private final long m_time;

    public IbPushMessage(String title, String summary, long time) {
        m_title = title;
        m_summary = summary;
        m_time = time;
    }

    /** A message received now. */
    public static IbPushMessage create(String title, String summary) {
        return new IbPushMessage(title, summary, System.currentTimeMillis());
    }

    public String title() {
        return m_title;
    }

    public String summary() {
        return m_summary;
    }

    public long time() {
        return m_time;
    }

    @Override
    public String toString() {
        return m_title;
    }
}
