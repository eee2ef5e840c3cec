// Backend stand-in: the playlist (channels of the data file, the signed-in user's recordings and
// recorded series kept in the store), as the app's PlaylistResponse reads it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.Comparator;

final class PlaylistEndpoints implements BackendServer.Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route("GET", "playlist", exchange -> {
            Data data = server.data();
            JsonArray channels = new JsonArray();
            data.channels.stream()
                    .sorted(Comparator.comparingInt(channel -> channel.number))
                    .forEach(channel -> channels.add(channelJson(channel, exchange.baseUrl())));
            JsonArray recordings = new JsonArray();
            for (long id : server.store().recordings(exchange.user())) {
                Data.Program program = data.program(id);
                if (program != null) {
                    recordings.add(RecordingEndpoints.recordingJson(data, program));
                }
            }
            JsonArray series = new JsonArray();
            server.store().recordedSeries(exchange.user()).forEach(series::add);
            JsonObject body = new JsonObject();
            body.add("channels", channels);
            body.add("recordings", recordings);
            body.add("recorded_tv_series", series);
            exchange.ok(body);
        });
    }

    static JsonObject channelJson(Data.Channel channel, String baseUrl) {
        JsonObject json = new JsonObject();
        json.addProperty("cid", channel.cid);
        json.addProperty("title", channel.title);
        json.addProperty("number", channel.number);
        json.addProperty("logo", URI.create(baseUrl).resolve(channel.logo).toString());
        JsonArray qualities = new JsonArray();
        channel.qualities.forEach(qualities::add);
        json.add("qualityList", qualities);
        return json;
    }
}
