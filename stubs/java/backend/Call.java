// Stand-in for the back end that the client SDK talks to: one request, its parameters parsed.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the stand-in. The parameters come from the query string and from the body:
 * multipart/form-data as the SDK sends it (boundary "*****", one part per key, UTF-8 text), or an
 * url-encoded form (the web pages). A file part is kept as the JSON text that the SDK's models read
 * back as an upload file: {"__type__":"__rkzUploadFileData__","upload_file":base64,"file_name","mime_type"}.
 */
public final class Call {

    /** The store of the stand-in that answers this call. */
    public final Store store;
    /** "GET" or "POST". */
    public final String method;
    /** For a prefix route: the part of the path after the prefix ("shop" for masters/get/shop); "" otherwise. */
    public final String rest;
    /** Every parameter by its full key, e.g. "contents[user_access_token]". */
    public final Map<String, String> params = new LinkedHashMap<>();
    private final HttpExchange exchange;

    Call(HttpExchange exchange, Store store, String rest) throws IOException {
        this.exchange = exchange;
        this.store = store;
        this.method = exchange.getRequestMethod();
        this.rest = rest;
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (type.startsWith("multipart/form-data") && b >= 0) {
            parseMultipart(body, type.substring(b + "boundary=".length()));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The parameter with this full key, or null. */
    public String get(String key) {
        return params.get(key);
    }

    /** The parameter contents[name], or null. */
    public String contents(String name) {
        return params.get("contents[" + name + "]");
    }

    /**
     * The parameters prefix[name] by name, for names without further brackets: group("contents[free_columns]")
     * gives {"user_name": ..., "nickname": ...}; group("contents[search_condition]") gives each column's condition.
     */
    public Map<String, String> group(String prefix) {
        Map<String, String> group = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String key = e.getKey();
            if (key.startsWith(prefix + "[") && key.endsWith("]")) {
                String name = key.substring(prefix.length() + 1, key.length() - 1);
                if (!name.contains("][")) {
                    group.put(name, e.getValue());
                }
            }
        }
        return group;
    }

    /**
     * The parameters prefix[name] as a JSON object, less the names given: how the SDK's attributes
     * arrive (as contents[free_columns][name]). A file part becomes its JSON object.
     */
    public JSONObject attributes(String prefix, java.util.Collection<String> except) throws JSONException {
        JSONObject attributes = new JSONObject();
        for (Map.Entry<String, String> e : group(prefix).entrySet()) {
            if (!except.contains(e.getKey())) {
                String value = e.getValue();
                attributes.put(e.getKey(), value.startsWith("{\"__type__\"") ? new JSONObject(value) : value);
            }
        }
        return attributes;
    }

    /** The request header, or null. */
    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** Whether the Authorization header is Basic base64(id:password). */
    public boolean basicAuth(String id, String password) {
        String expected = "Basic " + Base64.getEncoder().encodeToString((id + ":" + password).getBytes(StandardCharsets.UTF_8));
        return expected.equals(header("Authorization"));
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.UTF_8), headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] value = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null && fileName == null) {
                params.put(name, new String(value, StandardCharsets.UTF_8));
            } else if (name != null) {
                int t = headers.indexOf("Content-Type:");
                params.put(name, "{\"__type__\":\"__rkzUploadFileData__\",\"upload_file\":"
                        + JSONObject.quote(Base64.getEncoder().encodeToString(value)) + ",\"file_name\":" + JSONObject.quote(fileName)
                        + ",\"mime_type\":" + JSONObject.quote(t < 0 ? "" : headers.substring(t + "Content-Type:".length()).trim()) + "}");
            }
            at = next + 2;
        }
    }

    private static String attribute(String headers, String attribute) {
        String marker = " " + attribute + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + attribute + "=\"";
            i = headers.indexOf(marker);
        }
        return i < 0 ? null : headers.substring(i + marker.length(), headers.indexOf('"', i + marker.length()));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
