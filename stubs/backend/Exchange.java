// Backend stand-in: one request to the server, with its path parameters, form fields and session
// cookie, and the JSON answer the app reads (a ZapiSuccessResponse body, or an error body with the backend code).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Exchange {
    /** Error codes of the error body ({"success": false, "code": ...}) that the app maps. */
    /** The request has no session (no hello yet): the app asks for one and tries again. */
    public static final int ERROR_NO_SESSION = 3;
    /** Unknown login, wrong password or a token that logs in as nobody. */
    public static final int ERROR_LOGIN_FAILED = 203;
    public static final int ERROR_BAD_REQUEST = 400;
    public static final int ERROR_NOT_FOUND = 404;
    public static final int ERROR_SERVER = 500;
    /** A purchase the backend cannot confirm as paid: the app keeps it pending and retries. */
    public static final int ERROR_PURCHASE_PENDING = 322;
    /** What the user's package does not include (a recording): the app offers the shop's upgrade. */
    public static final int ERROR_UPGRADE_NEEDED = 422;

    private static final Gson GSON = new Gson();

    private final BackendServer server;
    private final HttpExchange raw;
    private final Map<String, String> params = new HashMap<>();
    private Map<String, String> form;

    Exchange(BackendServer server, HttpExchange raw) {
        this.server = server;
        this.raw = raw;
    }

    public String method() {
        return raw.getRequestMethod();
    }

    /** The decoded segments of the request path, without the leading slash. */
    String[] segments() {
        String[] segments = raw.getRequestURI().getRawPath().substring(1).split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            segments[i] = decode(segments[i].replace("+", "%2B"));
        }
        return segments;
    }

    void putParam(String name, String value) {
        params.put(name, value);
    }

    /** A {name} segment of the route's path. */
    public String param(String name) {
        return params.get(name);
    }

    /** A parameter of the request's query string, or null. */
    public String query(String name) {
        String query = raw.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && decode(pair.substring(0, eq)).equals(name)) {
                    return decode(pair.substring(eq + 1));
                }
            }
        }
        return null;
    }

    /** The request's body as text. */
    public String body() throws IOException {
        return new String(raw.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A field of an application/x-www-form-urlencoded body, or null. */
    public String field(String name) throws IOException {
        if (form == null) {
            form = new HashMap<>();
            String body = new String(raw.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        return form.get(name);
    }

    /** The session of the request's session cookie, or null. */
    public Store.Session session() {
        String header = raw.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SessionEndpoints.COOKIE)) {
                    return server.store().session(pair[1]);
                }
            }
        }
        return null;
    }

    /** The login of the user signed in to the request's session, or null. */
    public String user() {
        Store.Session session = session();
        return session == null ? null : session.user;
    }

    /** Sets the session cookie; one kept for maxAgeSeconds when given, else until the client ends. */
    public void setSessionCookie(Store.Session session, Long maxAgeSeconds) {
        raw.getResponseHeaders().add("Set-Cookie", SessionEndpoints.COOKIE + "=" + session.id + "; Path=/; HttpOnly"
                + (maxAgeSeconds == null ? "" : "; Max-Age=" + maxAgeSeconds));
    }

    /** The decoded parameters of the request's query string, each with its values in order. */
    public Map<String, List<String>> query() {
        Map<String, List<String>> query = new HashMap<>();
        String raw = this.raw.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.computeIfAbsent(decode(pair.substring(0, eq)), name -> new ArrayList<>())
                            .add(decode(pair.substring(eq + 1)));
                }
            }
        }
        return query;
    }

    /** The server's base URL, to make the data file's relative URLs absolute. */
    public String baseUrl() {
        return server.baseUrl();
    }

    /** Answers 200 with the given object marked successful. */
    public void ok(JsonObject body) throws IOException {
        body.addProperty("success", true);
        send(200, body);
    }

    /** Answers the HTTP status with the error body that the app reads its code from. */
    public void error(int status, int code, String message) throws IOException {
        error(status, code, message, null);
    }

    /** The same, with the numbers the app reads along with the code (its extras), when there are any. */
    public void error(int status, int code, String message, JsonObject extras) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("code", code);
        body.addProperty("message", message);
        if (extras != null) {
            body.add("extras", extras);
        }
        send(status, body);
    }

    private void send(int status, JsonObject body) throws IOException {
        send(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Answers the HTTP status with the bytes as the given content type. */
    public void send(int status, String contentType, byte[] bytes) throws IOException {
        raw.getResponseHeaders().set("Content-Type", contentType);
        raw.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = raw.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
