// Backend stand-in: the settings' consents and the account management address. The consents are
// the data file's, each with the signed-in user's answer (none until given); an answer is kept per
// user in the store. The account management address is the server's own account page.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class SettingsEndpoints implements BackendServer.Endpoints {

    @Override
    public void register(BackendServer server) {
        Data data = server.data();
        Store store = server.store();

        server.route("GET", "settings/consents", exchange -> {
            String user = exchange.user();
            if (user == null) {
                exchange.error(403, Exchange.ERROR_NO_SESSION, "not signed in");
                return;
            }
            Map<String, Boolean> answers = store.consents(user);
            JsonArray consents = new JsonArray();
            for (Data.Consent consent : data.consents) {
                JsonObject item = new JsonObject();
                item.addProperty("id", consent.id);
                item.addProperty("title", consent.title);
                item.addProperty("redirect_url", consent.redirectUrl);
                item.addProperty("source", consent.source);
                item.addProperty("value", answers.get(consent.id));
                consents.add(item);
            }
            exchange.send(200, "application/json; charset=utf-8", consents.toString().getBytes(StandardCharsets.UTF_8));
        });

        server.route("POST", "settings/consents/{id}", exchange -> {
            String user = exchange.user();
            String id = exchange.param("id");
            if (user == null) {
                exchange.error(403, Exchange.ERROR_NO_SESSION, "not signed in");
                return;
            }
            if (data.consents.stream().noneMatch(consent -> consent.id.equals(id))) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such consent");
                return;
            }
            store.answerConsent(user, id, Boolean.parseBoolean(exchange.field("value")));
            exchange.ok(new JsonObject());
        });

        server.route("GET", "account/manage", exchange -> {
            if (exchange.user() == null) {
                exchange.error(403, Exchange.ERROR_NO_SESSION, "not signed in");
                return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("url", exchange.baseUrl() + "account");
            exchange.ok(body);
        });
    }
}
