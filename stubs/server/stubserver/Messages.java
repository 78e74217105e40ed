// Stand-in for the app's backend: private messages and the message centre — sending a message,
// the inbox and one conversation, what others did to my posts and activities, what awaits my
// approval (friend requests, requests to see my emotional history), my notifications and the
// system notices.
// Tables: xiaoxi {userid (sender), touserid, content, is_read}, tongzhi {userid ("" = a system
// notice, from data.json), title, content, is_read}, jingli_sq {userid (asker), targetid, shenhe 0/1/2};
// read: dongtai, huodong, zan {type "dt", xxid, userid}, pinglun {type "dt"/"hd", xxid, userid, content},
// haoyou_sq (see Friends).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.newest;
import static stubserver.Json.obj;
import static stubserver.Json.pick;
import static stubserver.Json.s;
import static stubserver.Json.status;

final class Messages {
    private Messages() {
    }

    static void register(StubServer srv) {
        Store st = srv.store();

        srv.endpoint("xml_inter.php").on("mess", r -> {
            String me = r.s("now_userid"), t = r.s("targetid"), text = r.s("contents").trim();
            if (st.user(t) == null || st.user(me) == null) return status(false, "用户不存在");
            if (text.isEmpty()) return status(false, "消息不能为空");
            if (Friends.blocked(st, t, me)) return status(false, "对方已将你屏蔽");
            st.add("xiaoxi", "userid", me, "touserid", t, "content", text, "is_read", "0");
            return status(true, "发送成功");
        });

        srv.endpoint("xiaoxi_inter.php")
                // the inbox: the latest message with each other user
                .on("", r -> {
                    String me = r.s("now_userid");
                    Map<String, JsonObject> latest = new LinkedHashMap<>();
                    for (JsonObject x : newest(st.where("xiaoxi", x -> s(x, "userid").equals(me) || s(x, "touserid").equals(me)), "id"))
                        latest.putIfAbsent(other(x, me), x);
                    JsonArray a = new JsonArray();
                    latest.forEach((other, x) -> {
                        JsonObject o = pick(st.user(other), "nicheng", "photo");
                        o.addProperty("id", s(x, "id"));
                        o.addProperty("fromid", other);
                        o.addProperty("message", s(x, "content"));
                        o.addProperty("posttime", s(x, "posttime"));
                        a.add(o);
                    });
                    return obj("status", "1", "mess", "", "xiaoxi", a);
                })
                // one conversation, oldest first; opening it reads the messages sent to me
                .on("view", r -> {
                    String me = r.s("now_userid");
                    JsonObject m = st.byId("xiaoxi", r.s("id"));
                    JsonArray a = new JsonArray();
                    if (m == null || !(s(m, "userid").equals(me) || s(m, "touserid").equals(me))) return a;
                    String other = other(m, me);
                    List<JsonObject> l = new ArrayList<>(newest(st.where("xiaoxi", x -> other.equals(other(x, me))
                            && (s(x, "userid").equals(me) || s(x, "touserid").equals(me))), "id"));
                    l.sort(Comparator.comparing(x -> Json.num(s(x, "id"))));
                    for (JsonObject x : l) {
                        JsonObject o = pick(st.user(s(x, "userid")), "nicheng", "photo");
                        o.addProperty("fromid", s(x, "userid"));
                        o.addProperty("message", s(x, "content"));
                        o.addProperty("posttime", s(x, "posttime"));
                        o.addProperty("is_hf", s(x, "userid").equals(me) ? "0" : "1");
                        if (s(x, "touserid").equals(me)) x.addProperty("is_read", "1");
                        a.add(o);
                    }
                    return a;
                });

        srv.endpoint("xiaoxi_sys_inter.php")
                .on("dongtai", r -> obj("pinglun", onMyPosts(st, "pinglun", r.s("userid"), "dtid"), "zan", onMyPosts(st, "zan", r.s("userid"), "wzid")))
                .on("huodong", r -> obj("pinglun", onMyActivities(st, r.s("userid"))))
                .on("xiaoxi", r -> obj("hdpl", onMyActivities(st, r.s("userid")),
                        "dtzan", onMyPosts(st, "zan", r.s("userid"), "wzid"), "dtpl", onMyPosts(st, "pinglun", r.s("userid"), "dtid")))
                .on("shenhe_andr", r -> {
                    String me = r.s("userid");
                    JsonArray jl = new JsonArray();
                    for (JsonObject q : st.where("jingli_sq", q -> s(q, "targetid").equals(me) && s(q, "shenhe").equals("0"))) {
                        JsonObject o = pick(st.user(s(q, "userid")), "nicheng", "photo");
                        o.addProperty("id", s(q, "id"));
                        o.addProperty("content", "申请查看你的情感经历");
                        jl.add(o);
                    }
                    return obj("haoyou", Friends.requests(st, me), "hunlian", new JsonArray(), "qiuzhu", new JsonArray(), "jingli", jl);
                })
                // my notifications; listing them reads them
                .on("tongzhi", r -> notices(st, r.s("userid"), true));

        // system notices (no user)
        srv.endpoint("xiangguan_inter.php").on("tongzhi", r -> notices(st, "", false));

        srv.endpoint("jingli_inter.php")
                .on("shenqing", r -> {
                    String me = r.s("userid"), t = r.s("targetid");
                    if (st.user(t) == null || me.equals(t)) return status(false, "不能申请");
                    if (!st.where("jingli_sq", q -> s(q, "userid").equals(me) && s(q, "targetid").equals(t) && s(q, "shenhe").equals("0")).isEmpty())
                        return status(false, "已申请过，请等待对方审核");
                    st.add("jingli_sq", "userid", me, "targetid", t, "shenhe", "0");
                    return status(true, "申请已发送");
                })
                .on("caozuo", r -> {
                    JsonObject q = st.byId("jingli_sq", r.s("id"));
                    String to = r.s("shenhe");
                    if (q == null || !s(q, "shenhe").equals("0") || !to.matches("[12]")) return status(false, "该申请已处理");
                    q.addProperty("shenhe", to);
                    notify(st, s(q, "userid"), "情感经历", s(st.user(s(q, "targetid")), "nicheng")
                            + (to.equals("1") ? "同意了你查看情感经历的申请" : "拒绝了你查看情感经历的申请"));
                    return status(true, to.equals("1") ? "已同意" : "已拒绝");
                });
    }

    /** Stores a notification for a user (WoTzAty lists it; it counts as unread until then). */
    static void notify(Store st, String userid, String title, String content) {
        st.add("tongzhi", "userid", userid, "title", title, "content", content, "is_read", "0");
    }

    private static JsonArray notices(Store st, String userid, boolean read) {
        JsonArray a = new JsonArray();
        for (JsonObject t : newest(st.where("tongzhi", "userid", userid), "id")) {
            a.add(pick(t, "id", "title", "content", "posttime"));
            if (read) t.addProperty("is_read", "1");
        }
        return a;
    }

    private static String other(JsonObject x, String me) {
        return s(x, "userid").equals(me) ? s(x, "touserid") : s(x, "userid");
    }

    /** Others' likes or comments (table) on my posts; idKey names the post id in the row. */
    private static JsonArray onMyPosts(Store st, String table, String me, String idKey) {
        JsonArray a = new JsonArray();
        for (JsonObject x : newest(st.where(table, x -> s(x, "type").equals("dt") && !s(x, "userid").equals(me)), "id")) {
            JsonObject d = st.byId("dongtai", s(x, "xxid"));
            if (d == null || !s(d, "userid").equals(me)) continue;
            JsonObject o = actor(st, x);
            o.addProperty("dt_content", s(d, "context"));
            JsonArray img = Json.list(d, "img");
            o.addProperty("dt_img", img.size() > 0 ? img.get(0).getAsString() : "");
            o.addProperty(idKey, s(d, "id"));
            a.add(o);
        }
        return a;
    }

    /** Others' comments on my activities. */
    private static JsonArray onMyActivities(Store st, String me) {
        JsonArray a = new JsonArray();
        for (JsonObject x : newest(st.where("pinglun", x -> s(x, "type").equals("hd") && !s(x, "userid").equals(me)), "id")) {
            JsonObject h = st.byId("huodong", s(x, "xxid"));
            if (h == null || !s(h, "userid").equals(me)) continue;
            JsonObject o = actor(st, x);
            o.addProperty("hd_content", s(h, "subject"));
            o.addProperty("hd_img", s(h, "photo"));
            o.addProperty("hdid", s(h, "id"));
            a.add(o);
        }
        return a;
    }

    private static JsonObject actor(Store st, JsonObject x) {
        JsonObject o = pick(st.user(s(x, "userid")), "nicheng", "photo");
        o.addProperty("userid", s(x, "userid"));
        o.addProperty("content", s(x, "content"));
        o.addProperty("ptime", Json.ptime(s(x, "posttime")));
        return o;
    }
}
