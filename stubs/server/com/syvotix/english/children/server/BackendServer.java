// Stand-in for the app's backend and its other hosts (payment, "iesapi" open classes, classroom, web pages, media),
// which can't be had: one HTTP server on 127.0.0.1, state in memory, seeded from stubs/server/seed.json.
package com.syvotix.english.children.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes by path only, so every host the app calls can point at this one server:
 * <ul>
 * <li>{@code /api/...} the app's API (ApiCalls) and the "iesapi" and classroom routes (OtherHosts);</li>
 * <li>{@code /ECI/ChildEnglish/ChildEnglish_Base.ashx} the payment host;</li>
 * <li>paths ending in a media extension: uploaded files, else small placeholder media made in code;</li>
 * <li>any other GET: a plain web page that shows who is logged in ({@code /sso/login.aspx} logs the web view in).</li>
 * </ul>
 * Start: {@code java ... com.syvotix.english.children.server.BackendServer [port]} (0 or none: a free port); it
 * prints its address. Tests: {@code start(0)}, {@code getBaseUrl()}, {@code stop()}.
 */
public final class BackendServer {

    /** ErrorCode of a call whose token is missing or no longer valid: the app logs the user out (log in again). */
    public static final int CODE_TOKEN_INVALID = -101;
    public static final String MSG_TOKEN_INVALID = "Token失效，请重新登录";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** An answer: status, type, body and extra headers. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(Object value) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        /** The envelope every token-version bean reads: {"ErrorCode":..,"Msg":..,"Body":..}. */
        static Reply envelope(int code, String msg, Object body) {
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("ErrorCode", code);
            envelope.put("Msg", msg);
            envelope.put("Body", body);
            return json(envelope);
        }

        static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Reply notFound() {
            return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private final Store store;
    private final ApiCalls api;
    private final OtherHosts otherHosts;
    private HttpServer server;
    private ExecutorService executor;

    public BackendServer() throws IOException {
        this(Store.load());
    }

    BackendServer(Store store) {
        this.store = store;
        this.api = new ApiCalls(store);
        this.otherHosts = new OtherHosts(store);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        BackendServer backend = new BackendServer();
        backend.start(port);
        System.out.println("Backend stand-in listening on " + backend.getBaseUrl()
                + " (run the app with -Dsyvotix.server=" + backend.getBaseUrl() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
    }

    /**
     * Starts on 127.0.0.1 at that port (0: a free one) and gives the port.
     */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            return getPort();
        }
        // Binds the loopback address only, so only clients on this machine can connect, while the
        // hosts it imitates take the app's requests over the network.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** E.g. http://127.0.0.1:41234, the value of the app's hosts setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    // ---------------------------------------------------------------- for tests, in-process only

    /** The last SMS code issued for the phone number (plain digits), or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSmsCode(phone);
        }
    }

    /**
     * Makes the account of the phone number a member with the first package of the data file. No call the app can
     * make does this.
     */
    public void grantVip(String phone) {
        synchronized (store) {
            Store.User user = store.byPhone(phone);
            if (user == null) {
                user = store.register(phone);
            }
            store.grantVip(user, 0);
        }
    }

    /** The UID of the phone number's account, or -1. */
    public int uidOf(String phone) {
        synchronized (store) {
            Store.User user = store.byPhone(phone);
            return user == null ? -1 : user.uid;
        }
    }

    /** The orders of the phone number's account (OrderNo, CID, Price, Channel, Status, ...), oldest first. */
    public List<Map<String, Object>> ordersOf(String phone) {
        synchronized (store) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> order : store.orders) {
                if (order.get("UID").equals(uidOf(phone))) {
                    list.add(new LinkedHashMap<>(order));
                }
            }
            return list;
        }
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            synchronized (store) {
                reply = api.handles(request.path) ? api.handle(request) : otherHosts.handle(request);
            }
            Store.log(request.method + " " + request.path + " → " + reply.status
                    + (reply.contentType.startsWith("application/json") && reply.body.length < 200
                    ? " " + new String(reply.body, StandardCharsets.UTF_8) : ""));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.envelope(500, "服务器内部错误: " + e, null);
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean noBody = "HEAD".equals(exchange.getRequestMethod()) || reply.body.length == 0;
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!noBody) {
                out.write(reply.body);
            }
        }
    }
}
