// Stands in for the app's backend (the ~40 https hosts the app calls: api.example, api.service.example,
// api.knowledge.example, promotion.example, api.vendor.example, ...), which can't be had. The app reaches it
// through the system property medkb.backend (read by OkHttp3Utils.backendUrl), which rewrites scheme and host
// of every request URL to this server; the original host comes along in the X-Orig-Host header.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/** A small HTTP server: routes by path (and by original host where one path means two things). */
public class BackendServer {

    /** One endpoint: takes the parsed request, returns the body (JSON text, or the drug cipher text). */
    public interface Route {
        String handle(Req req) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    public final Store store;

    private BackendServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        StartRoutes.register(this);
        HomeRoutes.register(this);
        DrugRoutes.register(this);
        DrugToolRoutes.register(this);
        AccountRoutes.register(this);
        UserInfoRoutes.register(this);
        KnowledgeRoutes.register(this);
        GuidelineRoutes.register(this);
        TopicRoutes.register(this);
        NewsRoutes.register(this);
        SearchRoutes.register(this);
        MessageRoutes.register(this);
        PushRoutes.register(this);
        MineRoutes.register(this);
        SettingRoutes.register(this);
    }

    /** Registers a route for a path on any host. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Registers a route for a path on one host (checked before the any-host route). */
    public void route(String host, String path, Route route) {
        routes.put(host + path, route);
    }

    /** Starts the server on a free loopback port with the seed data from stubs/server/data. */
    public static BackendServer start() throws IOException {
        return start(0);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port, Store.load());
        server.http.start();
        return server;
    }

    /** The value for the app's medkb.backend setting, e.g. http://127.0.0.1:34567 */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] out;
        int status = 200;
        try {
            Req req = Req.parse(exchange);
            Route route = routes.get(req.host + req.path);
            if (route == null) {
                route = routes.get(req.path);
            }
            if (route == null) {
                status = 404;
                out = ("no route for " + req.path).getBytes(StandardCharsets.UTF_8);
            } else {
                out = route.handle(req).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend at " + server.baseUrl() + " (run the app with -Dmedkb.backend=" + server.baseUrl() + ")");
    }
}
