// Stand-in for the app's backend: small helpers to build the JSON replies the app parses.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public final class Json {
    private Json() {
    }

    /** Object from key, value pairs; numbers stay numbers, collections become arrays, the rest strings. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            JsonElement e = v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Collection ? Store.strings((Collection<?>) v)
                    : new JsonPrimitive(v == null ? "" : String.valueOf(v));
            o.add(String.valueOf(kv[i]), e);
        }
        return o;
    }

    /** A write reply: {"status":"1|0","mess":...}. */
    public static JsonObject status(boolean ok, String mess) {
        return obj("status", ok ? "1" : "0", "mess", mess);
    }

    /** The value as a string ("" if absent or null; arrays/objects as their JSON text). */
    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Copy of the named keys, "" for any the row lacks, so every key a screen reads is present. */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, row != null && row.has(k) && !row.get(k).isJsonNull() ? row.get(k).deepCopy() : new JsonPrimitive(""));
        return o;
    }

    public static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** The value as an array (a stored array, or [] when absent). */
    public static JsonArray list(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    /** Newest first by posttime, then by id. */
    public static List<JsonObject> newest(List<JsonObject> rows, String idKey) {
        List<JsonObject> l = new ArrayList<>(rows);
        l.sort(Comparator.comparing((JsonObject r) -> s(r, "posttime"))
                .thenComparing(r -> num(s(r, idKey))).reversed());
        return l;
    }

    /** One page (1-based) of the list. */
    public static <T> List<T> page(List<T> l, int page, int size) {
        int from = Math.min(l.size(), (page - 1) * size);
        return l.subList(from, Math.min(l.size(), from + size));
    }

    public static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Display time of a posttime "yyyy-MM-dd HH:mm:ss": "MM-dd HH:mm". */
    public static String ptime(String posttime) {
        return posttime.length() >= 16 ? posttime.substring(5, 16) : posttime;
    }
}
