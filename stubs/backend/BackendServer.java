// Stand-in for the app's backend (a payment switch that commands banks' and billers' systems,
// which can't be had): a plain HTTP server on loopback that answers the /megatron/ paths the app
// calls, in the JSON shapes the app reads, computed from the requests and from what earlier
// requests stored in its State. Each app area registers its own paths from its own class.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One area of the app: registers the paths it serves. */
    public interface Area {
        void register(BackendServer server);
    }

    /** Handles one call; returns the JSON (or a PNG's bytes) to send with status 200, or throws Reply for another. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An answer with another HTTP status. */
    public static class Reply extends RuntimeException {
        final int status;
        final Object body;

        public Reply(int status, Object body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }
    }

    /** A request as a handler sees it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;
        /** Path segments after the registered prefix, for paths registered with a trailing "*". */
        public String rest = "";

        Call(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    String[] p = kv.split("=", 2);
                    query.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
                }
            }
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            body = ex.getRequestBody().readAllBytes();
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object ({} when empty or not an object). */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** The value of a multipart/form-data field (text parts only). */
        public String formField(String name) {
            String t = new String(body, StandardCharsets.ISO_8859_1);
            String key = "name=\"" + name + "\"";
            int i = t.indexOf(key);
            if (i < 0) {
                return null;
            }
            int start = t.indexOf("\r\n\r\n", i) + 4;
            int end = t.indexOf("\r\n--", start);
            return new String(t.substring(start, end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
    }

    private final HttpServer server;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    public final State state = new State();
    /** Every call served, "METHOD path", for tests to check what the app sent. */
    public final List<String> log = new ArrayList<>();
    public final List<Call> calls = new ArrayList<>();

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        for (Area area : Areas.ALL) {
            area.register(this);
        }
    }

    /** Registers a path; a path ending in "*" matches every path under that prefix. */
    public void on(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private Handler find(Call call) {
        String path = call.path.replaceAll("/{2,}", "/");
        Handler h = routes.get(call.method + " " + path);
        if (h != null) {
            return h;
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && (call.method + " " + path).startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        if (best != null) {
            call.rest = (call.method + " " + path).substring(best.length() - 1);
            return routes.get(best);
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            Call call = new Call(ex);
            synchronized (this) {
                log.add(call.method + " " + call.path);
                calls.add(call);
            }
            Handler h = find(call);
            if (h == null) {
                status = 404;
                body = State.failure("No such path: " + call.path);
            } else {
                synchronized (state) {
                    body = h.handle(call);
                }
            }
        } catch (Reply r) {
            status = r.status;
            body = r.body;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = State.failure(String.valueOf(e.getMessage()));
        }
        byte[] out = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", body instanceof byte[] ? "image/png" : body instanceof String && !((String) body).startsWith("{") && !((String) body).startsWith("[") ? "text/plain" : "application/json");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Runs the stand-in on its own: java backend.BackendServer [port] (default 8089). */
    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        s.start();
        System.out.println("Backend stand-in on " + s.url() + "megatron/ (retailer " + State.USERNAME + " / " + State.PASSWORD + ")");
    }
}
