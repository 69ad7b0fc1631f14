package requests;

import atws.shared.activity.config.ConfigSendHandler;
import control.Control;

/**
 * Sends config messages to the server.
 */
public final class ConfigSender {
    private ConfigSender() {
    }

    /** Sends the message and tells the handler it is sent. */
    public static void send(ConfigMessage message, ConfigSendHandler handler) {
        Control.getInstance().sendMessage(message, null);
        handler.sent();
    }
}
