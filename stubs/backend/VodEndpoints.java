// Backend stand-in: VOD series from the data file's vod_series, each season and episode with its
// buy terms when it has a price; the signed-in user's order status of a season or episode (from the
// user's vod_orders); VOD orders, which need the user's purchase_pin when one is set and otherwise
// stay unpaid (ERROR_PURCHASE_PENDING), since nothing here takes a payment; the user's watchlist; the
// ad-funded (AVOD) videos, which are the free VOD titles (avod/videos/{token}).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

final class VodEndpoints implements BackendServer.Endpoints {
    /** The app's code for an order that needs the user's PIN (ZapiException.PIN_REQUIRED). */
    static final int ERROR_PIN_REQUIRED = 590;
    /** Orders a user holds run this long (seconds). */
    private static final long ORDER_SECONDS = 48 * 3600;

    @Override
    public void register(BackendServer server) {
        Data data = server.data();
        Store store = server.store();

        server.route("GET", "vod/series/{id}", exchange -> {
            Data.VodSeries series = data.vodSeries(exchange.param("id"));
            if (series == null) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such series");
                return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("id", series.id);
            body.addProperty("title", series.title);
            body.addProperty("subtitle", series.subtitle);
            body.addProperty("description", series.description);
            body.addProperty("rating", series.rating);
            JsonArray credits = new JsonArray();
            series.credits.forEach(credits::add);
            body.add("credits", credits);
            String user = exchange.user();
            body.addProperty("in_watchlist", user != null && store.watchlist(user).contains(series.id));
            JsonArray seasons = new JsonArray();
            for (Data.VodSeason season : series.seasons) {
                JsonObject json = new JsonObject();
                json.addProperty("id", season.id);
                json.addProperty("title", season.title);
                json.addProperty("season_number", season.seasonNumber);
                json.add("terms_catalog", terms(season.id, season.priceCents));
                JsonArray episodes = new JsonArray();
                for (Data.VodEpisode episode : season.episodes) {
                    JsonObject one = new JsonObject();
                    one.addProperty("id", episode.id);
                    one.addProperty("title", episode.title);
                    one.addProperty("runtime", episode.runtime);
                    one.addProperty("episode_number", episode.episodeNumber);
                    one.addProperty("season_number", season.seasonNumber);
                    one.add("terms_catalog", terms(episode.id, season.episodePriceCents));
                    episodes.add(one);
                }
                json.add("episodes", episodes);
                seasons.add(json);
            }
            body.add("seasons", seasons);
            exchange.ok(body);
        });

        server.route("GET", "avod/videos/{token}", exchange -> {
            Data.Vod video = data.vod(exchange.param("token"));
            if (video == null || video.priceCents != 0) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such video");
                return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("token", video.id);
            body.addProperty("title", video.title);
            exchange.ok(body);
        });

        server.route("GET", "vod/status/{type}/{id}", exchange -> {
            Data.User user = data.user(exchange.user());
            JsonArray statuses = new JsonArray();
            if (user != null && user.vodOrders.contains(exchange.param("id"))) {
                JsonObject status = new JsonObject();
                status.addProperty("ordered_until", System.currentTimeMillis() / 1000 + ORDER_SECONDS);
                statuses.add(status);
            }
            JsonObject body = new JsonObject();
            body.add("statuses", statuses);
            exchange.ok(body);
        });

        server.route("POST", "vod/order", exchange -> {
            Data.User user = data.user(exchange.user());
            if (user == null) {
                exchange.error(403, Exchange.ERROR_NO_SESSION, "not signed in");
                return;
            }
            String contentId = exchange.field("content_id");
            String offerId = exchange.field("offer_id");
            Integer price = priceOf(data, contentId);
            if (price == null || price == 0 || !offer(contentId).equals(offerId)) {
                exchange.error(400, Exchange.ERROR_BAD_REQUEST, "no such offer");
                return;
            }
            if (user.purchasePin != null && !user.purchasePin.equals(exchange.field("pin"))) {
                exchange.error(403, ERROR_PIN_REQUIRED, "PIN required");
                return;
            }
            exchange.error(402, Exchange.ERROR_PURCHASE_PENDING, "payment not confirmed");
        });

        server.route("POST", "watchlist/{type}/{id}", exchange -> {
            if (exchange.user() == null) {
                exchange.error(403, Exchange.ERROR_NO_SESSION, "not signed in");
                return;
            }
            store.watchlist(exchange.user()).add(exchange.param("id"));
            exchange.ok(new JsonObject());
        });

        server.route("DELETE", "watchlist/{type}/{id}", exchange -> {
            if (exchange.user() == null) {
                exchange.error(403, Exchange.ERROR_NO_SESSION, "not signed in");
                return;
            }
            store.watchlist(exchange.user()).remove(exchange.param("id"));
            exchange.ok(new JsonObject());
        });
    }

    /** The buy terms of priced content: one offer, in full HD. */
    private static JsonArray terms(String contentId, int priceCents) {
        JsonArray catalogs = new JsonArray();
        if (priceCents > 0) {
            JsonObject term = new JsonObject();
            term.addProperty("token", offer(contentId));
            term.addProperty("product_id", contentId + "-fhd");
            term.addProperty("price", String.format(Locale.ROOT, "%d.%02d", priceCents / 100, priceCents % 100));
            term.addProperty("quality", "FHD");
            term.addProperty("default", true);
            JsonArray terms = new JsonArray();
            terms.add(term);
            JsonObject catalog = new JsonObject();
            catalog.addProperty("vod_type", "EST");
            catalog.add("terms", terms);
            catalogs.add(catalog);
        }
        return catalogs;
    }

    private static String offer(String contentId) {
        return contentId + "-est";
    }

    /** The price of a season or episode by id, null for unknown content. */
    private static Integer priceOf(Data data, String contentId) {
        for (Data.VodSeries series : data.vodSeries) {
            for (Data.VodSeason season : series.seasons) {
                if (season.id.equals(contentId)) {
                    return season.priceCents;
                }
            }
        }
        Data.VodSeason season = data.vodSeasonOf(contentId);
        return season == null ? null : season.episodePriceCents;
    }
}
