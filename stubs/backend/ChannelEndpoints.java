// Backend stand-in: the channel groups of the data file, and each user's favourite channels (in the
// user's order) starting from the data file and kept in memory as clients save them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ChannelEndpoints implements BackendServer.Endpoints {
    @Override
    public void register(BackendServer server) {
        // Each server keeps its own users' saved favourites.
        Map<String, List<String>> favourites = new HashMap<>();
        server.route("GET", "channel_groups", exchange -> {
            JsonArray groups = new JsonArray();
            for (Data.ChannelGroup group : server.data().channelGroups) {
                JsonObject json = new JsonObject();
                json.addProperty("name", group.name);
                JsonArray cids = new JsonArray();
                group.cids.forEach(cids::add);
                json.add("cids", cids);
                groups.add(json);
            }
            JsonObject body = new JsonObject();
            body.add("channel_groups", groups);
            exchange.ok(body);
        });

        server.route("GET", "favorites", exchange -> exchange.ok(favouritesJson(server, favourites, exchange.user())));

        server.route("POST", "favorites", exchange -> {
            String cids = exchange.field("cids");
            List<String> saved = new ArrayList<>();
            if (cids != null) {
                for (String cid : cids.split(",")) {
                    if (!cid.isEmpty() && server.data().channels.stream().anyMatch(c -> c.cid.equals(cid))) {
                        saved.add(cid);
                    }
                }
            }
            synchronized (favourites) {
                favourites.put(key(exchange.user()), saved);
            }
            exchange.ok(favouritesJson(server, favourites, exchange.user()));
        });
    }

    /** The favourites the user has saved, else the data file's. */
    private static List<String> favourites(BackendServer server, Map<String, List<String>> favourites, String user) {
        synchronized (favourites) {
            List<String> saved = favourites.get(key(user));
            if (saved != null) {
                return new ArrayList<>(saved);
            }
        }
        Data.User known = user == null ? null : server.data().user(user);
        return known != null ? new ArrayList<>(known.favourites) : new ArrayList<>();
    }

    private static JsonObject favouritesJson(BackendServer server, Map<String, List<String>> favourites, String user) {
        JsonArray cids = new JsonArray();
        favourites(server, favourites, user).forEach(cids::add);
        JsonObject body = new JsonObject();
        body.add("favorites", cids);
        return body;
    }

    private static String key(String user) {
        return user == null ? "" : user;
    }
}
