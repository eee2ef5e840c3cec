// Backend stand-in: the app's own backend cannot be had, so this small loopback HTTP server answers
// the app's Retrofit/OkHttp calls from stubs/backend/data.json and from each request. Each part of
// the app adds its endpoints as a class registered in PARTS below.
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** One part of the app's backend: adds its routes to the server. */
    public interface Endpoints {
        void register(BackendServer server);
    }

    /** Answers one matched request. */
    public interface Handler {
        void handle(Exchange exchange) throws IOException;
    }

    private static final List<Endpoints> PARTS = List.of(
            new SessionEndpoints(),
            new PlaylistEndpoints(),
            new RecordingEndpoints(),
            new PurchaseEndpoints(),
            new GuideEndpoints(),
            new ProgressEndpoints(),
            new TrackingEndpoints(),
            new InAppMessageEndpoints(),
            new WatchEndpoints(),
            new HubEndpoints(),
            new AdEndpoints(),
            new SearchEndpoints(),
            new WebLoginEndpoints(),
            new ChannelEndpoints(),
            new SettingsEndpoints(),
            new VodEndpoints(),
            new SeriesEndpoints(),
            new PinEndpoints()
    );

    private final List<Route> routes = new ArrayList<>();
    private final Data data;
    private final Store store;
    private final Media media = new Media();
    private final HttpServer http;
    private final ExecutorService executor;

    private BackendServer(Data data, int port) throws IOException {
        this.data = data;
        this.store = new Store(data);
        for (Endpoints part : PARTS) {
            part.register(this);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", raw -> {
            Exchange exchange = new Exchange(this, raw);
            try {
                dispatch(exchange);
            } catch (RuntimeException e) {
                exchange.error(500, Exchange.ERROR_SERVER, String.valueOf(e));
            } finally {
                raw.close();
            }
        });
        http.start();
    }

    /** Starts the server on 127.0.0.1 at the given port (0: any free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(Data.load(dataFile()), port);
    }

    private static Path dataFile() {
        return Path.of(System.getProperty("backend.data", "stubs/backend/data.json"));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        media.delete();
    }

    public Data data() {
        return data;
    }

    public Store store() {
        return store;
    }

    Media media() {
        return media;
    }

    /** Adds a route; a path segment written {name} matches any one segment, read by Exchange.param. */
    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path.split("/"), handler));
    }

    private void dispatch(Exchange exchange) throws IOException {
        String[] segments = exchange.segments();
        boolean pathKnown = false;
        for (Route route : routes) {
            if (route.matches(segments, exchange)) {
                pathKnown = true;
                if (route.method.equals(exchange.method())) {
                    route.handler.handle(exchange);
                    return;
                }
            }
        }
        if (pathKnown) {
            exchange.error(405, Exchange.ERROR_BAD_REQUEST, "method not allowed");
        } else {
            exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such endpoint");
        }
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String[] pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }

        boolean matches(String[] segments, Exchange exchange) {
            if (segments.length != pattern.length) {
                return false;
            }
            for (int i = 0; i < pattern.length; i++) {
                if (!pattern[i].startsWith("{") && !pattern[i].equals(segments[i])) {
                    return false;
                }
            }
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].startsWith("{")) {
                    exchange.putParam(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                }
            }
            return true;
        }
    }

    /** Starts the server on the port given as argument (default 0) and prints its base URL. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }
}
