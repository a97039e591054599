/*
 * Server stand-in (own code): one request to the stand-in and its answer. Gives the areas the
 * request's host, path, parameters (query and form body), headers and the cloud session, and
 * writes the answer: XML, JSON, text, a redirect or the server's error document.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {

    private final HttpExchange exchange;
    private byte[] body;
    private Map<String, String> params;
    private int status;

    Call(HttpExchange exchange) {
        this.exchange = exchange;
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    /** The host the request named, without its port. */
    public String host() {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            return "";
        }
        int colon = host.indexOf(':');
        return colon < 0 ? host : host.substring(0, colon);
    }

    public String path() {
        return exchange.getRequestURI().getPath();
    }

    /** True when the path is this one, or ends with it (the app names one action under several hosts). */
    public boolean is(String pathEnd) {
        return path().equals(pathEnd) || path().endsWith(pathEnd);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The request's body as it came. */
    public byte[] body() throws IOException {
        if (body == null) {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            body = out.toByteArray();
        }
        return body;
    }

    public String bodyText() throws IOException {
        return new String(body(), StandardCharsets.UTF_8);
    }

    /** A query parameter or, for a form body, a form field; null when absent. */
    public String param(String name) throws IOException {
        return params().get(name);
    }

    public String param(String name, String fallback) throws IOException {
        String value = param(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public long longParam(String name, long fallback) throws IOException {
        String value = param(name);
        try {
            return value == null || value.isEmpty() ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Every value of a query parameter that the request repeats (name=a&amp;name=b). */
    public java.util.List<String> queryAll(String name) throws UnsupportedEncodingException {
        java.util.List<String> values = new java.util.ArrayList<String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                values.add(URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8"));
            }
        }
        return values;
    }

    public Map<String, String> params() throws IOException {
        if (params == null) {
            params = new LinkedHashMap<String, String>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = header("Content-Type");
            if (type != null && type.contains("application/x-www-form-urlencoded")) {
                parse(bodyText(), params);
            }
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /**
     * The cloud session that the request names (SessionKey header, else sessionKey parameter).
     * When it is missing or unknown, the server's error is sent and null returned.
     */
    public Store.Session session() throws IOException {
        String key = header("SessionKey");
        if (key == null || key.isEmpty()) {
            key = param("sessionKey");
        }
        Store.Session session = Store.get().session(key);
        if (session == null) {
            error(400, "InvalidSessionKey", key == null || key.isEmpty() ? "No session key" : "Invalid session key");
        }
        return session;
    }

    /** The family session (the familySessionKey of the merged login), as session() does for the cloud. */
    public Store.Session familySession() throws IOException {
        String key = header("SessionKey");
        if (key == null || key.isEmpty()) {
            key = param("sessionKey");
        }
        Store.Session session = Store.get().familySession(key);
        if (session == null) {
            error(400, "InvalidSessionKey", key == null || key.isEmpty() ? "No session key" : "Invalid session key");
        }
        return session;
    }

    /** The status sent, 0 before any answer. */
    public int status() {
        return status;
    }

    public void xml(String body) throws IOException {
        text(200, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body);
    }

    public void json(String body) throws IOException {
        text(200, "application/json; charset=UTF-8", body);
    }

    /** The server's error document, &lt;error&gt;&lt;code/&gt;&lt;message/&gt;&lt;/error&gt;, with this status. */
    public void error(int status, String code, String message) throws IOException {
        text(status, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><error><code>"
                + Xml.esc(code) + "</code><message>" + Xml.esc(message) + "</message></error>");
    }

    /** A redirect (302) to the address. */
    public void redirect(String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        bytes(302, "text/plain; charset=UTF-8", new byte[0]);
    }

    public void text(int status, String type, String body) throws IOException {
        bytes(status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    public void bytes(int status, String type, byte[] data) throws IOException {
        this.status = status;
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
        }
    }
}
