// Stand-in for the app's backend: what HomeAty asks on open (version check, unread counts) and the
// lists its four tabs load (home page, activities, projects, photo shares, donation items, posts).
// Tables read here: huodong, xiangmu, qiuzhu, fenxiang, dongtai, zan {type, xxid, userid},
// pinglun {type, xxid, ...}, juankuan {hdid, userid, money}, xiaoxi, haoyou_sq, tongzhi, guanzhu;
// from data.json: qiehuan (banners), zixun (news), juanzhu (donation items), dongtai (posts).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.Json.arr;
import static stubserver.Json.newest;
import static stubserver.Json.obj;
import static stubserver.Json.page;
import static stubserver.Json.pick;
import static stubserver.Json.s;

final class HomeTabs {
    private HomeTabs() {
    }

    static final int PAGE = 10;

    static void register(StubServer srv) {
        Store st = srv.store();

        // The current version: data.json's banben (the app's own), unless the setting -Dbanben offers another.
        srv.endpoint("check_inter.php").on("", r ->
                obj("status", "1", "banben", System.getProperty("banben", st.cfg("banben")), "mess", st.cfg("mess"), "url", srv.baseUrl() + st.cfg("url")));

        srv.endpoint("cnt_inter.php").on("", r -> {
            String me = r.s("userid");
            JsonObject u = st.user(me);
            Set<String> followed = st.where("guanzhu", "userid", me).stream().map(g -> s(g, "targetid")).collect(Collectors.toSet());
            String seen = u == null ? "" : s(u, "gz_seen").isEmpty() ? s(u, "regtime") : s(u, "gz_seen");
            int my = u == null ? 0 : st.where("dongtai", d -> followed.contains(s(d, "userid")) && s(d, "posttime").compareTo(seen) > 0).size();
            int mess = st.where("xiaoxi", x -> s(x, "touserid").equals(me) && !s(x, "is_read").equals("1")).size();
            int shenhe = st.where("haoyou_sq", q -> s(q, "targetid").equals(me) && s(q, "status").equals("0")).size();
            int tongzhi = st.where("tongzhi", t -> s(t, "userid").equals(me) && !s(t, "is_read").equals("1")).size();
            return obj("all_cnt", "" + (my + mess + shenhe + tongzhi), "my_cnt", "" + my, "mess_cnt", "" + mess,
                    "shenhe", "" + shenhe, "tongzhi_cnt", "" + tongzhi);
        });

        // ShouyeFrt: banners, help-request ticker, featured activity, news, dating members.
        srv.endpoint("index_inter.php").on("", r -> {
            String me = r.s("userid");
            List<JsonObject> hd = newest(st.where("huodong", h -> !s(h, "deleted").equals("1")), "id");
            JsonObject featured = pick(hd.isEmpty() ? null : hd.get(0), "id", "photo", "subject", "start", "didian", "leixing", "gyid");
            if (!hd.isEmpty()) featured.addProperty("leixing", "1");
            List<JsonObject> qz = newest(st.where("qiuzhu", "status", "求助中"), "id");
            List<JsonObject> hl = st.where("users", u -> s(u, "is_yy").equals("1") && !s(u, "photo").isEmpty() && !s(u, "userid").equals(me));
            hl.sort(Comparator.comparing((JsonObject u) -> Json.num(s(u, "userid"))).reversed());
            return obj("qiehuan", rows(st.rows("qiehuan"), "photo", "leixing", "link"),
                    "qiuzhu", rows(page(qz, 1, 5), "id", "content"),
                    "huodong", featured,
                    "zixun", rows(page(newest(st.rows("zixun"), "id"), 1, 5), "id", "subject", "posttime", "message2"),
                    "hunlian", rows(page(hl, 1, 6), "userid", "nicheng", "photo", "gender"));
        });

        // HuoDongAAFrt: AA activities, newest first ("paixu" 2: by start time), optionally one category.
        srv.endpoint("list_inter.php").on("", r -> {
            String lx = r.s("leixing");
            List<JsonObject> l = newest(st.where("huodong", h -> !s(h, "deleted").equals("1") && (lx.isEmpty() || lx.equals(s(h, "lx")))), "id");
            if (r.s("paixu").equals("2")) l.sort(Comparator.comparing((JsonObject h) -> s(h, "start")).reversed());
            return rows(page(l, r.page(), PAGE), "id", "photo", "didian", "start", "end", "subject", "fukuan", "lx");
        });

        // Huodonggonyifrt: all public-welfare projects.
        srv.endpoint("xiangmu_inter.php").on("list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : newest(st.rows("xiangmu"), "id")) {
                JsonObject o = pick(x, "id", "type", "subject", "photo", "intro", "ptime", "userid");
                o.addProperty("nicheng", s(st.user(s(x, "userid")), "nicheng"));
                a.add(o);
            }
            return a;
        });

        // HuodongXCFrt: activity photo shares (flag 2), paged.
        srv.endpoint("uploadphotoinfo_inter.php").on("", r -> {
            String me = r.s("now_userid");
            JsonArray a = new JsonArray();
            for (JsonObject f : page(newest(st.rows("fenxiang"), "id"), r.page(), PAGE)) {
                JsonObject o = pick(f, "id", "userid", "posttime", "context", "dyid");
                author(st, o, f);
                o.addProperty("subject", s(st.byId("huodong", s(f, "dyid")), "subject"));
                o.add("img", Json.list(f, "img"));
                likes(st, o, "hdxczan", s(f, "id"), me);
                a.add(o);
            }
            return obj("showphoto", a);
        });

        // HuodongjFrt: donation items with what has been given to each.
        srv.endpoint("juanzhu_inter.php").on("juankuan", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject j : st.rows("juanzhu")) {
                List<JsonObject> given = st.where("juankuan", "hdid", s(j, "id"));
                JsonObject o = j.deepCopy();
                o.addProperty("total", given.stream().map(g -> new BigDecimal(Json.num(s(g, "money")) + "")).reduce(BigDecimal.ZERO, BigDecimal::add).stripTrailingZeros().toPlainString());
                o.addProperty("renshu", "" + given.size());
                o.addProperty("money", Json.s(o, "total"));
                a.add(o);
            }
            return obj("huodong", a);
        });

        // JiaoyouindexFrt: the posts feed (群友动态), newest first, paged; a bare array.
        srv.endpoint("dtlist_inter.php").on("", r -> Dynamics.feedRows(st, page(newest(st.rows("dongtai"), "id"), r.page(), PAGE), r.s("userid")));
    }

    static JsonArray rows(List<JsonObject> l, String... keys) {
        return arr(l.stream().map(x -> pick(x, keys)).collect(Collectors.toList()));
    }

    /** Author fields of a row: from the user it names, else from the row itself (rows from data.json). */
    static void author(Store st, JsonObject out, JsonObject row) {
        JsonObject u = st.user(s(row, "userid"));
        JsonObject src = u != null ? u : row;
        for (String k : new String[]{"nicheng", "photo", "gender", "aixin", "ismarried", "is_yy", "rz"}) out.addProperty(k, s(src, k));
        out.addProperty("smrz", Accounts.flag(src, "rz"));
        out.addProperty("zyzrz", Accounts.flag(src, "isrzzyz"));
        out.addProperty("show_cj", Accounts.flag(src, "show_cj"));
        out.addProperty("canji", Accounts.label("canjitype", s(src, "canjitype")));
    }

    /** zan (count, string) and iszan (int 0/1 for the viewer) from the likes table. */
    static void likes(Store st, JsonObject out, String type, String id, String viewer) {
        List<JsonObject> z = st.where("zan", x -> s(x, "type").equals(type) && s(x, "xxid").equals(id));
        out.addProperty("zan", "" + z.size());
        out.addProperty("iszan", z.stream().anyMatch(x -> s(x, "userid").equals(viewer)) ? 1 : 0);
    }
}
