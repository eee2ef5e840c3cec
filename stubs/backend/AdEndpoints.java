// Backend stand-in: the ad place of a style (ad unit and sizes) from the data file, for a signed-in
// user; an ad asked for a stream carries the stream's URL in its targeting. A style with no ad or a
// client without a user gets the error body. A report that a stream's ads were watched is counted per
// user.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

final class AdEndpoints implements BackendServer.Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route("POST", "ads/complete", exchange -> {
            if (exchange.user() == null) {
                exchange.error(401, Exchange.ERROR_NO_SESSION, "not signed in");
                return;
            }
            server.store().completeAds(exchange.user());
            exchange.ok(new JsonObject());
        });
        server.route("GET", "ads/{style}", exchange -> {
            if (exchange.user() == null) {
                exchange.error(401, Exchange.ERROR_NO_SESSION, "not signed in");
                return;
            }
            Data.Ad ad = server.data().ads.stream()
                    .filter(candidate -> candidate.style.equals(exchange.param("style")))
                    .findFirst().orElse(null);
            if (ad == null) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no ad of this style");
                return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("ad_unit_id", ad.adUnitId);
            body.add("sizes", new Gson().toJsonTree(ad.sizes));
            List<String> streamUrl = exchange.query().get("stream_url");
            if (streamUrl != null) {
                JsonObject targeting = new JsonObject();
                targeting.addProperty("stream_url", streamUrl.get(0));
                JsonObject targetInfo = new JsonObject();
                targetInfo.add("custom_targeting_parameters", targeting);
                body.add("target_info", targetInfo);
            }
            exchange.ok(body);
        });
    }
}
