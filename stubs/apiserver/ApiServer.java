// Replacement for the app's HTTP API (every @Host of com.elralix.net services), run on 127.0.0.1
// by the start command and the tests. It speaks the app's envelope
// {"code": "8000" | failure code, "msg": .., "result": payload, "ext": {..}} and keeps its state
// in memory.
//
// Adding endpoints: write one file per part in this package, e.g. `LoginRoutes` (like ConfigRoutes),
// whose `void register(ApiServer server)` calls `server.route("/path", request -> ...)` for each
// endpoint; add a field `public final LoginRoutes login = new LoginRoutes();` next to `config` and
// one line `login.register(this);` to the constructor. A handler
// returns the payload (null for none) or throws `new ApiServer.Failure(code, msg)`; it reads the
// JSON body with `request.body()` and the caller's token with `request.token()`. Keep the part's
// state in fields of its own routes object, and give tests plain Java methods to read and change it.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ApiServer {
    /** The port the app's host setting (manifest meta-data LOCAL_API_HOST) points at. */
    public static final int DEFAULT_PORT = 18080;

    private static ApiServer running;

    private final Gson gson = new Gson();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final HttpServer http;
    public final ConfigRoutes config = new ConfigRoutes();
    public final LoginRoutes login = new LoginRoutes();
    public final TeenRoutes teen = new TeenRoutes(login);
    public final PopupRoutes popup = new PopupRoutes();
    public final PatchRoutes patch = new PatchRoutes();
    public final AnalyticRoutes analytic = new AnalyticRoutes();
    public final UploadRoutes upload = new UploadRoutes();
    public final DeviceRoutes device = new DeviceRoutes(login);
    public final AdRoutes ads = new AdRoutes();
    public final WalletRoutes wallet = new WalletRoutes(login);
    public final TimelineRoutes timeline = new TimelineRoutes(login);
    public final VerifyRoutes verify = new VerifyRoutes(login);
    public final ImRoutes im = new ImRoutes(login);
    public final MineRoutes mine = new MineRoutes(login, timeline, upload);
    public final MercuryServer mercury = new MercuryServer(login, im);
    public final H5PayRoutes h5pay = new H5PayRoutes(login, wallet);
    public final WebRoutes web = new WebRoutes();
    public final DoricRoutes doric = new DoricRoutes();
    public final ApmRoutes apm = new ApmRoutes(login, mercury);
    public final LocationRoutes location = new LocationRoutes(login);

    public interface Handler {
        Object handle(Request request) throws Failure;
    }

    /** A business failure: answered with this code and message. */
    public static class Failure extends Exception {
        public final String code;

        public Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class Request {
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        private final JsonObject body;

        Request(String path, String query, Map<String, String> headers, JsonObject body) {
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** The JSON object the app sent ({} for none). */
        public JsonObject body() {
            return body;
        }

        public String string(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        /** The access token the app sends with every request (empty when logged out). */
        public String token() {
            return headers.getOrDefault("accesstoken", "");
        }
    }

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        config.register(this);
        login.register(this);
        teen.register(this);
        popup.register(this);
        patch.register(this);
        analytic.register(this);
        upload.register(this);
        device.register(this);
        ads.register(this);
        wallet.register(this);
        timeline.register(this);
        verify.register(this);
        im.register(this);
        mine.register(this);
        h5pay.register(this);
        web.register(this);
        doric.register(this);
        apm.register(this);
        timeline.redDots = apm;
        timeline.blackLists = mine;
        timeline.upload = upload;
        location.register(this);
    }

    /** Starts the server on DEFAULT_PORT once; later calls return the running one. */
    public static synchronized ApiServer start() throws IOException {
        return start(DEFAULT_PORT);
    }

    public static synchronized ApiServer start(int port) throws IOException {
        if (running == null) {
            ApiServer server = new ApiServer(port);
            server.http.start();
            server.mercury.start(MercuryServer.DEFAULT_PORT);
            running = server;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.mercury.stop();
            running = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** For a route that is not JSON (stored files): the handler gets every request under the prefix. */
    public void rawRoute(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(prefix, handler);
    }

    public void route(String path, Handler handler) {
        routes.put(path.startsWith("/") ? path : "/" + path, handler);
    }

    void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            Handler handler = routes.get(path);
            if (handler == null) {
                status = 404;
                envelope.put("code", "404");
                envelope.put("msg", "no such endpoint: " + path);
            } else {
                Map<String, String> headers = new LinkedHashMap<>();
                exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
                Object payload = handler.handle(new Request(path, exchange.getRequestURI().getRawQuery(),
                        headers, readBody(exchange.getRequestBody())));
                envelope.put("code", "8000");
                envelope.put("msg", "");
                envelope.put("result", payload);
            }
        } catch (Failure failure) {
            envelope.put("code", failure.code);
            envelope.put("msg", failure.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            envelope.put("code", "500");
            envelope.put("msg", String.valueOf(e));
        }
        if (Boolean.getBoolean("apiserver.log")) System.out.println("[api-server] " + exchange.getRequestURI().getPath() + " -> " + envelope.get("code"));
        byte[] bytes = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }
}
