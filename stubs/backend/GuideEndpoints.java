// Backend stand-in: the programme guide. The programmes of the data file that overlap a time window
// (seconds since the epoch), and one programme by its id; times in seconds since the epoch.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;

final class GuideEndpoints implements BackendServer.Endpoints {

    @Override
    public void register(BackendServer server) {
        Data data = server.data();

        server.route("GET", "epg/{from}/{to}", exchange -> {
            Long from = parseLong(exchange.param("from"));
            Long to = parseLong(exchange.param("to"));
            if (from == null || to == null || to <= from) {
                exchange.error(400, Exchange.ERROR_BAD_REQUEST, "bad time window");
                return;
            }
            Instant windowStart = Instant.ofEpochSecond(from);
            Instant windowEnd = Instant.ofEpochSecond(to);
            JsonArray programs = new JsonArray();
            data.programs.stream()
                    .filter(program -> data.start(program).isBefore(windowEnd) && data.end(program).isAfter(windowStart))
                    .sorted((a, b) -> data.start(a).compareTo(data.start(b)))
                    .forEach(program -> programs.add(programJson(data, program)));
            JsonObject body = new JsonObject();
            body.add("programs", programs);
            exchange.ok(body);
        });

        server.route("GET", "programs/{id}", exchange -> {
            Long id = parseLong(exchange.param("id"));
            Data.Program program = id == null ? null : data.program(id);
            if (program == null) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such program");
                return;
            }
            JsonObject body = new JsonObject();
            body.add("program", programJson(data, program));
            exchange.ok(body);
        });
    }

    static Long parseLong(String text) {
        try {
            return text == null ? null : Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static JsonObject programJson(Data data, Data.Program program) {
        JsonObject json = new JsonObject();
        json.addProperty("id", program.id);
        json.addProperty("cid", program.cid);
        json.addProperty("title", program.title);
        json.addProperty("start", data.start(program).getEpochSecond());
        json.addProperty("end", data.end(program).getEpochSecond());
        json.addProperty("description", program.description);
        if (program.replayHours != null) {
            json.addProperty("replay_until", data.end(program).plusSeconds(program.replayHours * 3600).getEpochSecond());
        }
        Data.Series series = program.seriesId == null ? null : data.series(program.seriesId);
        if (series != null) {
            json.addProperty("series_id", series.number);
        }
        return json;
    }
}
