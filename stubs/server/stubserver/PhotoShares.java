// Stand-in for the app's backend: activity photo shares — sharing pictures of an AA activity
// (uploadphoto_inter.php) or of a project activity (gongyi_xm_inter.php fenxiang), my shares and their
// deletion (uploadphotoinfo_inter.php mine/del), a share's detail with comments and replies
// (hd_photo_inter.php, xml_inter.php upphotopl) and likes (xml_inter.php zan); the activities a member
// may share pictures of, those signed up for (jingcaishunjian_inter.php android).
// Tables: fenxiang {userid, dyid (= hdid), gyid ("" for an AA activity), context, img [], flag},
// zan {type, xxid, userid}, pinglun {type "hdxc", xxid, userid, content}, pinglun_huifu {plid, userid, content},
// xiangmu_huodong and huodong (the shared activity); the sign-ups huodong_baoming {hdid, userid, queren}
// and xiangmu_baoming {hdid, userid, shenhe} (Activities, ProjectActivities write them).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.Json.newest;
import static stubserver.Json.obj;
import static stubserver.Json.pick;
import static stubserver.Json.s;
import static stubserver.Json.status;

final class PhotoShares {
    private PhotoShares() {
    }

    static void register(StubServer srv) {
        Store st = srv.store();

        // HuodongTPfenxAty: pictures and text of an AA activity (type "aa") or of a project activity.
        srv.endpoint("uploadphoto_inter.php").on("upload", r -> share(st, r, r.s("now_userid"), r.s("context"), ""));
        srv.endpoint("gongyi_xm_inter.php").on("fenxiang", r -> {
            String gyid = r.s("gyid").isEmpty() || r.s("gyid").equals("null") ? s(st.byId("xiangmu_huodong", r.s("hdid")), "gyid") : r.s("gyid");
            return share(st, r, r.s("userid"), r.s("content"), gyid);
        });

        // XianghuolieAty: the AA activities (aa) and project activities (xm) I signed up for, newest
        // sign-up first, to open one's pictures (TupianfenxinagAty) and share more.
        srv.endpoint("jingcaishunjian_inter.php").on("android", r -> obj("aa", joined(st, "huodong_baoming", "queren", "1", r.s("userid")),
                "xm", joined(st, "xiangmu_baoming", "shenhe", "2", r.s("userid"))));

        // MinehdfxAty: my shares, in the feed's shape; deleting one of them.
        srv.endpoint("uploadphotoinfo_inter.php")
                .on("mine", r -> {
                    JsonArray a = new JsonArray();
                    for (JsonObject f : newest(st.where("fenxiang", "userid", r.s("now_userid")), "id")) a.add(row(st, f, r.s("now_userid")));
                    return a;
                })
                .on("del", r -> {
                    JsonObject f = st.byId("fenxiang", r.s("id"));
                    if (f == null || !s(f, "userid").equals(r.s("now_userid"))) return status(false, "只能删除自己的分享");
                    st.delete("fenxiang", f);
                    for (JsonObject z : st.where("zan", z -> s(z, "type").equals("hdxczan") && s(z, "xxid").equals(r.s("id")))) st.delete("zan", z);
                    for (JsonObject c : comments(st, r.s("id"))) st.delete("pinglun", c);
                    return status(true, "删除成功");
                });

        // ShouyeTuxqAty: the share with its comments and their replies; replying to a comment.
        srv.endpoint("hd_photo_inter.php")
                .on("", r -> {
                    JsonObject f = st.byId("fenxiang", r.s("id"));
                    if (f == null) return obj("pinglun", new JsonArray());
                    JsonObject o = row(st, f, "");
                    o.addProperty("ptime", Json.ptime(s(f, "posttime")));
                    JsonArray pl = new JsonArray();
                    for (JsonObject c : comments(st, s(f, "id"))) {
                        JsonObject u = st.user(s(c, "userid"));
                        JsonObject p = obj("id", s(c, "id"), "dtid", s(f, "id"), "pluid", s(c, "userid"), "nicheng", s(u, "nicheng"),
                                "photo", s(u, "photo"), "content", s(c, "content"), "posttime", s(c, "posttime"));
                        JsonArray hf = new JsonArray();
                        for (JsonObject h : st.where("pinglun_huifu", "plid", s(c, "id")))
                            hf.add(obj("nicheng", s(st.user(s(h, "userid")), "nicheng"), "content", s(h, "content")));
                        p.add("huifu", hf);
                        pl.add(p);
                    }
                    o.add("pinglun", pl);
                    return o;
                })
                .on("plhf", r -> {
                    if (r.s("content").trim().isEmpty()) return status(false, "回复不能为空");
                    if (st.byId("pinglun", r.s("plid")) == null) return status(false, "评论不存在");
                    st.add("pinglun_huifu", "plid", r.s("plid"), "userid", r.s("pluid"), "content", r.s("content"));
                    return status(true, "回复成功");
                });

        srv.endpoint("xml_inter.php")
                .on("upphotopl", r -> {
                    if (st.byId("fenxiang", r.s("id")) == null) return status(false, "分享不存在");
                    if (r.s("plcontext").trim().isEmpty()) return status(false, "评论不能为空");
                    JsonObject c = st.add("pinglun", "type", "hdxc", "xxid", r.s("id"), "userid", r.s("now_userid"), "content", r.s("plcontext"));
                    JsonObject out = status(true, "评论成功");
                    out.addProperty("posttime", s(c, "posttime"));
                    return out;
                })
                // A like of a kind (type) of thing (id), once per user.
                .on("zan", r -> {
                    String me = r.s("now_userid");
                    if (st.user(me) == null) return status(false, "请登录");
                    if (!st.where("zan", z -> s(z, "type").equals(r.s("type")) && s(z, "xxid").equals(r.s("id")) && s(z, "userid").equals(me)).isEmpty())
                        return status(false, "您已经赞过了");
                    st.add("zan", "type", r.s("type"), "xxid", r.s("id"), "userid", me);
                    return status(true, "点赞成功");
                });

    }

    /** Keeps the share of a user with its pictures (the parts photo1..N, in order). */
    private static JsonObject share(Store st, Req r, String userid, String text, String gyid) {
        if (st.user(userid) == null) return status(false, "请登录");
        if (text.trim().isEmpty()) return status(false, "请填写完整信息");
        JsonArray img = new JsonArray();
        for (Req.Part p : r.files.values()) img.add(st.saveFile(p.filename, p.data));
        st.add("fenxiang", "userid", userid, "dyid", r.s("hdid"), "gyid", gyid, "context", text, "img", img, "flag", "2");
        return status(true, "分享成功");
    }

    /** A share as the lists show it (TupianFenxiang). */
    static JsonObject row(Store st, JsonObject f, String viewer) {
        JsonObject o = pick(f, "id", "userid", "posttime", "context", "dyid");
        HomeTabs.author(st, o, f);
        JsonObject hd = st.byId(s(f, "gyid").isEmpty() ? "huodong" : "xiangmu_huodong", s(f, "dyid"));
        o.addProperty("subject", s(hd, "subject"));
        o.add("img", Json.list(f, "img"));
        HomeTabs.likes(st, o, "hdxczan", s(f, "id"), viewer);
        return o;
    }

    /** The activities of a user's sign-ups (not refused: refusal "2") as the lists show them (type 1 AA, 2 project), with gyid. */
    private static JsonArray joined(Store st, String table, String refusal, String type, String userid) {
        JsonArray a = new JsonArray();
        for (JsonObject b : newest(st.where(table, x -> s(x, "userid").equals(userid) && !s(x, refusal).equals("2")), "id")) {
            JsonObject o = Activities.followedRow(st, type, s(b, "hdid"));
            if (o == null) continue;
            o.addProperty("gyid", s(o, "xmid"));
            a.add(o);
        }
        return a;
    }

    /** Pictures shared of an AA activity, or of a project activity (project): the two tables number their rows apart. */
    static JsonArray pictures(Store st, String hdid, boolean project) {
        JsonArray a = new JsonArray();
        for (JsonObject f : st.where("fenxiang", x -> s(x, "dyid").equals(hdid) && s(x, "gyid").isEmpty() != project)) a.addAll(Json.list(f, "img"));
        return a;
    }

    static java.util.List<JsonObject> comments(Store st, String id) {
        return st.where("pinglun", c -> s(c, "type").equals("hdxc") && s(c, "xxid").equals(id));
    }
}
