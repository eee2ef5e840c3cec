// Backend stand-in: the tracking endpoint. The app sends each tracking event as a GET to
// tracking/{kind} with the event's fields as query parameters; the store keeps them in order.
package backend;

import com.google.gson.JsonObject;

final class TrackingEndpoints implements BackendServer.Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route("GET", "tracking/{kind}", exchange -> {
            server.store().track(exchange.param("kind"), exchange.query());
            exchange.ok(new JsonObject());
        });
    }
}
