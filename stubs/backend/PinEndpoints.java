// Backend stand-in: the youth protection PIN check of the signed-in account (its PIN is the data
// file's purchase_pin). Each wrong entry uses up one of MAX_ATTEMPTS tries; the last one blocks the
// check for BLOCK_MS, during which every entry is refused; a right one gives all tries back.
package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class PinEndpoints implements BackendServer.Endpoints {
    static final int MAX_ATTEMPTS = 3;
    static final long BLOCK_MS = 10 * 60 * 1000;

    /** Per user login: wrong entries in a row, and until when (ms) the check is blocked. */
    private final Map<String, Integer> wrongEntries = new HashMap<>();
    private final Map<String, Long> blockedUntil = new HashMap<>();

    @Override
    public void register(BackendServer server) {
        Data data = server.data();
        server.route("POST", "pin/check", exchange -> {
            Data.User user = data.user(exchange.user());
            if (user == null) {
                exchange.error(403, Exchange.ERROR_NO_SESSION, "not signed in");
                return;
            }
            String pin = exchange.field("pin");
            JsonObject body = new JsonObject();
            synchronized (this) {
                long now = System.currentTimeMillis();
                long until = blockedUntil.getOrDefault(user.login, 0L);
                boolean valid = false;
                if (until <= now) {
                    valid = user.purchasePin != null && user.purchasePin.equals(pin);
                    int wrong = valid ? 0 : wrongEntries.getOrDefault(user.login, 0) + 1;
                    until = wrong >= MAX_ATTEMPTS ? now + BLOCK_MS : 0L;
                    wrongEntries.put(user.login, wrong >= MAX_ATTEMPTS ? 0 : wrong);
                    blockedUntil.put(user.login, until);
                }
                body.addProperty("valid", valid);
                body.addProperty("attempts_left", MAX_ATTEMPTS - wrongEntries.getOrDefault(user.login, 0));
                body.addProperty("max_attempts", MAX_ATTEMPTS);
                body.addProperty("blocked_until", until);
                body.addProperty("block_duration", until > 0 ? BLOCK_MS : 0L);
            }
            exchange.ok(body);
        });
    }
}
