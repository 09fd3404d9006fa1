// Stand-in for the back end that the client SDK talks to: the HTTP server, its routes and replies.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A small HTTP server on 127.0.0.1 that answers the client SDK as its back end does
 * (shared/endpoints.md), with one tenant set up from seed.json.
 * <ul>
 * <li>{@code <url>auth/api_control/}: the SDK's initialize. Basic auth must be the seed's
 * authorization_username/password (else status 9012) and
 * contents[tenant_key] the tenant key (else status 9012); answers the tenant settings, with the
 * tenant base URL {@code <url>api/}.</li>
 * <li>{@code <url>api/<path>}: tenant calls, registered with {@link #tenant}. Basic auth must be the
 * tenant's basic_auth_id/password (else status 9008) and tenant_id the tenant's (else status 9002).</li>
 * <li>{@code <url>sessions/settings}: the session settings (seed section session_settings).</li>
 * </ul>
 * Replies are the envelope {"status","message","contents"} with HTTP 200; status 1001 is success.
 * Statuses of the stand-in: 9001 parameter missing or wrong, 9002 tenant id wrong, 9007 user access
 * token unknown, 9008 authentication failed (login, password, code), 9009 record not found, 9012
 * tenant key wrong. Each domain keeps its routes in its own class, registered in the constructor.
 */
public final class BackendStandIn {

    /** One path's handler. It answers a JSONObject (sent as JSON) or a String (sent as an HTML page). */
    public interface Route {
        Object answer(Call call) throws JSONException;
    }

    /** An error reply: a status other than 1001 in the envelope (HTTP 200), or a bare HTTP status (e.g. 404). */
    public static final class ApiError extends RuntimeException {
        final String status;
        final int http;

        public ApiError(String status, String message) {
            super(message);
            this.status = status;
            this.http = 200;
        }

        public ApiError(int http) {
            super("HTTP " + http);
            this.status = null;
            this.http = http;
        }
    }

    private static final class Entry {
        final Route route;
        final boolean tenant;

        Entry(Route route, boolean tenant) {
            this.route = route;
            this.tenant = tenant;
        }
    }

    private final Map<String, Entry> exact = new HashMap<>();
    private final Map<String, Entry> prefixes = new HashMap<>();
    private final Store store;
    private HttpServer server;

    private BackendStandIn(JSONObject seed) throws JSONException {
        store = new Store(seed);
        open("auth/api_control/", this::authorize);
        open("sessions/settings", call -> store.seed("session_settings"));
        UsersApi.register(this);
        ObjectsApi.register(this);
        NewsApi.register(this);
        ShopApi.register(this);
    }

    /** Starts a stand-in with a fresh copy of seed.json on 127.0.0.1:port (0: a free port). */
    public static BackendStandIn start(int port) throws IOException, JSONException {
        try (InputStream in = BackendStandIn.class.getResourceAsStream("seed.json")) {
            BackendStandIn standIn = new BackendStandIn(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            standIn.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            standIn.server.createContext("/", standIn::handle);
            standIn.server.start();
            return standIn;
        }
    }

    /** "http://127.0.0.1:PORT/". The SDK's AuthorizationURL is url() + "auth/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** What the stand-in keeps. */
    public Store store() {
        return store;
    }

    /**
     * Adds a tenant call at api/path, e.g. "my/user/get"; a path ending in "/*" is a prefix route, e.g.
     * "masters/get/*" (the rest of the path is {@link Call#rest}). Exact paths win over prefixes, and
     * the longest prefix wins; a trailing "/" does not count.
     */
    public void tenant(String path, Route route) {
        add("api/" + path, new Entry(route, true));
    }

    /** Adds a route without the tenant checks at a path from the root, e.g. "api/webview/user/edit". */
    public void open(String path, Route route) {
        add(path, new Entry(route, false));
    }

    private void add(String path, Entry entry) {
        if (path.endsWith("/*")) {
            prefixes.put(path.substring(0, path.length() - 1), entry);
        } else {
            exact.put(trim(path), entry);
        }
    }

    /** The success envelope around contents. */
    public static JSONObject ok(Object contents) throws JSONException {
        return new JSONObject().put("status", "1001").put("message", "正常終了").put("contents", contents);
    }

    /** The success envelope with contents {"data": rows}. */
    public static JSONObject list(Collection<JSONObject> rows) throws JSONException {
        return ok(new JSONObject().put("data", new JSONArray(rows)));
    }

    /** The success envelope with contents {"result_cnt": total, "data": rows}, as paging calls read it. */
    public static JSONObject paging(int total, Collection<JSONObject> rows) throws JSONException {
        return ok(new JSONObject().put("result_cnt", String.valueOf(total)).put("data", new JSONArray(rows)));
    }

    /** An error envelope: a status other than 1001 (HTTP 200); routes throw {@link ApiError} to answer one. */
    public static JSONObject error(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message).put("contents", new JSONObject());
    }

    private Object authorize(Call call) throws JSONException {
        JSONObject t = store.tenant;
        if (!call.basicAuth(t.getString("authorization_username"), t.getString("authorization_password"))) {
            throw new ApiError("9012", "AuthorizationUsernameまたはAuthorizationPasswordが正しくありません。");
        }
        if (!t.getString("tenant_key").equals(call.contents("tenant_key"))) {
            throw new ApiError("9012", "テナント認証キーが一致しません。");
        }
        return ok(new JSONObject()
                .put("tenant_id", t.getString("tenant_id"))
                .put("tenant_base_url", url() + "api/")
                .put("tenant_security_key", t.getString("tenant_security_key"))
                .put("regist_event_no", t.getString("regist_event_no"))
                .put("basic_auth_id", t.getString("basic_auth_id"))
                .put("basic_auth_password", t.getString("basic_auth_password"))
                .put("use_basic_auth", "1"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = trim(exchange.getRequestURI().getPath());
        Entry entry = exact.get(path);
        String rest = "";
        if (entry == null) {
            String best = null;
            for (String prefix : prefixes.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            if (best != null) {
                entry = prefixes.get(best);
                rest = path.substring(best.length());
            }
        }
        Object answer;
        int http = 200;
        try {
            try {
                answer = route(exchange, entry, rest);
            } catch (ApiError e) {
                http = e.http;
                answer = e.status == null ? "" : error(e.status, e.getMessage());
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            http = 500;
            answer = String.valueOf(e);
        }
        byte[] body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof JSONObject ? "application/json; charset=UTF-8" : "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(http, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(HttpExchange exchange, Entry entry, String rest) throws IOException, JSONException {
        Call call = new Call(exchange, store, rest);
        if (entry == null) {
            throw new ApiError(404);
        }
        if (entry.tenant) {
            JSONObject t = store.tenant;
            if (!call.basicAuth(t.getString("basic_auth_id"), t.getString("basic_auth_password"))) {
                throw new ApiError("9008", "Basic認証に失敗しました。");
            }
            if (!t.getString("tenant_id").equals(call.get("tenant_id"))) {
                throw new ApiError("9002", "テナントIDが正しくありません。");
            }
        }
        return entry.route.answer(call);
    }

    private static String trim(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }
}
