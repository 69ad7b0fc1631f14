package dispatcher;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import atws.shared.app.UiThread;
import com.connection.connect.Connection;
import messages.FixFormat;
import messages.FixMessage;
import utils.AppLog;

/**
 * Runs every incoming message through the interceptors, in the order they were added, then to the
 * handlers that wait for its request id or its type. Messages from the wire are processed on the UI
 * thread.
 */
public class Dispatcher {
    public static boolean logData;

    /**
     * Sees a message before the handlers: TRUE consumes it, null passes it on.
     */
    public interface MessageInterceptor {
        Boolean intercept(String msgType, String msgKey, FixMessage message);
    }

    /**
     * Gets the messages it waits for.
     */
    public interface MessageHandler {
        void onMessage(FixMessage message);
    }

    private final List<MessageInterceptor> m_interceptors = new CopyOnWriteArrayList<>();
    private final Map<String, MessageHandler> m_requestHandlers = new ConcurrentHashMap<>();
    private final Map<String, List<MessageHandler>> m_typeHandlers = new ConcurrentHashMap<>();
    private final Processor m_processor = new Processor();
    private final Receiver m_receiver = new Receiver();
    private Connection m_connection;

    public Processor processor() {
        return m_processor;
    }

    public Receiver receiver() {
        return m_receiver;
    }

    public Connection getConnection() {
        return m_connection;
    }

    public void setConnection(Connection connection) {
        m_connection = connection;
    }

    /** Handles every message of this type. */
    public void addHandler(String msgType, MessageHandler handler) {
        m_typeHandlers.computeIfAbsent(msgType, k -> new CopyOnWriteArrayList<>()).add(handler);
    }

    /** Handles the replies to a request until unsubscribed. */
    public void subscribe(String requestId, MessageHandler handler) {
        m_requestHandlers.put(requestId, handler);
    }

    public void unsubscribe(String requestId) {
        m_requestHandlers.remove(requestId);
    }

    private void dispatch(FixMessage message) {
        String type = message.type();
        String key = message.requestId();
        if (logData) {
            AppLog.log("in: " + message);
        }
        for (MessageInterceptor interceptor : m_interceptors) {
            if (Boolean.TRUE.equals(interceptor.intercept(type, key, message))) {
                return;
            }
        }
        MessageHandler handler = key != null ? m_requestHandlers.get(key) : null;
        if (handler != null) {
            handler.onMessage(message);
        }
        List<MessageHandler> handlers = m_typeHandlers.get(type);
        if (handlers != null) {
            for (MessageHandler typeHandler : handlers) {
                typeHandler.onMessage(message);
            }
        }
    }

    /**
     * The entry of incoming messages and the interceptor registry.
     */
    public class Processor {
        public void addInterceptor(MessageInterceptor interceptor) {
            m_interceptors.add(interceptor);
        }

        public void removeInterceptor(MessageInterceptor interceptor) {
            m_interceptors.remove(interceptor);
        }

        public void clearInterceptors() {
            m_interceptors.clear();
        }

        public boolean hasInterceptor(MessageInterceptor interceptor) {
            return m_interceptors.contains(interceptor);
        }

        /** Processes a text as if it came from the wire. */
        public void injectRawMessage(String text) {
            process(text);
        }

        public void injectMessage(FixMessage message) {
            dispatch(message);
        }

        public void process(String text) {
            dispatch(new FixMessage(text));
        }
    }

    /**
     * Splits the bytes of the wire into messages and hands each to the UI thread.
     */
    public class Receiver {
        private final ByteArrayOutputStream m_pending = new ByteArrayOutputStream();

        public synchronized void onBytes(byte[] bytes, int len) {
            for (int i = 0; i < len; i++) {
                if (bytes[i] == FixFormat.END) {
                    final String text = new String(m_pending.toByteArray(), StandardCharsets.UTF_8);
                    m_pending.reset();
                    if (!text.isEmpty()) {
                        UiThread.post(() -> m_processor.process(text));
                    }
                } else {
                    m_pending.write(bytes[i]);
                }
            }
        }
    }
}
