/*
 * Stand-in for the broker's back end, which can't be had here. A plain loopback server that speaks
 * the app's wire format (tag=value fields joined by FixFormat.DELIMITER, one message a line). It
 * accepts any non-empty user at login (no sign-in service is rebuilt), with or without a token (its
 * type in LOGIN_TOKEN_TYPE, recorded), and names back the touch token type the login asks for
 * (TOKEN_TYPE), serves the accounts,
 * positions, orders, trades and contracts of the JSON data file it is started with, records every
 * message it receives, answers each order with a status computed from the order, and for web-app
 * subscriptions sends a handshake ("HS") and answers each forwarded request with a "BT" message
 * carrying that request's data. It invents no data.
 *
 * By hand: java -cp <test classpath> server.StubServer stubs/server/portfolio.json 4001
 */
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import messages.FixFormat;
import messages.FixMessage;
import messages.fix.FixTags;

public class StubServer {
    private final JSONObject m_data;
    private final List<FixMessage> m_received = new CopyOnWriteArrayList<>();
    private final List<OutputStream> m_clients = new CopyOnWriteArrayList<>();
    private ServerSocket m_socket;

    public StubServer(JSONObject data) {
        m_data = data;
    }

    public static StubServer fromFile(File file) throws IOException, JSONException {
        return new StubServer(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
    }

    public static void main(String[] args) throws Exception {
        StubServer server = fromFile(new File(args[0]));
        System.out.println("StubServer on port " + server.start(args.length > 1 ? Integer.parseInt(args[1]) : 0));
    }

    /** Starts listening on the loopback address; 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        m_socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!m_socket.isClosed()) {
                try {
                    Socket client = m_socket.accept();
                    Thread reader = new Thread(() -> serve(client), "stub-client");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return m_socket.getLocalPort();
    }

    public void stop() throws IOException {
        m_socket.close();
        for (OutputStream out : m_clients) {
            out.close();
        }
    }

    /** Every message received so far, in order. */
    public List<FixMessage> received() {
        return new ArrayList<>(m_received);
    }

    /** The messages received of a type. */
    public List<FixMessage> received(String type) {
        List<FixMessage> result = new ArrayList<>();
        for (FixMessage message : m_received) {
            if (message.type().equals(type)) {
                result.add(message);
            }
        }
        return result;
    }

    /** Sends a message to every connected client. */
    public void send(FixMessage message) throws IOException {
        for (OutputStream out : m_clients) {
            write(out, message);
        }
    }

    private void serve(Socket client) {
        try {
            OutputStream out = client.getOutputStream();
            m_clients.add(out);
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                FixMessage message = new FixMessage(line);
                m_received.add(message);
                FixMessage reply = answer(message);
                if (reply != null) {
                    reply.put(FixTags.REQUEST_ID, message.requestId());
                    write(out, reply);
                }
            }
        } catch (IOException | JSONException e) {
            // the client went away
        }
    }

    private static synchronized void write(OutputStream out, FixMessage message) throws IOException {
        out.write((message.asText() + FixFormat.END).getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private FixMessage answer(FixMessage message) throws JSONException {
        switch (message.type()) {
            case "A":
                return login(message);
            case "Q":
                return FixMessage.ofType("Q").put(FixTags.SUBTYPE, message.get(FixTags.SUBTYPE))
                        .put(FixTags.DATA, rows(message).toString());
            case "D":
                return order(message);
            case "W":
                return "subscribe".equals(message.get(FixTags.SUBTYPE))
                        ? webApp(message, "HS", null)
                        : webApp(message, "BT", message.get(FixTags.DATA));
            default:
                return null;
        }
    }

    private FixMessage login(FixMessage message) {
        String user = message.get(FixTags.USER);
        if (user == null || user.trim().isEmpty()) {
            return FixMessage.ofType("3").put(FixTags.TEXT, "No user");
        }
        JSONArray accounts = m_data.optJSONArray("accounts");
        StringBuilder names = new StringBuilder();
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            names.append(i > 0 ? "," : "").append(accounts.optString(i));
        }
        return FixMessage.ofType("A").put(FixTags.USER, user).put(FixTags.ACCOUNTS, names)
                .put(FixTags.ADMIN, m_data.optBoolean("admin") ? "1" : "0")
                .put(FixTags.USER_TYPE, m_data.optString("userType", null))
                .put(FixTags.TOKEN_TYPE, message.get(FixTags.TOKEN_TYPE));
    }

    /** The rows of the table the query names, filtered by its account, symbol and key when given. */
    private JSONArray rows(FixMessage query) {
        JSONArray table = m_data.optJSONArray(query.get(FixTags.SUBTYPE));
        String account = query.get(FixTags.ACCOUNT);
        String symbol = query.get(FixTags.SYMBOL);
        String key = query.get(FixTags.KEY);
        JSONArray result = new JSONArray();
        for (int i = 0; table != null && i < table.length(); i++) {
            JSONObject row = table.optJSONObject(i);
            boolean accountMatches = account == null || account.equals(row.optString("account", account));
            boolean symbolMatches = symbol == null
                    || row.optString("symbol").toUpperCase(Locale.US).startsWith(symbol.toUpperCase(Locale.US));
            if (accountMatches && symbolMatches && (key == null || key.equals(row.optString("key")))) {
                result.put(row);
            }
        }
        return result;
    }

    /** Answers an order with the status its fields give: rejected with a reason, or submitted. */
    private FixMessage order(FixMessage order) throws JSONException {
        String reason = null;
        double qty = number(order.get(FixTags.ORDER_QTY));
        if (!(qty > 0)) {
            reason = "Quantity must be positive";
        } else if (!"B".equals(order.get(FixTags.SIDE)) && !"S".equals(order.get(FixTags.SIDE))) {
            reason = "Unknown side";
        } else if ("LMT".equals(order.get(FixTags.ORDER_TYPE)) && !(number(order.get(FixTags.PRICE)) > 0)) {
            reason = "Limit price required";
        } else if (order.get(FixTags.ACCOUNT) == null) {
            reason = "No account";
        }
        if (reason == null) {
            JSONObject row = new JSONObject();
            row.putOpt("account", order.get(FixTags.ACCOUNT));
            row.putOpt("conid", order.get(FixTags.CONID));
            row.putOpt("symbol", order.get(FixTags.SYMBOL));
            row.putOpt("side", order.get(FixTags.SIDE));
            row.put("quantity", qty);
            row.putOpt("orderType", order.get(FixTags.ORDER_TYPE));
            row.putOpt("price", order.get(FixTags.PRICE));
            row.put("status", "Submitted");
            JSONArray orders = m_data.optJSONArray("orders");
            if (orders == null) {
                orders = new JSONArray();
                m_data.put("orders", orders);
            }
            orders.put(row);
        }
        return FixMessage.ofType("8").put(FixTags.ORD_STATUS, reason == null ? "Submitted" : "Rejected")
                .put(FixTags.TEXT, reason);
    }

    private static double number(String text) {
        try {
            return text == null ? Double.NaN : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static FixMessage webApp(FixMessage request, String type, String data) throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("T", type);
        payload.put("P", data == null ? new JSONObject() : new JSONTokener(data).nextValue());
        return FixMessage.ofType("W").put(FixTags.REQUEST_ID, request.requestId()).put(FixTags.DATA, payload.toString());
    }
}
