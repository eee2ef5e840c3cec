// Backend stand-in: hub pages with their marquee (programs), lanes and sub-navigation, VOD movies'
// details (with the product and price a title is bought by), and hub collections of VOD titles. A
// collection request is filtered by the query's filter params (values comma-separated, any of them
// matches; different params must all match), ordered by its sort param and cut into pages; the
// collection's VOD series (type vod_series) follow its titles on the last page, unfiltered.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class HubEndpoints implements BackendServer.Endpoints {
    static final int PAGE_SIZE = 20;

    @Override
    public void register(BackendServer server) {
        Data data = server.data();

        server.route("GET", "hubs/{pageId}", exchange -> {
            Data.Hub hub = data.hub(exchange.param("pageId"));
            if (hub == null) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such hub page");
                return;
            }
            JsonArray lanes = new JsonArray();
            for (String id : hub.lanes) {
                Data.Collection collection = data.collection(id);
                if (collection != null) {
                    JsonArray teasers = teasers(items(data, collection));
                    collection.series.forEach(seriesId -> teasers.add(SeriesEndpoints.teaser(data, data.series(seriesId))));
                    teasers.addAll(vodSeriesTeasers(data, collection));
                    lanes.add(lane(collection.id, collection.title, teasers));
                }
            }
            JsonArray subNavigation = new JsonArray();
            for (String id : hub.subNavigation) {
                Data.Hub page = data.hub(id);
                if (page != null) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("id", page.id);
                    entry.addProperty("title", page.title);
                    subNavigation.add(entry);
                }
            }
            JsonArray marquee = new JsonArray();
            for (long programId : hub.marquee) {
                marquee.add(programTeaser(data.program(programId), "program"));
            }
            JsonObject body = new JsonObject();
            body.addProperty("id", hub.id);
            body.addProperty("title", hub.title);
            body.add("marquee", marquee);
            body.add("lanes", lanes);
            body.add("sub_navigation", subNavigation);
            exchange.ok(body);
        });

        server.route("GET", "vod/movies/{id}", exchange -> {
            Data.Vod vod = data.vod(exchange.param("id"));
            if (vod == null) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such movie");
                return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("id", vod.id);
            body.addProperty("title", vod.title);
            body.addProperty("description", vod.description);
            body.addProperty("genre", vod.genre);
            body.addProperty("year", vod.year);
            // A title with a price is bought (EST) as its own product; a free one is watched as it is.
            if (vod.priceCents > 0) {
                body.addProperty("product_id", vod.id + "-est");
                body.addProperty("price", String.format(java.util.Locale.ROOT, "%d.%02d EUR", vod.priceCents / 100, vod.priceCents % 100));
            }
            exchange.ok(body);
        });

        server.route("GET", "hubs/collections/{collectionId}", exchange -> {
            Data.Collection collection = data.collection(exchange.param("collectionId"));
            if (collection == null) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such collection");
                return;
            }
            String sort = exchange.query("sort");
            if (sort != null && collection.sorts.stream().noneMatch(offered -> offered.param.equals(sort))) {
                exchange.error(400, Exchange.ERROR_BAD_REQUEST, "sort not offered: " + sort);
                return;
            }
            List<Data.Vod> all = items(data, collection);
            List<Data.Vod> chosen = new ArrayList<>(all);
            for (String param : collection.filters) {
                String values = exchange.query(param);
                if (values != null) {
                    Set<String> wanted = Set.copyOf(Arrays.asList(values.split(",")));
                    chosen.removeIf(vod -> !wanted.contains(field(vod, param)));
                }
            }
            if ("title".equals(sort)) {
                chosen.sort(Comparator.comparing(vod -> vod.title));
            } else if ("newest".equals(sort)) {
                chosen.sort(Comparator.comparingInt((Data.Vod vod) -> vod.year).reversed());
            }
            String pageText = exchange.query("page");
            int page = pageText == null ? 0 : Integer.parseInt(pageText);
            int from = Math.min(page * PAGE_SIZE, chosen.size());
            int to = Math.min(from + PAGE_SIZE, chosen.size());

            JsonArray filters = new JsonArray();
            for (String param : collection.filters) {
                Set<String> values = new LinkedHashSet<>();
                all.forEach(vod -> values.add(field(vod, param)));
                for (String value : values) {
                    JsonObject filter = new JsonObject();
                    filter.addProperty("label", value);
                    filter.addProperty("param", param);
                    filter.addProperty("value", value);
                    filters.add(filter);
                }
            }
            JsonArray sorts = new JsonArray();
            for (Data.Sort offered : collection.sorts) {
                JsonObject json = new JsonObject();
                json.addProperty("label", offered.label);
                json.addProperty("param", offered.param);
                sorts.add(json);
            }
            JsonObject body = new JsonObject();
            body.addProperty("id", collection.id);
            body.addProperty("title", collection.title);
            JsonArray teasers = teasers(chosen.subList(from, to));
            if (to == chosen.size()) {
                teasers.addAll(vodSeriesTeasers(data, collection));
            }
            body.add("teasers", teasers);
            body.add("filters", filters);
            body.add("sorts", sorts);
            body.addProperty("selected_sort", sort);
            if (to < chosen.size()) {
                body.addProperty("next_page", page + 1);
            }
            exchange.ok(body);
        });
    }

    private static List<Data.Vod> items(Data data, Data.Collection collection) {
        List<Data.Vod> items = new ArrayList<>();
        for (String id : collection.items) {
            Data.Vod vod = data.vod(id);
            if (vod != null) {
                items.add(vod);
            }
        }
        return items;
    }

    private static String field(Data.Vod vod, String param) {
        switch (param) {
            case "genre":
                return vod.genre;
            case "year":
                return String.valueOf(vod.year);
            default:
                throw new IllegalArgumentException("no filter field " + param);
        }
    }

    /** The collection's VOD series as teasers (type vod_series). */
    private static JsonArray vodSeriesTeasers(Data data, Data.Collection collection) {
        JsonArray teasers = new JsonArray();
        for (String id : collection.vodSeries) {
            teasers.add(teaser(id, "vod_series", data.vodSeries(id).title));
        }
        return teasers;
    }

    /** A hub lane: its id, title and teasers. */
    static JsonObject lane(String id, String title, JsonArray teasers) {
        JsonObject lane = new JsonObject();
        lane.addProperty("id", id);
        lane.addProperty("title", title);
        lane.add("teasers", teasers);
        return lane;
    }

    /** A teaser of a program of the guide (of the type), with its channel. */
    static JsonObject programTeaser(Data.Program program, String type) {
        JsonObject teaser = teaser(String.valueOf(program.id), type, program.title);
        teaser.addProperty("cid", program.cid);
        return teaser;
    }

    static JsonObject teaser(String id, String type, String title) {
        JsonObject teaser = new JsonObject();
        teaser.addProperty("id", id);
        teaser.addProperty("type", type);
        teaser.addProperty("title", title);
        return teaser;
    }

    static JsonArray teasers(List<Data.Vod> items) {
        JsonArray teasers = new JsonArray();
        for (Data.Vod vod : items) {
            JsonObject teaser = teaser(vod.id, "vod_movie", vod.title);
            teaser.addProperty("genre", vod.genre);
            teaser.addProperty("year", vod.year);
            teasers.add(teaser);
        }
        return teasers;
    }
}
