// Stand-in for the app's backend: one parsed request. Fields come from the query string and an
// application/x-www-form-urlencoded or multipart/form-data body; the form field "json", when it
// holds a JSON object, is where most requests put their values.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
    /** An uploaded file part. */
    public static class Part {
        public final String filename;
        public final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    public final String path;
    public final Map<String, String> form = new LinkedHashMap<>();
    /** File parts by their field name, in the order sent. */
    public final Map<String, Part> files = new LinkedHashMap<>();
    public JsonObject json = new JsonObject();

    Req(String path) {
        this.path = path;
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req(ex.getRequestURI().getPath().replaceFirst("^/+", ""));
        r.urlencoded(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))").matcher(type);
        if (type.toLowerCase().startsWith("multipart/") && b.find()) r.multipart(body, b.group(1) != null ? b.group(1) : b.group(2));
        else r.urlencoded(new String(body, StandardCharsets.UTF_8));
        String j = r.form.get("json");
        if (j != null) {
            try {
                JsonElement e = JsonParser.parseString(j);
                if (e.isJsonObject()) r.json = e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON: the value stays a plain field
            }
        }
        return r;
    }

    private void urlencoded(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            if (!k.isEmpty()) form.put(dec(k), i < 0 ? "" : dec(pair.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers);
            if (n.find()) {
                if (f.find()) files.put(n.group(1), new Part(f.group(1), data));
                else form.put(n.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A value from the json object, else from the plain fields; "" if absent. Numbers come as text. */
    public String s(String key) {
        String v = Json.s(json, key);
        if (!v.isEmpty() || json.has(key)) return v;
        v = form.get(key);
        return v == null ? "" : v;
    }

    public String action() {
        return s("action");
    }

    /** The 1-based page asked for (1 when absent). */
    public int page() {
        return Math.max(1, (int) Json.num(s("page")));
    }

    /** The first uploaded file, or null. */
    public Part firstFile() {
        return files.isEmpty() ? null : files.values().iterator().next();
    }
}
