// Backend stand-in: sessions, kept per client by the session cookie that hello sets. A login checks
// the data file's users (login and password, or a token listed for the user); every call answers the
// session as the app's SessionDto reads it. Calls other than hello need a session (ERROR_NO_SESSION);
// a login that names no user answers ERROR_LOGIN_FAILED and leaves the session as it was. The session
// of a user whose login goes on on the web login page names the account but is not logged in until then.
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;

final class SessionEndpoints implements BackendServer.Endpoints {
    static final String COOKIE = "SESSION";
    /** How long a session cookie is kept when a login asks to be remembered. */
    private static final long REMEMBER_SECONDS = 30L * 24 * 60 * 60;

    private interface SessionHandler {
        void handle(Exchange exchange, Store.Session session) throws IOException;
    }

    @Override
    public void register(BackendServer server) {
        Data data = server.data();

        server.route("POST", "v2/session/hello", exchange -> {
            Store.Session session = exchange.session();
            if (session == null) {
                session = server.store().openSession();
                exchange.setSessionCookie(session, null);
            }
            session.language = exchange.field("lang");
            exchange.ok(sessionJson(data, session, false));
        });
        server.route("GET", "v2/session", withSession((exchange, session) ->
                exchange.ok(sessionJson(data, session, false))));
        server.route("GET", "v3/session", withSession((exchange, session) ->
                exchange.ok(sessionJson(data, session, false))));

        server.route("POST", "v2/account/login", withSession((exchange, session) -> {
            Data.User user = data.user(exchange.field("login"));
            boolean known = user != null && user.password.equals(exchange.field("password"));
            logIn(data, exchange, session, known ? user : null, null);
        }));
        server.route("POST", "v2/account/token_login", withSession((exchange, session) -> {
            String token = exchange.field("token");
            logIn(data, exchange, session, token == null ? null : data.userWithToken(token), null);
        }));
        server.route("POST", "v2/account/sso_login", withSession((exchange, session) -> {
            String provider = exchange.field("provider");
            String token = exchange.field("token");
            Data.User user = provider == null || token == null ? null : data.userWithSso(provider, token);
            logIn(data, exchange, session, user, provider);
        }));

        server.route("POST", "v2/account/logout", withSession((exchange, session) -> {
            boolean changed = session.user != null;
            session.user = null;
            session.provider = null;
            session.webLoggedIn = false;
            exchange.ok(sessionJson(data, session, changed));
        }));
    }

    private static BackendServer.Handler withSession(SessionHandler handler) {
        return exchange -> {
            Store.Session session = exchange.session();
            if (session == null) {
                exchange.error(401, Exchange.ERROR_NO_SESSION, "no session");
                return;
            }
            handler.handle(exchange, session);
        };
    }

    private static void logIn(Data data, Exchange exchange, Store.Session session, Data.User user, String provider)
            throws IOException {
        if (user == null) {
            exchange.error(401, Exchange.ERROR_LOGIN_FAILED, "login failed");
            return;
        }
        boolean changed = !user.login.equals(session.user);
        session.user = user.login;
        session.provider = provider;
        session.webLoggedIn = false;
        if ("true".equals(exchange.field("remember"))) {
            exchange.setSessionCookie(session, REMEMBER_SECONDS);
        }
        exchange.ok(sessionJson(data, session, changed));
    }

    /** The session as SessionDto reads it. */
    private static JsonObject sessionJson(Data data, Store.Session session, boolean userStateChanged) {
        Data.User user = session.user == null ? null : data.user(session.user);
        JsonObject json = new JsonObject();
        boolean loggedIn = user != null && (!user.webLogin || session.webLoggedIn);
        json.addProperty("logged_in", loggedIn);
        json.addProperty("active", loggedIn);
        json.addProperty("user_state_changed", userStateChanged);
        json.addProperty("country", data.country);
        json.addProperty("language", session.language);
        json.addProperty("region", data.region);
        json.addProperty("replay_availability", user != null ? user.replayAvailability : "not_available");
        json.addProperty("client_id", session.clientId);
        json.addProperty("session_id", session.id);
        if (user != null) {
            JsonObject account = new JsonObject();
            account.addProperty("id", user.id);
            account.addProperty("provider", session.provider);
            json.add("account", account);
        }
        return json;
    }
}
