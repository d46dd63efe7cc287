// Stand-in for the servers the app talks to (portal/sign-in, time, CMS, EPG, barrage, feedback and log
// upload, upgrade): one small HTTP server on loopback, routing by path. The app's hosts are pointed at it
// by the system property stv.server. Sign-in is a plain stand-in: every account is unpaid (days 0) until a
// test's own call to setPaid makes it paid.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One answer: the status, the body and its headers. */
    public static class Reply {
        public final int status;
        public final String body;
        public final Map<String, String> headers = new TreeMap<>();

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** The request as the handlers see it. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final byte[] raw;
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        Request(HttpExchange exchange, byte[] raw) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.raw = raw;
            this.body = new String(raw, StandardCharsets.UTF_8);
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, v.isEmpty() ? "" : v.get(0)));
        }

        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }

        public String param(String name) {
            if (query == null) {
                return null;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    public final Portal portal = new Portal();
    public final Content content = new Content();
    public final Services services = new Services();

    private StandInServer(HttpServer http) {
        this.http = http;
        portal.install(this);
        content.install(this);
        services.install(this);
    }

    /** Starts on a free loopback port. */
    public static StandInServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            StandInServer server = new StandInServer(http);
            http.createContext("/", server::serve);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers the path (or, ending in *, every path under it). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    static Reply json(Object body) {
        Reply reply = new Reply(200, body instanceof String ? (String) body : GSON.toJson(body));
        reply.headers.put("Content-Type", "application/json; charset=utf-8");
        return reply;
    }

    private Handler find(String path) {
        Handler handler = routes.get(path);
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return handler != null ? handler : best != null ? routes.get(best) : null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            in.transferTo(buffer);
            Request request = new Request(exchange, buffer.toByteArray());
            Handler handler = find(request.path);
            reply = handler == null ? new Reply(404, "no such path: " + request.path) : handler.handle(request);
        } catch (Exception e) {
            reply = new Reply(500, String.valueOf(e));
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        reply.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
