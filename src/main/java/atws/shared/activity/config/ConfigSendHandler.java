package atws.shared.activity.config;

import android.app.Activity;

import requests.ConfigMessage;

/**
 * Told when a config message is sent.
 */
public abstract class ConfigSendHandler {
    private final ConfigMessage m_message;

    protected ConfigSendHandler(ConfigMessage message) {
        m_message = message;
    }

    public ConfigMessage message() {
        return m_message;
    }

    /** Tells the handler the message is sent. */
    public final void sent() {
        onSent();
    }

    protected abstract void onSent();

    /** The screen that waits for the sending; null when none does. */
    protected abstract Activity activity();
}
