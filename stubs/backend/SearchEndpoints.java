// Backend stand-in: the external search. GET search/external?session_id=..&query=.. answers the
// data file's channels, programs, series and VOD titles whose title holds the query (any case), each
// as an external-content result with its web page on this server (GET external/{kind}/{id}, a page
// showing its title); a query with no hits answers an empty list. GET search/vod?query=.. answers
// the VOD titles and VOD series whose title holds the query, as hub teasers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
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
                    results.add(result(exchange, "channel", channel.title, "channel", channel.cid));
                }
            }
            for (Data.Program program : data.programs) {
                if (matches(program.title, wanted)) {
                    Data.Channel channel = data.channel(program.cid);
                    results.add(result(exchange, "program", program.title, channel == null ? null : channel.title, String.valueOf(program.id)));
                }
            }
            for (Data.Series series : data.series) {
                if (matches(series.title, wanted)) {
                    results.add(result(exchange, "series", series.title, "series", series.id));
                }
            }
            for (Data.Vod vod : data.vod) {
                if (matches(vod.title, wanted)) {
                    results.add(result(exchange, "vod", vod.title, vod.genre, vod.id));
                }
            }
            JsonObject body = new JsonObject();
            body.add("results", results);
            exchange.ok(body);
        });

        server.route("GET", "search/vod", exchange -> {
            String query = exchange.query("query");
            String wanted = query == null ? "" : query.toLowerCase(Locale.ROOT);
            List<Data.Vod> titles = new ArrayList<>();
            for (Data.Vod vod : data.vod) {
                if (matches(vod.title, wanted)) {
                    titles.add(vod);
                }
            }
            JsonArray teasers = HubEndpoints.teasers(titles);
            for (Data.VodSeries series : data.vodSeries) {
                if (matches(series.title, wanted)) {
                    teasers.add(HubEndpoints.teaser(series.id, "vod_series", series.title));
                }
            }
            JsonObject body = new JsonObject();
            body.add("teasers", teasers);
            exchange.ok(body);
        });

        server.route("GET", "external/{kind}/{id}", exchange -> {
            String id = exchange.param("id");
            String title = null;
            switch (exchange.param("kind")) {
                case "channel":
                    Data.Channel channel = data.channel(id);
                    title = channel == null ? null : channel.title;
                    break;
                case "program":
                    for (Data.Program program : data.programs) {
                        if (String.valueOf(program.id).equals(id)) title = program.title;
                    }
                    break;
                case "series":
                    for (Data.Series series : data.series) {
                        if (series.id.equals(id)) title = series.title;
                    }
                    break;
                case "vod":
                    for (Data.Vod vod : data.vod) {
                        if (vod.id.equals(id)) title = vod.title;
                    }
                    break;
            }
            if (title == null) {
                exchange.send(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            exchange.send(200, "text/html; charset=utf-8",
                    ("<!DOCTYPE html><html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        });
    }

    private static boolean matches(String title, String wanted) {
        return title != null && title.toLowerCase(Locale.ROOT).contains(wanted);
    }

    private static JsonObject result(Exchange exchange, String kind, String title, String subtitle, String imageToken) {
        JsonObject content = new JsonObject();
        content.addProperty("url", exchange.baseUrl() + "external/" + kind + "/" + imageToken);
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
