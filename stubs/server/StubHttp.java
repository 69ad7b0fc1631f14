/*
 * Stand-in for the broker's upload service, which can't be had here: where the app posts its log
 * files (LogUploader, to the address of the setting log_upload_url). A plain loopback HTTP server
 * that takes any POST, records its path and body, and answers 200; other methods get 405.
 *
 * By hand: java -cp <test classpath> server.StubHttp 4002, then start the app with
 * -Datws.log.url=http://localhost:4002/logs
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubHttp {
    /** One request received. */
    public static final class Post {
        public final String path;
        public final String body;

        Post(String path, String body) {
            this.path = path;
            this.body = body;
        }
    }

    private final List<Post> m_posts = new CopyOnWriteArrayList<>();
    private HttpServer m_server;

    public static void main(String[] args) throws IOException {
        System.out.println("StubHttp on port " + new StubHttp().start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    /** Starts listening on the loopback address; 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        m_server.createContext("/", this::handle);
        m_server.start();
        return m_server.getAddress().getPort();
    }

    public void stop() {
        m_server.stop(0);
    }

    /** The posts received so far, in order. */
    public List<Post> posts() {
        return new ArrayList<>(m_posts);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            m_posts.add(new Post(exchange.getRequestURI().getPath(), body));
            System.out.println("StubHttp: " + body.length() + " chars to " + exchange.getRequestURI());
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(405, -1);
        }
        exchange.close();
    }
}
