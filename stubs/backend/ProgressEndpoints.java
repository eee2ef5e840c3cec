// Backend stand-in: the watch positions of shows (milliseconds), kept in the store; a position can
// only be set for a program of the data file.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class ProgressEndpoints implements BackendServer.Endpoints {

    @Override
    public void register(BackendServer server) {
        Store store = server.store();

        server.route("GET", "progress", exchange -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<Long, Long> entry : store.progress().entrySet()) {
                JsonObject json = new JsonObject();
                json.addProperty("show_id", entry.getKey());
                json.addProperty("position", entry.getValue());
                list.add(json);
            }
            JsonObject body = new JsonObject();
            body.add("progress", list);
            exchange.ok(body);
        });

        server.route("POST", "progress/{showId}", exchange -> {
            Long showId = GuideEndpoints.parseLong(exchange.param("showId"));
            Long position = GuideEndpoints.parseLong(exchange.field("position"));
            if (showId == null || server.data().program(showId) == null) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such program");
                return;
            }
            if (position == null || position < 0) {
                exchange.error(400, Exchange.ERROR_BAD_REQUEST, "bad position");
                return;
            }
            store.saveProgress(showId, position);
            exchange.ok(new JsonObject());
        });
    }
}
