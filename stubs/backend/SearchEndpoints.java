// Backend stand-in: the external search. GET search/external?session_id=..&query=.. answers the
// data file's channels, programs, series and VOD titles whose title holds the query (any case), each
// as an external-content result; a query with no hits answers an empty list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

final class SearchEndpoints implements BackendServer.Endpoints {

    @Override
    public void register(BackendServer server) {
        Data data = server.data();

        server.route("GET", "search/external", exchange -> {
            String sessionId = exchange.query("session_id");
            if (sessionId == null || server.store().session(sessionId) == null) {
                exchange.error(401, Exchange.ERROR_NO_SESSION, "no session");
                return;
            }
            String query = exchange.query("query");
            String wanted = query == null ? "" : query.toLowerCase(Locale.ROOT);
            JsonArray results = new JsonArray();
            for (Data.Channel channel : data.channels) {
                if (matches(channel.title, wanted)) {
                    results.add(result(channel.title, "channel", channel.cid));
                }
            }
            for (Data.Program program : data.programs) {
                if (matches(program.title, wanted)) {
                    Data.Channel channel = data.channel(program.cid);
                    results.add(result(program.title, channel == null ? null : channel.title, String.valueOf(program.id)));
                }
            }
            for (Data.Series series : data.series) {
                if (matches(series.title, wanted)) {
                    results.add(result(series.title, "series", series.id));
                }
            }
            for (Data.Vod vod : data.vod) {
                if (matches(vod.title, wanted)) {
                    results.add(result(vod.title, vod.genre, vod.id));
                }
            }
            JsonObject body = new JsonObject();
            body.add("results", results);
            exchange.ok(body);
        });
    }

    private static boolean matches(String title, String wanted) {
        return title != null && title.toLowerCase(Locale.ROOT).contains(wanted);
    }

    private static JsonObject result(String title, String subtitle, String imageToken) {
        JsonObject content = new JsonObject();
        content.addProperty("title", title);
        content.addProperty("name", title);
        content.addProperty("subtitle", subtitle);
        content.addProperty("image_token", imageToken);
        JsonObject result = new JsonObject();
        result.addProperty("result_type", "external_content");
        result.add("result", content);
        return result;
    }
}
