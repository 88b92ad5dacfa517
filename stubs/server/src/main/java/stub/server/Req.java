// Stand-in for the app's backend (REST): one request, with decoded path segments, query and form parameters.
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
    public final StubServer server;
    public final HttpExchange exchange;
    public final String method, path, rawQuery;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> query = new LinkedHashMap<>();
    private byte[] body;

    Req(StubServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.exchange = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getRawPath();
        rawQuery = ex.getRequestURI().getRawQuery();
        parseForm(rawQuery);
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseForm(new String(body(), StandardCharsets.UTF_8));
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public byte[] body() throws IOException {
        if (body == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            body = out.toByteArray();
        }
        return body;
    }

    // A path parameter, else a query/form parameter; null when absent.
    public String str(String name) {
        String v = params.get(name);
        return v != null ? v : query.get(name);
    }

    public String str(String name, String def) {
        String v = str(name);
        return v != null ? v : def;
    }

    public String need(String name) {
        String v = str(name);
        if (v == null) throw new IllegalArgumentException("Missing " + name);
        return v;
    }

    public int integer(String name) {
        String v = need(name).trim();
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Bad " + name + ": " + v);
        }
    }

    public double dbl(String name) {
        String v = need(name).trim();
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Bad " + name + ": " + v);
        }
    }

    public boolean bool(String name) {
        String v = need(name).trim();
        return v.equalsIgnoreCase("true") || v.equals("1");
    }

    public String schema() {
        return query.get("SCHEMA_NAME");
    }

    public String token() {
        return header("x-access-token");
    }

    public Store.User user() {
        return server.store.userByToken(token());
    }

    // The caller's customer: by SCHEMA_NAME, else through the x-access-token.
    public Store.Customer customer() {
        Store.Customer c = server.store.customerBySchema(schema());
        if (c != null) return c;
        Store.User u = user();
        return u == null ? null : server.store.customerOf(u);
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq), true);
            query.putIfAbsent(k, eq < 0 ? "" : decode(pair.substring(eq + 1), true));
        }
    }

    // Percent-decoding as UTF-8; '+' is a space only in query/form text, not in path segments.
    public static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                int cp = s.codePointAt(i);
                byte[] b = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
                i += Character.charCount(cp) - 1;
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }
}
