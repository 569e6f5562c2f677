package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend, which can't be had here: one small HTTPS server on this machine that
 * answers every operation the app calls on its hosts (the .example hosts on port 8080; the HERE Places,
 * store and update hosts on 443). The JVM's hosts file (target/hosts) points the code's host names here and
 * its trust store holds this server's certificate (both made by build/AndroidBuild.java). State is kept in
 * memory, seeded from stubs/server/data.json; answers are computed from the request and that state, in the
 * envelope the app reads (resCode/resMsg, errors as errCode/errMsg). Every call is logged.
 */
public final class StubServer {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static StubServer instance;

    /** The server's state: the seed data file, changed by the calls. */
    public JsonObject state;
    /** Calls that came in, as "METHOD host/path?query". */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    private final List<Route> routes = new ArrayList<>();
    private final List<HttpsServer> servers = new ArrayList<>();

    /** One handled call. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /** Starts the stand-in once for this JVM (or resets its state when it runs already) and returns it. */
    public static synchronized StubServer start() throws Exception {
        if (instance == null) {
            instance = new StubServer();
            instance.listen(8080);
            instance.listen(443);
        }
        instance.reset();
        return instance;
    }

    public static synchronized StubServer get() {
        return instance;
    }

    private StubServer() {
        AuthRoutes.register(this);
        VehicleRoutes.register(this);
        InfoRoutes.register(this);
        RemoteRoutes.register(this);
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        SettingRoutes.register(this);
    }

    /** Reloads the seed data and forgets the calls. */
    public void reset() throws IOException {
        state = JsonParser.parseString(Files.readString(Paths.get(System.getProperty("stub.data",
                "stubs/server/data.json")))).getAsJsonObject();
        calls.clear();
    }

    public void on(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, pathRegex, handler));
    }

    private void listen(int port) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-keys.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // The address that the hosts file gives the app's hosts (one loopback address per checkout).
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.vehicle-remote.example"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        server.start();
        servers.add(server);
    }

    private void serve(HttpExchange ex) throws IOException {
        Call call = new Call(ex);
        String line = call.method + " " + call.host + call.path + (call.rawQuery == null ? "" : "?" + call.rawQuery);
        calls.add(line);
        System.out.println("[stub] " + line);
        Reply reply = null;
        try {
            for (Route r : routes) {
                Matcher m = r.path.matcher(call.path);
                if (r.method.equals(call.method) && m.matches()) {
                    call.match = m;
                    synchronized (this) {
                        reply = r.handler.handle(call);
                    }
                    break;
                }
            }
            if (reply == null) reply = Reply.json(404, error("4004", "No such operation: " + call.method + " " + call.path));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, error("9999", String.valueOf(e)));
        }
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The usual envelope: {"resCode":"0000","resMsg":payload,"msgId":...}. */
    public static JsonObject ok(Object payload) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "S");
        o.addProperty("resCode", "0000");
        o.add("resMsg", payload instanceof JsonElement ? (JsonElement) payload : GSON.toJsonTree(payload));
        o.addProperty("msgId", java.util.UUID.randomUUID().toString());
        return o;
    }

    /** An error body as the app parses it: {"errCode":..., "errMsg":...}. */
    public static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("errMsg", message);
        return o;
    }

    /** A request as the handlers see it. */
    public static final class Call {
        public final String method, host, path, rawQuery, body;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final HttpExchange exchange;
        public Matcher match;

        Call(HttpExchange ex) throws IOException {
            exchange = ex;
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "");
            path = ex.getRequestURI().getPath();
            rawQuery = ex.getRequestURI().getRawQuery();
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            parseForm(rawQuery, query);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String group(int i) {
            return match.group(i);
        }

        public JsonObject json() {
            return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        public Map<String, String> form() {
            Map<String, String> m = new LinkedHashMap<>();
            parseForm(body, m);
            return m;
        }

        static void parseForm(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    /** A reply: status, content type, body. */
    public static final class Reply {
        public final int status;
        public final String contentType, body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object o) {
            return json(200, o);
        }

        public static Reply json(int status, Object o) {
            return new Reply(status, "application/json; charset=utf-8", o instanceof JsonElement ? o.toString() : GSON.toJson(o));
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html);
        }

        public static Reply redirect(String location) {
            Reply r = new Reply(302, "text/html; charset=utf-8", "");
            r.headers.put("Location", location);
            return r;
        }
    }
}
