// Stand-in for the app's backend: donations and points — the donation ledger (juanzhu_inter.php
// shouru), the publicity page of a donation item (view_gongshi.php, HTML for a WebView), and the
// love (aixin_inter.php) and growth (chengzhang_inter.php) points with their rankings.
// Tables read here: juankuan {hdid, userid, money, content}, juanzhu (donation items, data.json),
// users (aixin, chengzhang), haoyou {userid, friendid}, chengzhang_mx {userid, content, num} (growth log).
// No screen a member reaches writes the ledger or the points: the seeded members' rows come from data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.Json.newest;
import static stubserver.Json.obj;
import static stubserver.Json.page;
import static stubserver.Json.s;

final class Donations {
    private Donations() {
    }

    static void register(StubServer srv) {
        Store st = srv.store();

        // WodJuankuanAty, MineJuanAty: the donations (of the donor now_userid, else all) and their total.
        srv.endpoint("juanzhu_inter.php").on("shouru", r -> {
            String me = r.s("now_userid");
            List<JsonObject> l = newest(st.where("juankuan", j -> me.isEmpty() || s(j, "userid").equals(me)), "id");
            JsonArray a = new JsonArray();
            for (JsonObject j : page(l, r.page(), HomeTabs.PAGE)) {
                JsonObject o = Json.pick(j, "id", "hdid", "money", "content", "posttime");
                HomeTabs.author(st, o, j);
                o.addProperty("subject", s(st.byId("juanzhu", s(j, "hdid")), "subject"));
                a.add(o);
            }
            return obj("total", total(l), "shouru", a);
        });

        // HuodongJXiangqAty: the item's publicity page — what it is for, its goal and every gift.
        srv.endpoint("view_gongshi.php").on("", r -> {
            JsonObject item = st.byId("juanzhu", r.s("id"));
            if (item == null) return "<html><body><p>没有该公示信息</p></body></html>";
            List<JsonObject> given = newest(st.where("juankuan", "hdid", r.s("id")), "id");
            StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(s(item, "subject")))
                    .append("</title></head><body><h3>").append(esc(s(item, "subject"))).append("</h3><p>").append(esc(s(item, "intro")))
                    .append("</p><p>目标：").append(esc(s(item, "mubiao"))).append("元　已筹：").append(total(given))
                    .append("元　捐款人数：").append(given.size()).append("</p><ul>");
            for (JsonObject g : given) {
                JsonObject u = st.user(s(g, "userid"));
                b.append("<li>").append(esc(s(u != null ? u : g, "nicheng"))).append(" ").append(esc(s(g, "money")))
                        .append("元 ").append(esc(s(g, "posttime"))).append("</li>");
            }
            return b.append("</ul></body></html>").toString();
        });

        points(srv.endpoint("aixin_inter.php"), st, "aixin");
        points(srv.endpoint("chengzhang_inter.php"), st, "chengzhang");
    }

    /** index (my points, my rank overall and among friends; growth adds its log), hequn and haoyou (rankings). */
    private static void points(StubServer.Endpoint e, Store st, String key) {
        e.on("index", r -> {
            String me = r.s("userid");
            JsonObject u = st.user(me);
            if (u == null) return obj("hequn", "", key, "", "haoyou", "", "mingxi", new JsonArray());
            JsonObject o = obj("hequn", rank(st.rows("users"), u, key), key, Accounts.flag(u, key), "haoyou", rank(circle(st, me), u, key));
            if (key.equals("chengzhang"))
                o.add("mingxi", HomeTabs.rows(newest(st.where("chengzhang_mx", "userid", me), "id"), "content", "num", "posttime"));
            return o;
        });
        e.on("hequn", r -> ranking(st.rows("users"), key));
        e.on("haoyou", r -> ranking(circle(st, r.s("userid")), key));
    }

    /** The user and the user's friends. */
    static List<JsonObject> circle(Store st, String me) {
        Set<String> ids = st.where("haoyou", h -> s(h, "userid").equals(me) || s(h, "friendid").equals(me)).stream()
                .map(h -> s(h, "userid").equals(me) ? s(h, "friendid") : s(h, "userid")).collect(Collectors.toSet());
        ids.add(me);
        return st.where("users", u -> ids.contains(s(u, "userid")));
    }

    /** 1 + how many have more points. */
    static String rank(List<JsonObject> users, JsonObject u, String key) {
        double mine = Json.num(s(u, key));
        return "" + (1 + users.stream().filter(x -> Json.num(s(x, key)) > mine).count());
    }

    static JsonArray ranking(List<JsonObject> users, String key) {
        List<JsonObject> l = new ArrayList<>(users);
        l.sort(Comparator.comparing((JsonObject u) -> Json.num(s(u, key))).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject u : l) {
            JsonObject o = Json.pick(u, "userid", "photo", "nicheng");
            o.addProperty(key, Accounts.flag(u, key));
            o.addProperty("i", rank(users, u, key));
            a.add(o);
        }
        return a;
    }

    static String total(List<JsonObject> gifts) {
        return gifts.stream().map(g -> new BigDecimal(s(g, "money").matches("\\d+(\\.\\d+)?") ? s(g, "money") : "0"))
                .reduce(BigDecimal.ZERO, BigDecimal::add).stripTrailingZeros().toPlainString();
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
