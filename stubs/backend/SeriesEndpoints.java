// Backend stand-in: the guide's series (recorded and replayed TV series, known to the app by number), computed
// from the data file's programs of the series: the series with its seasons, and a season's episodes on the
// series' channel (only the user's recorded ones when asked for recordings only), each with its times and
// whether the user recorded it; and a hub lane's teaser of a series.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

final class SeriesEndpoints implements BackendServer.Endpoints {

    @Override
    public void register(BackendServer server) {
        Data data = server.data();
        Store store = server.store();

        server.route("GET", "series/{number}", exchange -> {
            Data.Series series = series(data, exchange.param("number"));
            if (series == null) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such series");
                return;
            }
            TreeSet<Integer> numbers = new TreeSet<>();
            episodes(data, store, exchange, series).forEach(program -> numbers.add(program.season));
            JsonArray seasons = new JsonArray();
            for (int number : numbers) {
                JsonObject season = new JsonObject();
                season.addProperty("number", number);
                season.addProperty("title", "Season " + number);
                seasons.add(season);
            }
            JsonObject body = new JsonObject();
            body.addProperty("id", series.number);
            body.addProperty("title", series.title);
            body.add("seasons", seasons);
            exchange.ok(body);
        });

        server.route("GET", "series/{number}/seasons/{season}", exchange -> {
            Data.Series series = series(data, exchange.param("number"));
            Long season = GuideEndpoints.parseLong(exchange.param("season"));
            if (series == null || season == null) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such series or season");
                return;
            }
            JsonArray episodes = new JsonArray();
            for (Data.Program program : episodes(data, store, exchange, series)) {
                if (program.season == season) {
                    JsonObject episode = GuideEndpoints.programJson(data, program);
                    episode.addProperty("episode_number", program.episode);
                    episode.addProperty("recorded", store.isRecorded(exchange.user(), program.id));
                    episodes.add(episode);
                }
            }
            JsonObject body = new JsonObject();
            body.add("episodes", episodes);
            exchange.ok(body);
        });
    }

    /** The teaser of a series in a hub lane: its number, its channel and its title. */
    static JsonObject teaser(Data data, Data.Series series) {
        JsonObject teaser = HubEndpoints.teaser(String.valueOf(series.number), "series", series.title);
        data.programs.stream().filter(program -> series.id.equals(program.seriesId)).findFirst()
                .ifPresent(program -> teaser.addProperty("cid", program.cid));
        return teaser;
    }

    private static Data.Series series(Data data, String number) {
        Long parsed = GuideEndpoints.parseLong(number);
        return parsed == null ? null : data.seriesNumbered(parsed.intValue());
    }

    /** The series' programs on the asked channel (all its channels without one), in season and episode order. */
    private static List<Data.Program> episodes(Data data, Store store, Exchange exchange, Data.Series series) {
        String cid = exchange.query("cid");
        boolean recordingsOnly = "true".equals(exchange.query("recordings_only"));
        List<Data.Program> episodes = new ArrayList<>();
        for (Data.Program program : data.programs) {
            if (series.id.equals(program.seriesId) && (cid == null || cid.isEmpty() || cid.equals(program.cid))
                    && (!recordingsOnly || store.isRecorded(exchange.user(), program.id))) {
                episodes.add(program);
            }
        }
        episodes.sort(Comparator.comparingInt((Data.Program program) -> program.season).thenComparingInt(program -> program.episode));
        return episodes;
    }
}
