// Stand-in for the app's backend: friends, friend requests, follows and the blacklist — sending,
// accepting and refusing a friend request, deleting a friend, blocking and unblocking, following,
// confirming a relationship, and the lists of each.
// Tables: haoyou_sq {userid (asker), targetid, status 0 pending / 1 accepted / 2 refused},
// haoyou {userid, friendid} (one row each way), pingbi {userid (who blocks), targetid},
// guanzhu {userid (follower), targetid}, relian {userid, targetid}; writes tongzhi (see Messages).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Function;

import static stubserver.Json.obj;
import static stubserver.Json.s;
import static stubserver.Json.status;

final class Friends {
    private Friends() {
    }

    static void register(StubServer srv) {
        Store st = srv.store();

        srv.endpoint("xml_inter.php")
                .on("sq", r -> {
                    String me = r.s("now_userid"), t = r.s("targetid");
                    if (st.user(t) == null || st.user(me) == null) return status(false, "用户不存在");
                    if (me.equals(t)) return status(false, "不能添加自己为好友");
                    if (friends(st, me, t)) return status(false, "你们已经是好友了");
                    if (!st.where("haoyou_sq", q -> s(q, "userid").equals(me) && s(q, "targetid").equals(t) && s(q, "status").equals("0")).isEmpty())
                        return status(false, "已申请过，请等待对方同意");
                    st.add("haoyou_sq", "userid", me, "targetid", t, "status", "0");
                    return status(true, "好友申请已发送");
                })
                .on("gz", r -> answer(st, r, "1"))
                .on("jujue", r -> answer(st, r, "2"))
                .on("pb", r -> {
                    String me = r.s("now_userid"), t = r.s("targetid");
                    if (st.user(t) == null) return status(false, "用户不存在");
                    if (blocked(st, me, t)) return status(false, "已在黑名单中");
                    st.add("pingbi", "userid", me, "targetid", t);
                    return status(true, "已加入黑名单");
                })
                .on("qxpb", r -> {
                    List<JsonObject> l = st.where("pingbi", b -> s(b, "userid").equals(r.s("now_userid")) && s(b, "targetid").equals(r.s("targetid")));
                    if (l.isEmpty()) return status(false, "不在黑名单中");
                    l.forEach(b -> st.delete("pingbi", b));
                    return status(true, "已移出黑名单");
                });

        srv.endpoint("haoyou_inter.php").on("del", r -> {
            String me = r.s("now_userid"), f = r.s("fid");
            if (!friends(st, me, f)) return status(false, "对方不是你的好友");
            st.where("haoyou", h -> s(h, "userid").equals(me) && s(h, "friendid").equals(f)
                    || s(h, "userid").equals(f) && s(h, "friendid").equals(me)).forEach(h -> st.delete("haoyou", h));
            return status(true, "删除成功");
        });

        srv.endpoint("guanzhu_inter.php")
                .on("sq", r -> {
                    String me = r.s("now_userid"), t = r.s("targetid");
                    if (st.user(t) == null) return status(false, "用户不存在");
                    if (me.equals(t)) return status(false, "不能关注自己");
                    if (follows(st, me, t)) return status(false, "已关注过");
                    st.add("guanzhu", "userid", me, "targetid", t);
                    return status(true, "关注成功");
                })
                // gzid: the list row's id, which is the followed user's id
                .on("qxsq", r -> {
                    List<JsonObject> l = st.where("guanzhu", g -> s(g, "userid").equals(r.s("now_userid")) && s(g, "targetid").equals(r.s("gzid")));
                    if (l.isEmpty()) return status(false, "没有关注该用户");
                    l.forEach(g -> st.delete("guanzhu", g));
                    return status(true, "已取消关注");
                });

        srv.endpoint("relian_inter.php").on("relian", r -> {
            String me = r.s("userid"), t = r.s("targetid");
            if (!follows(st, me, t) || !follows(st, t, me)) return status(false, "你们还不是相互关注");
            st.add("relian", "userid", me, "targetid", t);
            for (String id : new String[]{me, t}) st.user(id).addProperty("ismarried", "5");
            return status(true, "确认热恋成功");
        });

        // The relationship lists; each row names the other user under id, userid and targetid,
        // except pending requests, whose id is the request's (accept and refuse send it back).
        srv.endpoint("seeall_inter.php")
                .on("haoyou", r -> obj("haoyou", users(st, st.where("haoyou", h -> s(h, "userid").equals(r.s("now_userid"))
                        && !blocked(st, r.s("now_userid"), s(h, "friendid"))), h -> s(h, "friendid"))))
                .on("pingbi", r -> {
                    JsonArray a = users(st, st.where("pingbi", "userid", r.s("now_userid")), b -> s(b, "targetid"));
                    return obj("pb", a, "xg", a);
                })
                .on("dai", r -> {
                    JsonArray a = requests(st, r.s("now_userid"));
                    return obj("xg", a, "sh", a);
                })
                .on("guanzhu", r -> obj("gz", users(st, st.where("guanzhu", "userid", r.s("now_userid")), g -> s(g, "targetid"))))
                .on("see_me", r -> obj("see_me", users(st, st.where("guanzhu", "targetid", r.s("now_userid")), g -> s(g, "userid"))))
                .on("xianghu", r -> {
                    String me = r.s("now_userid");
                    return obj("xianghu", users(st, st.where("guanzhu", g -> s(g, "userid").equals(me) && follows(st, s(g, "targetid"), me)), g -> s(g, "targetid")));
                });
    }

    /** Accepts ("1") or refuses ("2") a pending request to me: gzid is its id. */
    private static JsonObject answer(Store st, Req r, String to) {
        String me = r.s("now_userid");
        JsonObject q = st.byId("haoyou_sq", r.s("gzid"));
        if (q == null || !s(q, "targetid").equals(me) || !s(q, "status").equals("0")) return status(false, "该申请已处理");
        q.addProperty("status", to);
        String asker = s(q, "userid"), name = s(st.user(me), "nicheng");
        if (to.equals("1") && !friends(st, me, asker)) {
            st.add("haoyou", "userid", me, "friendid", asker);
            st.add("haoyou", "userid", asker, "friendid", me);
        }
        Messages.notify(st, asker, "好友申请", name + (to.equals("1") ? "同意了你的好友申请" : "拒绝了你的好友申请"));
        return status(true, to.equals("1") ? "已同意" : "已拒绝");
    }

    /** Pending friend requests to me, as JiaoyouindexAdapter rows. */
    static JsonArray requests(Store st, String me) {
        JsonArray a = new JsonArray();
        for (JsonObject q : st.where("haoyou_sq", q -> s(q, "targetid").equals(me) && s(q, "status").equals("0"))) {
            JsonObject o = user(st, s(q, "userid"));
            o.addProperty("id", s(q, "id"));
            a.add(o);
        }
        return a;
    }

    static JsonArray users(Store st, List<JsonObject> rows, Function<JsonObject, String> other) {
        JsonArray a = new JsonArray();
        for (JsonObject x : rows) a.add(user(st, other.apply(x)));
        return a;
    }

    /** A list row about another user. */
    static JsonObject user(Store st, String id) {
        JsonObject u = st.user(id);
        JsonObject o = Json.pick(u, "nicheng", "photo", "gender", "height");
        for (String k : new String[]{"id", "userid", "targetid"}) o.addProperty(k, id);
        o.addProperty("nick", s(u, "nicheng"));
        o.addProperty("age", Accounts.age(s(u, "birthday")));
        o.addProperty("xueli", Accounts.label("xueli", s(u, "xueli")));
        return o;
    }

    static boolean friends(Store st, String a, String b) {
        return !st.where("haoyou", h -> s(h, "userid").equals(a) && s(h, "friendid").equals(b)).isEmpty();
    }

    /** a has blocked b. */
    static boolean blocked(Store st, String a, String b) {
        return !st.where("pingbi", x -> s(x, "userid").equals(a) && s(x, "targetid").equals(b)).isEmpty();
    }

    static boolean follows(Store st, String a, String b) {
        return !st.where("guanzhu", g -> s(g, "userid").equals(a) && s(g, "targetid").equals(b)).isEmpty();
    }
}
