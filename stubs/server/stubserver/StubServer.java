// Stand-in for the app's backend (the PHP endpoints named in http/IPConfig.java), which can't be had.
// A JDK HTTP server on 127.0.0.1: each endpoint file ("login_interface2.php") is one Endpoint that
// dispatches on the request's action; the modules (Accounts, HomeTabs, ...) add their operations.
// Every answer is computed from the Store. Uploaded files are served back by GET at their paths.
// Start: java stubserver.StubServer [port]   (0 or nothing = a free port); it prints its base URL,
// which the app takes as the system property "ipconfig.iptu".
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    /** One operation: returns a JsonElement (sent as JSON) or a String (sent as plain text). */
    public interface Op {
        Object run(Req r) throws Exception;
    }

    /** The operations of one endpoint file, by action ("" = the request without an action). */
    public static class Endpoint {
        final Map<String, Op> ops = new HashMap<>();

        public Endpoint on(String action, Op op) {
            ops.put(action, op);
            return this;
        }

        Op find(Req r) {
            Op op = r.action().isEmpty() ? ops.get(r.s("type")) : null;
            return op != null ? op : ops.get(r.action());
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final int port;
    private final Store store = new Store();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    public StubServer(int port) {
        this.port = port;
        Accounts.register(this);
        HomeTabs.register(this);
        Verifications.register(this);
        JobPostings.register(this);
        Donations.register(this);
        Dynamics.register(this);
        Dating.register(this);
        Activities.register(this);
        ProjectActivities.register(this);
        Projects.register(this);
        Spaces.register(this);
        Friends.register(this);
        Albums.register(this);
        Messages.register(this);
        Profile.register(this);
        PhotoShares.register(this);
        HelpRequests.register(this);
    }

    /** The endpoint for a file name such as "login_interface2.php" (made on first use). */
    public Endpoint endpoint(String file) {
        return endpoints.computeIfAbsent(file, k -> new Endpoint());
    }

    public Store store() {
        return store;
    }

    public StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** "http://127.0.0.1:PORT/" — the value for IPConfig.IPTU. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = Req.parse(ex);
            byte[] file = store.file(r.path);
            if (file == null) file = Store.shipped(r.path);
            if (file != null) {
                send(ex, 200, contentType(r.path), file);
                return;
            }
            Endpoint e = endpoints.get(r.path);
            Op op = e == null ? null : e.find(r);
            log(ex.getRequestMethod() + " /" + r.path + (r.action().isEmpty() ? "" : " action=" + r.action()) + (op == null ? "  -> not implemented" : ""));
            if (op == null) {
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(Json.status(false, "not implemented: " + r.path + " " + r.action())).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out;
            synchronized (store) {
                out = op.run(r);
            }
            boolean json = out instanceof JsonElement;
            send(ex, 200, json ? "application/json; charset=utf-8" : String.valueOf(out).startsWith("<html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8",
                    (json ? GSON.toJson((JsonElement) out) : String.valueOf(out)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".mp3") ? "audio/mpeg" : p.endsWith(".amr") ? "audio/amr" : "application/octet-stream";
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println(s.baseUrl());
    }
}
