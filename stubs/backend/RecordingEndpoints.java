// Backend stand-in: recordings of programs and of whole series, kept in the store per signed-in user. A recording has
// the id of the program it records; unknown ids get the error body with code ERROR_NOT_FOUND, a user whose package has
// no recordings (can_record false) ERROR_UPGRADE_NEEDED. The recordings hub page (hubs/recordings, asked before any
// other hub page) has, for a user with recordings, two lanes: the series the user recorded or recorded an episode of,
// and the recorded programmes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

final class RecordingEndpoints implements BackendServer.Endpoints {

    @Override
    public void register(BackendServer server) {
        Data data = server.data();
        Store store = server.store();

        server.route("GET", "recordings/{id}", exchange -> {
            Long id = parseId(exchange.param("id"));
            if (id == null || !store.isRecorded(exchange.user(), id) || data.program(id) == null) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such recording");
                return;
            }
            JsonObject body = new JsonObject();
            body.add("recording", recordingJson(data, data.program(id)));
            exchange.ok(body);
        });

        server.route("POST", "recordings", exchange -> {
            Long id = parseId(exchange.field("recording_id"));
            if (id == null || data.program(id) == null) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such program");
                return;
            }
            Data.User user = data.user(exchange.user());
            if (user != null && !user.canRecord) {
                exchange.error(403, Exchange.ERROR_UPGRADE_NEEDED, "recordings are not in the user's package");
                return;
            }
            store.record(exchange.user(), id);
            JsonObject body = new JsonObject();
            body.add("recording", recordingJson(data, data.program(id)));
            exchange.ok(body);
        });

        server.route("DELETE", "recordings/{id}", exchange -> {
            Long id = parseId(exchange.param("id"));
            if (id == null || !store.deleteRecording(exchange.user(), id)) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such recording");
                return;
            }
            exchange.ok(new JsonObject());
        });

        server.route("GET", "hubs/recordings", exchange -> {
            String user = exchange.user();
            Set<String> seriesIds = new LinkedHashSet<>(store.recordedSeries(user));
            JsonArray recordings = new JsonArray();
            for (long id : store.recordings(user)) {
                Data.Program program = data.program(id);
                if (program != null) {
                    if (program.seriesId != null) {
                        seriesIds.add(program.seriesId);
                    }
                    recordings.add(HubEndpoints.programTeaser(program, "recording"));
                }
            }
            JsonArray series = new JsonArray();
            seriesIds.forEach(seriesId -> series.add(SeriesEndpoints.teaser(data, data.series(seriesId))));
            JsonArray lanes = new JsonArray();
            if (recordings.size() > 0) {
                lanes.add(HubEndpoints.lane("recordings-series", "Series", series));
                lanes.add(HubEndpoints.lane("recordings-all", "Recordings", recordings));
            }
            JsonObject body = new JsonObject();
            body.addProperty("id", "recordings");
            body.addProperty("title", "Recordings");
            body.add("lanes", lanes);
            body.add("sub_navigation", new JsonArray());
            exchange.ok(body);
        });

        server.route("POST", "recordings/series", exchange -> {
            String seriesId = exchange.field("series_id");
            if (seriesId == null || data.series(seriesId) == null) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such series");
                return;
            }
            String user = exchange.user();
            store.recordSeries(user, seriesId);
            for (Data.Program program : data.programs) {
                if (seriesId.equals(program.seriesId)) {
                    store.record(user, program.id);
                }
            }
            exchange.ok(new JsonObject());
        });
    }

    private static Long parseId(String text) {
        try {
            return text == null ? null : Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A recording as RecordingInfoResponse reads it; times in seconds since the epoch. */
    static JsonObject recordingJson(Data data, Data.Program program) {
        JsonObject json = new JsonObject();
        json.addProperty("id", program.id);
        json.addProperty("program_id", program.id);
        json.addProperty("cid", program.cid);
        json.addProperty("title", program.title);
        json.addProperty("series_id", program.seriesId);
        json.addProperty("start", data.start(program).getEpochSecond());
        json.addProperty("end", data.end(program).getEpochSecond());
        return json;
    }
}
