// Backend stand-in: in-app messages and message topics from the data file. A message is offered
// for the action types the app asks for until it has been viewed, dismissed or acted on; with none
// left the answer holds no message. Topic subscriptions and message reports are kept in the store.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class InAppMessageEndpoints implements BackendServer.Endpoints {

    @Override
    public void register(BackendServer server) {
        Data data = server.data();
        Store store = server.store();

        server.route("GET", "inappmessaging/message", exchange -> {
            List<String> types = exchange.query().getOrDefault("types", List.of());
            JsonObject body = new JsonObject();
            for (Data.InAppMessage message : data.inAppMessages) {
                if (types.contains(message.actionType) && store.messageReports(message.id).isEmpty()) {
                    body.addProperty("id", message.id);
                    body.addProperty("action_type", message.actionType);
                    body.addProperty("title", message.title);
                    body.addProperty("text", message.text);
                    break;
                }
            }
            exchange.ok(body);
        });

        for (String report : List.of("view", "dismiss", "action")) {
            server.route("POST", "inappmessaging/messages/{id}/" + report, exchange -> {
                String id = exchange.param("id");
                if (data.inAppMessages.stream().noneMatch(message -> message.id.equals(id))) {
                    exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such message");
                    return;
                }
                store.reportMessage(id, report);
                JsonObject body = new JsonObject();
                body.addProperty("status", "ok");
                exchange.ok(body);
            });
        }

        server.route("GET", "inappmessaging/topics", exchange -> {
            JsonArray topics = new JsonArray();
            for (Data.MessageTopic topic : data.messageTopics) {
                JsonObject json = new JsonObject();
                json.addProperty("token", topic.token);
                json.addProperty("title", topic.title);
                json.addProperty("is_subscribed", store.isSubscribed(topic.token));
                topics.add(json);
            }
            JsonObject body = new JsonObject();
            body.add("topics", topics);
            exchange.ok(body);
        });

        server.route("POST", "inappmessaging/topics/{token}", exchange -> {
            String token = exchange.param("token");
            if (data.messageTopics.stream().noneMatch(topic -> topic.token.equals(token))) {
                exchange.error(404, Exchange.ERROR_NOT_FOUND, "no such topic");
                return;
            }
            store.setSubscribed(token, Boolean.parseBoolean(exchange.field("is_subscribed")));
            JsonObject body = new JsonObject();
            body.addProperty("is_subscribed", store.isSubscribed(token));
            exchange.ok(body);
        });
    }
}
