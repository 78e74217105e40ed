// Stand-in for the app's backend: dynamics (posts) — the feed rows, search, friends' posts, a post's
// detail with comments and replies, like, forward, comment, reply, delete, reports.
// No screen posts a dynamic: they come from data.json or from forwarding.
// Tables: dongtai {userid, context, img, zfid, zuserid, zfcontext, zfimg, zfnicheng}, zan {type "dt", xxid,
// userid}, pinglun {type "dt", xxid, userid, content}, haoyou {userid, friendid} (read), users (read);
// pinglun_huifu {plid, userid, content} (replies to a comment); new here: jubao {userid, tel, type, xxid,
// leixing, content} (reports).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.Json.newest;
import static stubserver.Json.obj;
import static stubserver.Json.pick;
import static stubserver.Json.s;
import static stubserver.Json.status;

final class Dynamics {
    private Dynamics() {
    }

    static void register(StubServer srv) {
        Store st = srv.store();

        srv.endpoint("dtlist_inter.php")
                .on("zan", r -> {
                    if (post(st, r.s("id")) == null) return status(false, "动态不存在");
                    if (!st.where("zan", z -> isOn(z, r.s("id")) && s(z, "userid").equals(r.s("userid"))).isEmpty())
                        return status(false, "您已经赞过了");
                    st.add("zan", "type", "dt", "xxid", r.s("id"), "userid", r.s("userid"));
                    return status(true, "点赞成功");
                })
                .on("zf", r -> {
                    JsonObject d = post(st, r.s("id"));
                    if (d == null) return status(false, "动态不存在");
                    if (r.s("content").trim().isEmpty()) return status(false, "转发内容不能为空");
                    JsonObject author = st.user(s(d, "userid"));
                    st.insert("dongtai", obj("userid", r.s("userid"), "context", r.s("content"), "img", new JsonArray(),
                            "zfid", s(d, "id"), "zuserid", s(d, "userid"), "zfcontext", s(d, "context"),
                            "zfimg", Json.list(d, "img").size() > 0 ? Json.list(d, "img").get(0).getAsString() : "",
                            "zfnicheng", s(author != null ? author : d, "nicheng")));
                    return status(true, "转发成功");
                })
                .on("pl", r -> {
                    if (post(st, r.s("id")) == null) return status(false, "动态不存在");
                    if (r.s("content").trim().isEmpty()) return status(false, "评论不能为空");
                    JsonObject c = st.add("pinglun", "type", "dt", "xxid", r.s("id"), "userid", r.s("pluid"), "content", r.s("content"));
                    JsonObject out = status(true, "评论成功");
                    out.addProperty("posttime", s(c, "posttime"));
                    out.addProperty("photo", s(st.user(r.s("pluid")), "photo"));
                    return out;
                })
                .on("plhf", r -> {
                    JsonObject c = st.byId("pinglun", r.s("plid"));
                    if (c == null || !isOn(c, r.s("id"))) return status(false, "评论不存在");
                    if (r.s("content").trim().isEmpty()) return status(false, "回复内容不能为空");
                    st.add("pinglun_huifu", "plid", r.s("plid"), "userid", r.s("pluid"), "content", r.s("content"));
                    return status(true, "回复成功");
                })
                .on("del", r -> {
                    JsonObject d = post(st, r.s("id"));
                    if (d == null) return status(false, "动态不存在");
                    st.delete("dongtai", d);
                    st.rows("zan").removeIf(z -> isOn(z, r.s("id")));
                    Set<String> comments = st.where("pinglun", c -> isOn(c, r.s("id"))).stream().map(c -> s(c, "id")).collect(Collectors.toSet());
                    st.rows("pinglun").removeIf(c -> comments.contains(s(c, "id")));
                    st.rows("pinglun_huifu").removeIf(h -> comments.contains(s(h, "plid")));
                    return status(true, "删除成功");
                });

        // ShouyedongtaiXQAty: one post with its comments (oldest first), each with its replies.
        srv.endpoint("dtview_inter.php").on("", r -> {
            JsonObject d = post(st, r.s("id"));
            if (d == null) return obj("pinglun", new JsonArray());
            JsonObject o = pick(d, "userid", "context", "img");
            HomeTabs.author(st, o, d);
            o.addProperty("ptime", Json.ptime(s(d, "posttime")));
            o.addProperty("zan", "" + st.where("zan", z -> isOn(z, s(d, "id"))).size());
            JsonArray pl = new JsonArray();
            for (JsonObject c : st.where("pinglun", c -> isOn(c, s(d, "id")))) {
                JsonObject u = st.user(s(c, "userid"));
                JsonArray replies = new JsonArray();
                for (JsonObject h : st.where("pinglun_huifu", "plid", s(c, "id")))
                    replies.add(obj("userid", s(h, "userid"), "nicheng", s(st.user(s(h, "userid")), "nicheng"),
                            "content", s(h, "content"), "posttime", s(h, "posttime")));
                pl.add(obj("id", s(c, "id"), "dtid", s(d, "id"), "pluid", s(c, "userid"), "nicheng", s(u, "nicheng"),
                        "photo", s(u, "photo"), "content", s(c, "content"), "posttime", s(c, "posttime"), "huifu", replies));
            }
            o.add("pinglun", pl);
            return o;
        });

        // JiaoyouindexFrt's search: posts whose authors fit the age range, gender and province ("" or 不限: any).
        srv.endpoint("searchdt_inter.php").on("", r -> {
            int min = (int) Json.num(r.s("age")), max = r.s("age2").isEmpty() ? Integer.MAX_VALUE : (int) Json.num(r.s("age2"));
            String gender = r.s("gender"), province = r.s("province").trim();
            return feedRows(st, newest(st.where("dongtai", d -> {
                JsonObject a = st.user(s(d, "userid")) != null ? st.user(s(d, "userid")) : d;
                String age = Accounts.age(s(a, "birthday")), p = s(a, "province");
                return (r.s("age").isEmpty() && r.s("age2").isEmpty() || !age.isEmpty() && Integer.parseInt(age) >= min && Integer.parseInt(age) <= max)
                        && (gender.matches("0?") || gender.equals(s(a, "gender")))
                        && (province.matches("(不限)?") || !p.isEmpty() && (p.contains(province) || province.contains(p)));
            }), "id"), r.s("userid"));
        });

        // MinepengyouquanAty: my friends' posts; with none ("hy" "0"), real-name users' posts instead.
        srv.endpoint("xiangguan_inter.php").on("dongtai", r -> {
            String me = r.s("now_userid");
            Set<String> friends = st.where("haoyou", h -> s(h, "userid").equals(me) || s(h, "friendid").equals(me)).stream()
                    .map(h -> s(h, "userid").equals(me) ? s(h, "friendid") : s(h, "userid")).collect(Collectors.toSet());
            List<JsonObject> l = st.where("dongtai", d -> friends.contains(s(d, "userid")));
            if (l.isEmpty()) l = st.where("dongtai", d -> Accounts.flag(st.user(s(d, "userid")) != null ? st.user(s(d, "userid")) : d, "rz").equals("1"));
            return obj("hy", friends.isEmpty() ? "0" : "" + st.where("dongtai", d -> friends.contains(s(d, "userid"))).size(),
                    "dt", feedRows(st, newest(l, "id"), me));
        });

        srv.endpoint("jubao_inter.php").on("jubao2", r -> {
            if (r.s("type").isEmpty()) return status(false, "请选择举报类型");
            st.add("jubao", "userid", r.s("userid"), "tel", r.s("tel"), "type", r.s("type"), "xxid", r.s("xxid"),
                    "leixing", r.s("leixing"), "content", r.s("content"));
            return status(true, "举报成功");
        });
    }

    static JsonObject post(Store st, String id) {
        return st.byId("dongtai", id);
    }

    /** A like or comment on the post. */
    static boolean isOn(JsonObject row, String dtid) {
        return s(row, "type").equals("dt") && s(row, "xxid").equals(dtid);
    }

    /** Feed rows (Tupian) of the posts for the viewer: author, display time, pictures, counts, the viewer's like. */
    static JsonArray feedRows(Store st, List<JsonObject> posts, String me) {
        JsonArray a = new JsonArray();
        for (JsonObject d : posts) {
            JsonObject o = pick(d, "id", "userid", "context", "posttime", "zfid", "zuserid", "zfcontext", "zfimg", "zfnicheng");
            o.addProperty("iszhuan", s(d, "zfid").isEmpty() ? "0" : "1");
            HomeTabs.author(st, o, d);
            o.addProperty("ptime", Json.ptime(s(d, "posttime")));
            o.add("img", Json.list(d, "img"));
            HomeTabs.likes(st, o, "dt", s(d, "id"), me);
            o.addProperty("plcnt", st.where("pinglun", c -> isOn(c, s(d, "id"))).size());
            o.addProperty("zfcnt", "" + st.where("dongtai", "zfid", s(d, "id")).size());
            a.add(o);
        }
        return a;
    }
}
