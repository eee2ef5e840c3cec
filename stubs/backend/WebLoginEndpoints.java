// Backend stand-in: the web login page (`weblogin`) that the app's web login shows in a web view.
// The page's form checks the data file's users like v2/account/login and, on success, moves on to
// `weblogin/done`; its single sign-on buttons go to `weblogin/sso/{provider}` and its start screen
// link to `weblogin/start`, addresses the app handles itself. The sign-up page (`signup`), which the
// app's onboarding web view shows, links its single sign-on to `signup/sso/{provider}`, its close to
// `signup/close` and the terms to a page of another site.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class WebLoginEndpoints implements BackendServer.Endpoints {

    @Override
    public void register(BackendServer server) {
        Data data = server.data();
        server.route("GET", "weblogin", exchange -> page(exchange, 200, exchange.query("login"), null));
        server.route("POST", "weblogin", exchange -> {
            String login = exchange.field("login");
            Data.User user = login == null ? null : data.user(login);
            if (user == null || !user.password.equals(exchange.field("password"))) {
                page(exchange, 401, login, "Login failed");
                return;
            }
            Store.Session session = exchange.session();
            if (session == null) {
                session = server.store().openSession();
                exchange.setSessionCookie(session, null);
            }
            session.user = user.login;
            session.provider = null;
            session.webLoggedIn = true;
            html(exchange, 200, "<meta http-equiv=\"refresh\" content=\"0; url=weblogin/done\">");
        });
        server.route("GET", "weblogin/done", exchange -> html(exchange, 200, "<p>Logged in</p>"));
        server.route("GET", "signup", exchange -> html(exchange, 200, "<h1>Sign up</h1>"
                + "<a href=\"signup/sso/google\">Google</a> <a href=\"https://www.example.org/terms\">Terms</a> "
                + "<a href=\"signup/close\">Close</a>"));
    }

    private static void page(Exchange exchange, int status, String login, String error) throws IOException {
        html(exchange, status, (error == null ? "" : "<p class=\"error\">" + error + "</p>")
                + "<form method=\"post\" action=\"weblogin\">"
                + "<input name=\"login\" type=\"email\" value=\"" + escape(login) + "\">"
                + "<input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">Log in</button></form>"
                + "<a href=\"weblogin/sso/google\">Google</a> <a href=\"weblogin/sso/amazon\">Amazon</a> "
                + "<a href=\"weblogin/start\">Start</a>");
    }

    private static void html(Exchange exchange, int status, String body) throws IOException {
        exchange.send(status, "text/html; charset=utf-8",
                ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
