package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the SDK's back end (sign-in, billing and attribution servers and their config
 * files), which cannot be had here. It listens on 127.0.0.1:443 (HTTPS, certificate
 * stubs/server.p12) and :80 (HTTP), or on the loopback address -Dstandin.ip names; the JVM maps every host the code names to this machine
 * (-Djdk.net.hosts.file=stubs/hosts, -Djavax.net.ssl.trustStore=stubs/trust.p12).
 *
 * Requests are routed by host, path and the ct/ac parameters to the back ends registered by
 * {@link #route}. Each back end keeps its state in memory and computes its answers from the
 * requests. A test may put its own route in place of one.
 */
public final class StandInServer {

    /** One request: host, path, and the query and form parameters merged. */
    public static final class Request {
        public final String method, host, path;
        public final Map<String, String> params;
        public final String body;
        /** True when the request came over HTTPS. */
        public final boolean secure;
        private final Headers headers;

        Request(String method, String host, String path, Map<String, String> params, String body, Headers headers, boolean secure) {
            this.secure = secure;
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.body = body;
            this.headers = headers;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params;
        }
    }

    /** One answer: status, content type and body, sent at once or, as over a slow network, paced. */
    public static final class Response {
        final int status;
        final String type;
        final byte[] body;
        /** When above 0, the body goes out in 4 KB pieces this many milliseconds apart. */
        int paceMillis;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public Response paced(int millisPer4k) {
            paceMillis = millisPer4k;
            return this;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(int status, String type, String text) {
            return new Response(status, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Route {
        Response handle(Request request) throws Exception;
    }

    private static final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Every request received, in order, for runs and tests to read. */
    public static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private static final String SERVERS = "standin.servers";

    private StandInServer() {
    }

    /**
     * Registers a route. The key is "host/path" for files, "host/path?ct=X" or
     * "host/path?ct=X&ac=Y" for the API calls; the most specific key wins.
     */
    public static void route(String key, Route route) {
        routes.put(key, route);
    }

    /**
     * Starts the server (again): a server left running by an earlier class loader is stopped
     * first, and every back end starts from its default state.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void start() throws Exception {
        Object old = System.getProperties().get(SERVERS);
        if (old instanceof List) {
            for (HttpServer server : (List<HttpServer>) old) {
                server.stop(0);
            }
        }
        requests.clear();
        routes.clear();
        Backends.registerAll();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        String ip = System.getProperty("standin.ip", "127.0.0.1");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
        List<HttpServer> servers = new ArrayList<>();
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", StandInServer::serve);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            servers.add(server);
        }
        System.getProperties().put(SERVERS, servers);
    }

    private static void serve(HttpExchange exchange) {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
            String body = read(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(body, params);
            }
            Request request = new Request(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath(), params, body, exchange.getRequestHeaders(),
                    exchange instanceof HttpsExchange);
            requests.add(request);
            Route route = find(request);
            Response response = route == null ? Response.text(404, "text/plain", "no route") : route.handle(request);
            System.out.println("[stand-in] " + request.method + " " + host + request.path
                    + (params.containsKey("ct") ? " ct=" + params.get("ct") + " ac=" + params.get("ac") : "") + " -> " + response.status);
            exchange.getResponseHeaders().set("Content-Type", response.type);
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int at = 0; at < response.body.length; at += 4096) {
                    out.write(response.body, at, Math.min(4096, response.body.length - at));
                    if (response.paceMillis > 0) {
                        out.flush();
                        Thread.sleep(response.paceMillis);
                    }
                }
            }
        } catch (Throwable e) {
            System.out.println("[stand-in] error: " + e);
            e.printStackTrace(System.out);
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private static Route find(Request request) {
        String base = request.host + request.path;
        String ct = request.param("ct"), ac = request.param("ac");
        Route route = null;
        if (ct != null && ac != null) {
            route = routes.get(base + "?ct=" + ct + "&ac=" + ac);
        }
        if (route == null && ct != null) {
            route = routes.get(base + "?ct=" + ct);
        }
        return route != null ? route : routes.get(base);
    }

    private static void parse(String query, Map<String, String> into) throws Exception {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}
