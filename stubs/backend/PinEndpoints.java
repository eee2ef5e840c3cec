// Backend stand-in: the youth protection PIN check of the signed-in account (its PIN is the data
// file's purchase_pin). Each wrong entry uses up one of MAX_ATTEMPTS tries; the last one blocks the
// check for BLOCK_MS, during which every entry is refused; a right one gives all tries back. The
// store counts the entries, which youth-protected watches share (WatchEndpoints).
package backend;

import com.google.gson.JsonObject;

final class PinEndpoints implements BackendServer.Endpoints {
    static final int MAX_ATTEMPTS = 3;
    static final long BLOCK_MS = 10 * 60 * 1000;

    @Override
    public void register(BackendServer server) {
        Data data = server.data();
        server.route("POST", "pin/check", exchange -> {
            Data.User user = data.user(exchange.user());
            if (user == null) {
                exchange.error(403, Exchange.ERROR_NO_SESSION, "not signed in");
                return;
            }
            Store.PinCheck check = server.store().checkPin(user, exchange.field("pin"));
            JsonObject body = new JsonObject();
            body.addProperty("valid", check.valid);
            body.addProperty("attempts_left", check.attemptsLeft);
            body.addProperty("max_attempts", MAX_ATTEMPTS);
            body.addProperty("blocked_until", check.blockedUntil);
            body.addProperty("block_duration", check.blockedUntil > 0 ? BLOCK_MS : 0L);
            exchange.ok(body);
        });
    }
}
