// Stand-in for the app's backend: AA activities — detail, follow, comment, sign-up and its
// approval, participants, the publish/edit wizard, my published activities, close, delete, finances.
// Tables: huodong {userid, lx, subject, didian, yufu, renshu, start, end, jiezhi, introduce, shuoming,
// photo, liucheng, xuzhi, qita, mianze, jj_img/lc_img/xz_img/qt_img [paths], sm, zyz, closed, deleted},
// huodong_baoming {hdid, userid, name, tel, gender, queren 0|1|2, reason}, hd_guanzhu {userid, hdid, type},
// pinglun {type, xxid, userid, content}, huodong_caiwu {hdid, userid, money, zcuse},
// fenxiang {userid, dyid, context, img [paths]} (my photo shares).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.Json.obj;
import static stubserver.Json.pick;
import static stubserver.Json.s;
import static stubserver.Json.status;

final class Activities {
    private Activities() {
    }

    /** Labels of the type codes lx 1..10, as the publish screen's list names them. */
    static final String[] LEIXING = {"福利院活动", "户外摄影", "相亲活动", "户外活动", "环保活动", "助残活动", "生活救助",
            "志愿任务", "捐款活动", "其他活动"};
    static final String[] LIST_KEYS = {"id", "photo", "didian", "start", "end", "subject", "fukuan"};
    /** Text field and picture list each wizard step sets. */
    static final String[][] STEPS = {{"add2", "introduce", "jj_img"}, {"add3", "liucheng", "lc_img"},
            {"add4", "xuzhi", "xz_img"}, {"add5", "qita", "qt_img"}};

    static void register(StubServer srv) {
        Store st = srv.store();

        srv.endpoint("view_inter.php")
                .on("", r -> {
                    JsonObject h = live(st, r.s("id"));
                    if (h == null) return status(false, "活动不存在");
                    return obj("status", "1", "view", view(st, h, r.s("now_userid")));
                })
                .on("guanbi", r -> mine(st, r, h -> {
                    h.addProperty("closed", "1");
                    return status(true, "报名已关闭");
                }))
                .on("shanchu", r -> mine(st, r, h -> {
                    h.addProperty("deleted", "1");
                    return status(true, "活动已删除");
                }));

        srv.endpoint("bao_inter.php").on("baoming", r -> {
            String me = r.s("now_userid");
            JsonObject h = live(st, r.s("id"));
            if (h == null || st.user(me) == null) return status(false, "活动不存在");
            String closed = closedReason(st, h);
            if (closed != null) return status(false, closed);
            if (signup(st, s(h, "id"), me) != null) return status(false, "您已报名该活动");
            if (r.s("name").trim().isEmpty() || !r.s("tel").matches("1\\d{10}")) return status(false, "请填写姓名和正确的手机号");
            st.add("huodong_baoming", "hdid", s(h, "id"), "userid", me, "name", r.s("name").trim(), "tel", r.s("tel"),
                    "gender", r.s("gen"), "queren", "0");
            return status(true, "报名成功，等待发起人审核");
        });

        srv.endpoint("baoming_inter.php")
                .on("", r -> {
                    List<JsonObject> l = new ArrayList<>();
                    for (JsonObject b : Json.newest(st.where("huodong_baoming", "userid", r.s("now_userid")), "id")) {
                        JsonObject h = live(st, s(b, "hdid"));
                        if (h != null) l.add(h);
                    }
                    return obj("status", l.isEmpty() ? "0" : "1", "baoming", HomeTabs.rows(l, LIST_KEYS));
                })
                .on("baomingren", r -> {
                    JsonArray a = new JsonArray();
                    for (JsonObject b : st.where("huodong_baoming", "hdid", r.s("id"))) {
                        JsonObject o = pick(b, "id", "queren", "gender");
                        o.addProperty("nicheng", s(b, "name"));
                        o.addProperty("phone", s(b, "tel"));
                        o.addProperty("photo", s(st.user(s(b, "userid")), "photo"));
                        a.add(o);
                    }
                    return a;
                })
                .on("shenhe", r -> {
                    JsonObject b = st.byId("huodong_baoming", r.s("id"));
                    JsonObject h = b == null ? null : st.byId("huodong", s(b, "hdid"));
                    if (h == null || !s(h, "userid").equals(r.s("now_userid"))) return status(false, "无权审核");
                    if (!r.s("shenhe").matches("[12]")) return status(false, "审核结果不正确");
                    b.addProperty("queren", r.s("shenhe"));
                    b.addProperty("reason", r.s("reason"));
                    return status(true, r.s("shenhe").equals("1") ? "已通过" : "已拒绝");
                });

        srv.endpoint("huodong_inter.php")
                .on("judge", r -> obj("is_bm", signup(st, r.s("id"), r.s("userid")) != null ? "1" : "0"))
                .on("add", r -> {
                    String me = r.s("now_userid");
                    if (st.user(me) == null) return status(false, "请先登录");
                    for (String k : new String[]{"subject", "didian", "start", "end", "jiezhi"})
                        if (r.s(k).trim().isEmpty() || r.s(k).equals("null")) return status(false, "请填写完整的活动信息"); // an unset field comes as "null"
                    if (!r.s("renshu").matches("[1-9]\\d*")) return status(false, "活动人数不正确");
                    Req.Part img = r.firstFile();
                    JsonObject h = st.add("huodong", "userid", me, "lx", r.s("lx"), "subject", r.s("subject").trim(),
                            "didian", r.s("didian").trim(), "yufu", r.s("yufu"), "renshu", r.s("renshu"), "start", r.s("start"),
                            "end", r.s("end"), "jiezhi", r.s("jiezhi"), "introduce", r.s("introduce").equals("null") ? "" : r.s("introduce"),
                            "shuoming", r.s("shuoming"), "fukuan", r.s("yufu"), "photo", img == null ? "" : st.saveFile(img.filename, img.data),
                            "sm", "1", "zyz", "0");
                    JsonObject out = status(true, "活动已创建");
                    out.addProperty("id", s(h, "id"));
                    return out;
                })
                .on("add6", r -> {
                    JsonObject h = live(st, r.s("id"));
                    if (h == null) return status(false, "活动不存在");
                    h.addProperty("mianze", r.s("mianze"));
                    return status(true, "发布成功");
                })
                .on("second", r -> {
                    JsonObject h = live(st, r.s("id"));
                    Req.Part img = r.firstFile();
                    if (h == null || img == null) return obj("status", 0, "mess", "上传失败");
                    h.addProperty("photo", st.saveFile(img.filename, img.data));
                    return obj("status", 1, "mess", "上传成功");
                });
        for (String[] step : STEPS)
            srv.endpoint("huodong_inter.php").on(step[0], r -> {
                JsonObject h = live(st, r.s("id"));
                if (h == null || !s(h, "userid").equals(r.s("userid"))) return status(false, "活动不存在");
                h.addProperty(step[1], r.s(step[1]));
                JsonArray imgs = new JsonArray();
                for (Req.Part p : r.files.values()) imgs.add(st.saveFile(p.filename, p.data));
                if (imgs.size() > 0) h.add(step[2], imgs);
                return status(true, "保存成功");
            });

        srv.endpoint("guanli_inter.php").on("", r ->
                HomeTabs.rows(Json.newest(st.where("huodong", h -> s(h, "userid").equals(r.s("now_userid")) && !s(h, "deleted").equals("1")), "id"), LIST_KEYS));

        srv.endpoint("duiyou_inter.php").on("", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : st.where("huodong_baoming", b -> s(b, "hdid").equals(r.s("hdid")) && s(b, "queren").equals("1"))) {
                JsonObject u = st.user(s(b, "userid"));
                JsonObject o = pick(u, "userid", "nicheng", "photo", "gender");
                o.addProperty("targetid", s(u, "userid"));
                a.add(o);
            }
            return obj("status", "1", "duiyou", a);
        });

        srv.endpoint("hdgz_inter.php")
                .on("gz", r -> {
                    String type = r.s("type").isEmpty() ? "1" : r.s("type");
                    if (followed(st, r.s("userid"), r.s("hdid"), type) == null)
                        st.add("hd_guanzhu", "userid", r.s("userid"), "hdid", r.s("hdid"), "type", type);
                    return status(true, "关注成功");
                })
                .on("qxgz", r -> {
                    JsonObject g = followed(st, r.s("userid"), r.s("hdid"), r.s("type").isEmpty() ? "1" : r.s("type"));
                    if (g != null) st.delete("hd_guanzhu", g);
                    return status(true, "已取消关注");
                })
                .on("list", r -> {
                    String type = r.s("type").isEmpty() ? "1" : r.s("type");
                    JsonArray a = new JsonArray();
                    for (JsonObject g : Json.newest(st.where("hd_guanzhu", g -> s(g, "userid").equals(r.s("userid")) && s(g, "type").equals(type)), "id")) {
                        JsonObject o = followedRow(st, type, s(g, "hdid"));
                        if (o != null) a.add(o);
                    }
                    return a;
                });

        srv.endpoint("xml_inter.php")
                .on("ping", r -> {
                    String me = r.s("now_userid");
                    if (st.user(me) == null) return status(false, "请先登录");
                    if (r.s("contents").trim().isEmpty()) return status(false, "评论内容不能为空");
                    JsonObject c = st.add("pinglun", "type", r.s("type"), "xxid", r.s("id"), "userid", me, "content", r.s("contents"));
                    JsonObject out = status(true, "评论成功");
                    out.addProperty("ptime", Json.ptime(s(c, "posttime")));
                    return out;
                });

        // MinehdfxAty: my activity photo shares, and deleting one of them.
        srv.endpoint("hdzc_inter.php").on("add", r -> {
            JsonObject h = live(st, r.s("hdid"));
            if (h == null || !s(h, "userid").equals(r.s("userid"))) return status(false, "活动不存在");
            if (r.s("money").trim().isEmpty() || r.s("zcuse").trim().isEmpty()) return status(false, "请填写金额和用途");
            st.add("huodong_caiwu", "hdid", s(h, "id"), "userid", r.s("userid"), "money", r.s("money").trim(), "zcuse", r.s("zcuse").trim());
            return status(true, "发布成功");
        });
    }

    /** An activity that is not deleted, or null. */
    static JsonObject live(Store st, String id) {
        JsonObject h = st.byId("huodong", id);
        return h == null || s(h, "deleted").equals("1") ? null : h;
    }

    static JsonObject signup(Store st, String hdid, String userid) {
        List<JsonObject> l = st.where("huodong_baoming", b -> s(b, "hdid").equals(hdid) && s(b, "userid").equals(userid));
        return l.isEmpty() ? null : l.get(0);
    }

    static JsonObject followed(Store st, String userid, String hdid, String type) {
        List<JsonObject> l = st.where("hd_guanzhu", g -> s(g, "userid").equals(userid) && s(g, "hdid").equals(hdid) && s(g, "type").equals(type));
        return l.isEmpty() ? null : l.get(0);
    }

    /** A followed activity as the follow lists show it (type 1 AA activities, 2/3 project activities). */
    static JsonObject followedRow(Store st, String type, String id) {
        JsonObject h = type.equals("1") ? live(st, id) : st.byId("xiangmu_huodong", id);
        if (h == null) return null;
        JsonObject o = pick(h, "id", "subject", "photo", "start", "end", "didian", "address", "yusuan", "posttime");
        o.addProperty("xmid", s(h, "gyid"));
        if (type.equals("1")) {
            o.addProperty("address", s(h, "didian"));
            o.addProperty("yusuan", s(h, "fukuan"));
        }
        return o;
    }

    /** Signed up and not refused. */
    static int taken(Store st, String hdid) {
        return st.where("huodong_baoming", b -> s(b, "hdid").equals(hdid) && !s(b, "queren").equals("2")).size();
    }

    /** Why sign-up is closed, or null while it is open. */
    static String closedReason(Store st, JsonObject h) {
        if (s(h, "closed").equals("1")) return "报名已关闭";
        if (s(h, "jiezhi").compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) < 0) return "已过活动报名截止时间不能报名";
        if (taken(st, s(h, "id")) >= (int) Json.num(s(h, "renshu"))) return "报名人数已满";
        return null;
    }

    static JsonObject view(Store st, JsonObject h, String viewer) {
        String id = s(h, "id");
        JsonObject u = st.user(s(h, "userid"));
        JsonObject v = pick(h, "id", "subject", "renshu", "start", "end", "jiezhi", "didian", "yufu", "shuoming", "introduce",
                "liucheng", "xuzhi", "qita", "mianze", "sm", "zyz");
        v.addProperty("smallimg", s(h, "photo"));
        v.addProperty("lingdui", s(u, "nicheng"));
        v.addProperty("lduserid", s(h, "userid"));
        v.addProperty("ldphoto", s(u, "photo"));
        int lx = (int) Json.num(s(h, "lx"));
        v.addProperty("leixing", lx >= 1 && lx <= LEIXING.length ? LEIXING[lx - 1] : "");
        v.addProperty("que", "" + taken(st, id));
        String closed = closedReason(st, h);
        v.addProperty("yxbm", closed == null ? "1" : "0");
        v.addProperty("reason", closed == null ? "" : closed);
        v.addProperty("isgz", followed(st, viewer, id, "1") != null ? "1" : "0");
        for (String k : new String[]{"jj_img", "lc_img", "xz_img", "qt_img"}) v.add(k, Json.list(h, k));
        v.add("fenxiang", PhotoShares.pictures(st, id, false));
        v.add("pl", comments(st, "hd", id));
        return v;
    }

    /** Comments of one item, oldest first: content, pluserid, nicheng, ptime, photo. */
    static JsonArray comments(Store st, String type, String id) {
        JsonArray a = new JsonArray();
        for (JsonObject c : st.where("pinglun", c -> s(c, "type").equals(type) && s(c, "xxid").equals(id))) {
            JsonObject u = st.user(s(c, "userid"));
            a.add(obj("content", s(c, "content"), "pluserid", s(c, "userid"), "nicheng", s(u, "nicheng"),
                    "ptime", Json.ptime(s(c, "posttime")), "photo", s(u, "photo")));
        }
        return a;
    }

    /** Runs an organiser's operation on one of the caller's own activities. */
    static Object mine(Store st, Req r, java.util.function.Function<JsonObject, Object> op) {
        JsonObject h = live(st, r.s("id"));
        if (h == null || !s(h, "userid").equals(r.s("now_userid"))) return status(false, "活动不存在");
        return op.apply(h);
    }
}
