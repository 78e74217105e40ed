// Stand-in for the app's backend: the home feed's news (list, detail, likes, comments), the sponsored
// activities list, and help requests (publish, list,
// detail, offer help, pick a helper, complete).
// Tables: zixun (news, from data.json), zan {type "zs", xxid, userid}, pinglun {type "zs", xxid, userid,
// content}, huodong, users (gongshi: volunteer hours credited by the
// requester); qiuzhu {userid, content, phone, youxiaoqi, yxqi (unix seconds), position2, position3,
// gk, status 求助中/服务中/已完成, bzrid, pingjia}; qiuzhu_shenqing {qzid, bzrid, bangzhuren, phone,
// liyou, shenhe 0 pending / 1 approved / 2 refused}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import static stubserver.Json.newest;
import static stubserver.Json.obj;
import static stubserver.Json.page;
import static stubserver.Json.pick;
import static stubserver.Json.s;
import static stubserver.Json.status;

final class HelpRequests {
    private HelpRequests() {
    }

    static void register(StubServer srv) {
        Store st = srv.store();

        // ShouyeGonyiAty: the news, paged, with likes and comment counts; ZanzhuAty: activities, paged.
        // Qiuzhufrt / ShouyeQiuzhuAty: all help requests, newest first.
        srv.endpoint("gongyi_inter.php")
                .on("zhishi", r -> {
                    JsonArray a = new JsonArray();
                    for (JsonObject z : page(newest(st.rows("zixun"), "id"), r.page(), HomeTabs.PAGE)) {
                        JsonObject o = pick(z, "id", "userid", "subject", "contents", "posttime", "nicheng");
                        o.addProperty("ptime", Json.ptime(s(z, "posttime")));
                        HomeTabs.likes(st, o, "zs", s(z, "id"), r.s("now_userid"));
                        o.addProperty("iszan", s(o, "iszan"));
                        o.addProperty("zsplcount", "" + comments(st, s(z, "id")).size());
                        o.add("img_arr", Json.list(z, "img_arr"));
                        a.add(o);
                    }
                    return obj("zs", a);
                })
                .on("huodong", r -> HomeTabs.rows(page(newest(st.where("huodong", h -> !s(h, "deleted").equals("1")), "id"), r.page(), HomeTabs.PAGE),
                        "id", "photo", "didian", "start", "end", "subject", "fukuan"))
                .on("qiuzhu", r -> {
                    JsonArray a = new JsonArray();
                    for (JsonObject q : page(newest(st.rows("qiuzhu"), "id"), r.page(), HomeTabs.PAGE)) {
                        JsonObject o = pick(q, "id", "userid", "content", "posttime", "phone", "youxiaoqi");
                        person(st, o, s(q, "userid"));
                        o.addProperty("status", label(q));
                        a.add(o);
                    }
                    return obj("qz", a);
                });

        // ShouyegonyiXiangqingAty: one news item with its comments; FaxianGonyiAdapter likes it.
        srv.endpoint("pubknowlege_inter.php")
                .on("", r -> {
                    JsonObject z = st.byId("zixun", r.s("zsid"));
                    JsonObject o = pick(z, "subject", "contents", "posttime", "nicheng", "photo");
                    o.addProperty("zan", "" + st.where("zan", x -> s(x, "type").equals("zs") && s(x, "xxid").equals(r.s("zsid"))).size());
                    o.add("img_arr", Json.list(z == null ? new JsonObject() : z, "img_arr"));
                    JsonArray pl = new JsonArray();
                    for (JsonObject c : comments(st, r.s("zsid"))) {
                        JsonObject u = st.user(s(c, "userid"));
                        pl.add(obj("pluserid", s(c, "userid"), "nicheng", s(u, "nicheng"), "photo", s(u, "photo"),
                                "content", s(c, "content"), "ptime", s(c, "posttime")));
                    }
                    o.add("pinglun", pl);
                    o.addProperty("zsplcount", "" + pl.size());
                    return o;
                })
                .on("zan", r -> {
                    String me = r.s("now_userid"), id = r.s("zsid");
                    if (st.byId("zixun", id) == null) return status(false, "资讯不存在");
                    if (!st.where("zan", x -> s(x, "type").equals("zs") && s(x, "xxid").equals(id) && s(x, "userid").equals(me)).isEmpty())
                        return status(false, "您已经赞过了");
                    st.add("zan", "type", "zs", "xxid", id, "userid", me);
                    return status(true, "点赞成功");
                })
                .on("pl", r -> {
                    String text = r.s("plcontents").trim();
                    if (st.byId("zixun", r.s("zsid")) == null) return status(false, "资讯不存在");
                    if (text.isEmpty()) return status(false, "评论不能为空");
                    JsonObject c = st.add("pinglun", "type", "zs", "xxid", r.s("zsid"), "userid", r.s("now_userid"), "content", text);
                    JsonObject out = status(true, "评论成功");
                    out.addProperty("posttime", s(c, "posttime"));
                    return out;
                });

        // ShouyeQiuzhuxiangqingAty: one help request with its comments.
        srv.endpoint("view_qz_inter.php").on("", r -> {
            JsonObject q = st.byId("qiuzhu", r.s("id"));
            if (q == null) return status(false, "求助不存在");
            JsonObject o = pick(q, "id", "userid", "content", "posttime", "phone", "youxiaoqi", "position2", "position3");
            person(st, o, s(q, "userid"));
            o.addProperty("status", label(q));
            JsonArray pl = new JsonArray();
            for (JsonObject c : st.where("pinglun", c -> s(c, "type").equals("qz") && s(c, "xxid").equals(s(q, "id")))) {
                JsonObject u = st.user(s(c, "userid"));
                pl.add(obj("pluserid", s(c, "userid"), "nicheng", s(u, "nicheng"), "photo", s(u, "photo"),
                        "content", s(c, "content"), "posttime", s(c, "posttime")));
            }
            o.add("pinglun", pl);
            return o;
        });

        srv.endpoint("qiuzhu_inter.php")
                // ShouyeQZFabuAty: content, contact phone and the date the request is valid until.
                .on("add", r -> {
                    String me = r.s("now_userid");
                    if (st.user(me) == null) return status(false, "请先登录");
                    st.add("qiuzhu", "userid", me, "content", r.s("content").trim(), "phone", r.s("phone"),
                            "youxiaoqi", r.s("youxiaoqi"), "yxqi", "" + seconds(r.s("youxiaoqi")), "position2", r.s("position2"),
                            "position3", r.s("position3"), "gk", r.s("gk"), "status", "求助中", "bzrid", "", "pingjia", "");
                    return status(true, "发布成功");
                })
                // ShouyeQiuzhuxiangqingAty: offer to help.
                .on("bao", r -> {
                    JsonObject q = st.byId("qiuzhu", r.s("id"));
                    String me = r.s("bzrid");
                    if (q == null || st.user(me) == null) return status(false, "求助不存在");
                    if (s(q, "userid").equals(me)) return status(false, "不能帮助自己的求助");
                    if (!label(q).equals("求助中")) return status(false, "此求助" + label(q) + ",不可提供帮助");
                    if (!st.where("qiuzhu_shenqing", a -> s(a, "qzid").equals(s(q, "id")) && s(a, "bzrid").equals(me)).isEmpty())
                        return status(false, "您已申请过帮助");
                    st.add("qiuzhu_shenqing", "qzid", s(q, "id"), "bzrid", me, "bangzhuren", r.s("bangzhuren"),
                            "phone", r.s("phone"), "liyou", r.s("liyou"), "shenhe", "0", "gongshi", "0");
                    return status(true, "申请成功，请等待求助者确认");
                })
                // QIuzhushenqingAty: who offered help on one of my requests.
                .on("list", r -> {
                    JsonObject q = st.byId("qiuzhu", r.s("id"));
                    JsonArray a = new JsonArray();
                    if (q == null || !s(q, "userid").equals(r.s("now_userid"))) return a;
                    for (JsonObject app : st.where("qiuzhu_shenqing", x -> s(x, "qzid").equals(s(q, "id")) && !s(x, "shenhe").equals("2"))) {
                        JsonObject o = pick(app, "id", "phone", "liyou", "shenhe", "posttime");
                        person(st, o, s(app, "bzrid"));
                        o.addProperty("userid", s(app, "bzrid"));
                        o.addProperty("isgs", s(o, "isrzzyz").equals("1") ? "1" : "0");
                        a.add(o);
                    }
                    return a;
                })
                // ShenqingrAdapter: the requester confirms a helper (sh 1) or refuses one (sh 2),
                // crediting the volunteer hours entered.
                .on("shenhe", r -> {
                    JsonObject app = st.byId("qiuzhu_shenqing", r.s("id"));
                    JsonObject q = app == null ? null : st.byId("qiuzhu", s(app, "qzid"));
                    if (q == null || !s(q, "userid").equals(r.s("now_userid"))) return status(false, "申请不存在");
                    if (r.s("sh").equals("2")) {
                        app.addProperty("shenhe", "2");
                        return status(true, "已拒绝");
                    }
                    if (!label(q).equals("求助中")) return status(false, "此求助" + label(q) + ",不能再选择帮助人");
                    if (!r.s("gongshi").matches("\\d*(\\.\\d+)?")) return status(false, "请填写正确的工时");
                    app.addProperty("shenhe", "1");
                    app.addProperty("gongshi", r.s("gongshi").isEmpty() ? "0" : r.s("gongshi"));
                    q.addProperty("status", "服务中");
                    q.addProperty("bzrid", s(app, "bzrid"));
                    JsonObject helper = st.user(s(app, "bzrid"));
                    helper.addProperty("gongshi", new BigDecimal(Accounts.flag(helper, "gongshi")).add(new BigDecimal(s(app, "gongshi")))
                            .stripTrailingZeros().toPlainString());
                    return status(true, "已确认帮助人");
                })
                // WofabuqiuzhuAdapter: close my request as completed, with a review.
                .on("status", r -> {
                    JsonObject q = st.byId("qiuzhu", r.s("id"));
                    if (q == null) return status(false, "求助不存在");
                    q.addProperty("status", "已完成");
                    q.addProperty("pingjia", r.s("pingjia"));
                    return status(true, "求助已完成");
                })
                // WofabuFrt: my requests.
                .on("mine", r -> {
                    JsonArray a = new JsonArray();
                    for (JsonObject q : newest(st.where("qiuzhu", "userid", r.s("now_userid")), "id")) {
                        JsonObject o = pick(q, "id", "content", "yxqi", "status");
                        person(st, o, s(q, "userid"));
                        o.addProperty("ptime", Json.ptime(s(q, "posttime")));
                        a.add(o);
                    }
                    return a;
                })
                // WobangzhuFrt: requests I offered help on ("2" in service, "3" completed).
                .on("bangzhu", r -> {
                    JsonArray a = new JsonArray();
                    List<JsonObject> mine = st.where("qiuzhu_shenqing", x -> s(x, "bzrid").equals(r.s("now_userid")) && !s(x, "shenhe").equals("2"));
                    for (JsonObject app : newest(mine, "id")) {
                        JsonObject q = st.byId("qiuzhu", s(app, "qzid"));
                        JsonObject o = pick(q, "userid", "posttime", "content");
                        person(st, o, s(q, "userid"));
                        o.addProperty("username", s(o, "nicheng"));
                        o.addProperty("status", s(q, "status").equals("已完成") ? "3" : "2");
                        a.add(o);
                    }
                    return a;
                });
    }

    /** The request's state as the lists show it: an open request past its date is "已过期". */
    static String label(JsonObject q) {
        long until = (long) Json.num(s(q, "yxqi"));
        return s(q, "status").equals("求助中") && until > 0 && until < System.currentTimeMillis() / 1000 ? "已过期" : s(q, "status");
    }

    /** Unix seconds of a date "yyyy-M-d H:m" (0 when it is none). */
    static long seconds(String date) {
        try {
            return new SimpleDateFormat("yyyy-M-d H:m").parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    static List<JsonObject> comments(Store st, String zsid) {
        return st.where("pinglun", c -> s(c, "type").equals("zs") && s(c, "xxid").equals(zsid));
    }

    /** The badges and points a row shows of its user. */
    static void person(Store st, JsonObject out, String userid) {
        JsonObject u = st.user(userid);
        HomeTabs.author(st, out, u == null ? new JsonObject() : u);
        for (String k : new String[]{"isrzzyz", "groupid", "chengzhang", "gongshi", "ldrz"}) out.addProperty(k, Accounts.flag(u, k));
        out.addProperty("rz", Accounts.flag(u, "rz"));
        out.addProperty("aixin", Accounts.flag(u, "aixin"));
    }
}
