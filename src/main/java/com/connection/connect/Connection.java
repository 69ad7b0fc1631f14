/*
 * Holds one TCP socket to the server. connect must be called first: it opens the socket and starts
 * a daemon reader thread that hands each chunk it reads to the dispatcher's receiver. send and
 * close queue their work on one single-thread executor, so writes go out in call order and close
 * runs only after the writes queued before it. close also shuts the executor down, so a later send
 * throws RejectedExecutionException from execute.
 */
package com.connection.connect;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dispatcher.Dispatcher;
import utils.AppLog;

/**
 * The one TCP connection to the server: bytes read go to the dispatcher's receiver, sends are
 * written in order on a thread of their own.
 */
public class Connection {
    private final String m_host;
    private final int m_port;
    private final Dispatcher.Receiver m_receiver;
    private final ExecutorService m_writer = Executors.newSingleThreadExecutor();
    private Socket m_socket;

    public Connection(String host, int port, Dispatcher.Receiver receiver) {
        m_host = host;
        m_port = port;
        m_receiver = receiver;
    }

    /** Opens the socket and starts reading; runs off the UI thread. */
    public void connect() throws IOException {
        m_socket = new Socket(m_host, m_port);
        final InputStream in = m_socket.getInputStream();
        // One buffer is reused for every read, so the receiver must consume the bytes before
        // onBytes returns.
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                int len;
                // The loop ends when read returns -1 at end of stream; a read error is logged and
                // also ends it.
                while ((len = in.read(buffer)) > 0) {
                    m_receiver.onBytes(buffer, len);
                }
            } catch (IOException e) {
                AppLog.log("Connection closed: " + e.getMessage());
            }
        }, "connection-reader");
        // A daemon thread, so a blocked read does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
    }

    public boolean isConnected() {
        // True only after a successful connect and before the socket is closed.
        return m_socket != null && m_socket.isConnected() && !m_socket.isClosed();
    }

    public void send(final byte[] data, final int len) {
        m_writer.execute(() -> {
            try {
                OutputStream out = m_socket.getOutputStream();
                out.write(data, 0, len);
                out.flush();
            } catch (IOException | RuntimeException e) {
                AppLog.error("Connection: send failed", e);
            }
        });
    }

    public void close() {
        m_writer.execute(() -> {
            try {
                if (m_socket != null) {
                    m_socket.close();
                }
            } catch (IOException e) {
                AppLog.log("Connection: close " + e.getMessage());
            }
        });
        m_writer.shutdown();
    }

    /** Statistics of the encrypted sends, counted while enabled (off at start). */
    public static final com.connection.util.StatCounter encryptionStats = new com.connection.util.StatCounter();

    static {
        // Counting stays off until something enables it.
        encryptionStats.setEnabled(false);
    }
}
