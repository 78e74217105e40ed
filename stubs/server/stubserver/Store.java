// Stand-in for the app's backend: the in-memory data the server stand-in answers from.
// Tables are lists of JSON rows (all scalar values strings). What no screen creates comes from
// data.json beside this file; tests may add their own rows with add()/addUser().
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {
    /** Every profile key a login reply carries, with the value a new account starts with. */
    static final String[][] USER_DEFAULTS = {
            {"groupid", "2"}, {"username", ""}, {"telephone", ""}, {"password", ""}, {"nicheng", ""},
            {"qianming", ""}, {"photo", ""}, {"chengzhang", "0"}, {"aixin", "0"}, {"gender", "0"},
            {"ismarried", "0"}, {"rz", "0"}, {"isrzzyz", "0"}, {"bg_photo", ""}, {"ldrz", "0"},
            {"tdrz", "0"}, {"is_yy", "0"}, {"iscanji", "0"}, {"mp3file", ""}, {"hnrz", "0"},
            {"wx", "0"}, {"qq", "0"}, {"laiyuan", "1"}, {"regtime", ""}};

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> nextId = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** Server settings from data.json "config": current app version, texts, first user id. */
    public final JsonObject config;
    /** SMS codes the server made, by phone; handshake tokens it issued. */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Set<String> smsTokens = new HashSet<>();

    public Store() {
        JsonObject data;
        try (InputStream in = Store.class.getResourceAsStream("data.json")) {
            if (in == null) throw new IllegalStateException("stubserver/data.json not on the classpath");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        config = data.remove("config").getAsJsonObject();
        nextId.put("users", Integer.parseInt(cfg("first_userid")));
        for (Map.Entry<String, JsonElement> t : data.entrySet())
            for (JsonElement row : t.getValue().getAsJsonArray()) insert(t.getKey(), row.getAsJsonObject());
    }

    public String cfg(String key) {
        return Json.s(config, key);
    }

    /** All rows of a table (live list; empty if the table has none). */
    public synchronized List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return rows(table).stream().filter(p).collect(Collectors.toList());
    }

    public List<JsonObject> where(String table, String key, String value) {
        return where(table, r -> Json.s(r, key).equals(value));
    }

    public JsonObject find(String table, String key, String value) {
        List<JsonObject> l = where(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Row by its id ("userid" for users). */
    public JsonObject byId(String table, String id) {
        return find(table, idKey(table), id);
    }

    static String idKey(String table) {
        return table.equals("users") ? "userid" : "id";
    }

    /** Adds a row given as key, value pairs (lists become JSON arrays); assigns its id and posttime. */
    public JsonObject add(String table, Object... keyValues) {
        return insert(table, Json.obj(keyValues));
    }

    public synchronized JsonObject insert(String table, JsonObject row) {
        String idKey = idKey(table);
        int next = nextId.getOrDefault(table, 1);
        if (!row.has(idKey)) row.addProperty(idKey, String.valueOf(next));
        int id = Integer.parseInt(Json.s(row, idKey));
        nextId.put(table, Math.max(next, id + 1));
        if (!row.has("posttime") && !table.equals("users")) row.addProperty("posttime", now());
        rows(table).add(row);
        return row;
    }

    public synchronized boolean delete(String table, JsonObject row) {
        return rows(table).remove(row);
    }

    // ---- users ----

    /** A new account as registration makes it; extra key, value pairs override the defaults. */
    public JsonObject addUser(String phone, String plainPassword, Object... keyValues) {
        JsonObject u = new JsonObject();
        for (String[] d : USER_DEFAULTS) u.addProperty(d[0], d[1]);
        u.addProperty("username", phone);
        u.addProperty("telephone", phone);
        u.addProperty("password", md5(plainPassword));
        u.addProperty("regtime", now());
        for (Map.Entry<String, JsonElement> e : Json.obj(keyValues).entrySet()) u.add(e.getKey(), e.getValue());
        return insert("users", u);
    }

    public JsonObject user(String userid) {
        return byId("users", userid);
    }

    public JsonObject userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        List<JsonObject> l = where("users", u -> phone.equals(Json.s(u, "telephone")) || phone.equals(Json.s(u, "username")));
        return l.isEmpty() ? null : l.get(0);
    }

    // ---- uploaded files ----

    /** Keeps an uploaded file and returns the path (relative to the server's base URL) it is served at. */
    public synchronized String saveFile(String name, byte[] data) {
        String ext = name != null && name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
        String path = "uploads/" + (files.size() + 1) + ext;
        files.put(path, data);
        return path;
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---- helpers ----

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Lower-case hex md5 of the UTF-8 text, as the app hashes passwords. */
    public static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonArray strings(Collection<?> values) {
        JsonArray a = new JsonArray();
        for (Object v : values) a.add(v instanceof JsonElement ? (JsonElement) v : new JsonPrimitive(String.valueOf(v)));
        return a;
    }

    /** Keeps a file that ships with the server (beside data.json), served at the given path. */
    public synchronized void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    /** A file that ships beside data.json (the placeholder images its rows name, "images/..."), or null. */
    public static byte[] shipped(String path) throws java.io.IOException {
        if (!path.startsWith("images/") || path.contains("..")) return null;
        try (InputStream in = Store.class.getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** Ids of the table's new rows start at least at this one. */
    public synchronized void firstId(String table, int id) {
        nextId.merge(table, id, Math::max);
    }
}
