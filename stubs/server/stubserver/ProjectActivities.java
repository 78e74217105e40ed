// Stand-in for the app's backend: what a visitor does with charity projects and their activities —
// project detail, activity / social-activity / article detail, sign-up (simple form, volunteer step,
// donation notes, the social form with photos), a social activity's guests by sex, comments, invitations,
// my sign-ups.
// Tables (the organiser's side, Projects, writes the first four): xiangmu {userid, type 1|2|3, subject,
// photo, intro, dashiji}, xiangmu_huodong {gyid, userid, type huodong|jiaoyou, subject, photo, intro,
// address, start, end, jiezhi, bao_num, yusuan, shuoming, sm, iszmzyz, ismujuan, jk_intro, zyz_intro,
// xingming, gender, phone, qq, weixin, yxbm 0 closed | closed 1, jcsj [paths]},
// wenzhang {gyid, subject, intro, img, isyouxiao, liyou}, xiangmu_img {gyid, photo},
// xiangmu_baoming {hdid, userid, name, gender 1|2, phone, qq, weixin, zyz 0|1, form fields (jieshao, ...), img [paths], shenhe},
// yaoqing {hdid, userid, targetid, liyou} (invitees: dating members), tongzhi {userid, title, content, is_read}, pinglun {type xmhd, xxid, userid, content}, qgwj {userid}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static stubserver.Json.obj;
import static stubserver.Json.pick;
import static stubserver.Json.s;
import static stubserver.Json.status;

final class ProjectActivities {
    private ProjectActivities() {
    }

    static final String[] FORM = {"tizhong", "xingzuo", "xuexing", "tixing", "jiguansheng", "jiguanshi", "minzu", "zinv", "zhiye",
            "techang", "xingge", "rongyu", "jieshao"};

    static void register(StubServer srv) {
        Store st = srv.store();

        srv.endpoint("xiangmu_inter.php")
                .on("view", r -> {
                    JsonObject x = st.byId("xiangmu", r.s("gyid"));
                    if (x == null) return status(false, "项目不存在");
                    JsonObject owner = st.user(s(x, "userid"));
                    JsonObject base = pick(x, "id", "type", "subject", "photo", "userid", "intro", "dashiji");
                    base.addProperty("touxiang", s(owner, "photo"));
                    base.addProperty("nicheng", s(owner, "nicheng"));
                    base.addProperty("ptime", Json.ptime(s(x, "posttime")));
                    JsonArray open = new JsonArray(), closed = new JsonArray();
                    if (s(x, "type").equals("2")) {
                        for (JsonObject w : Json.newest(st.where("wenzhang", "gyid", s(x, "id")), "id"))
                            (s(w, "isyouxiao").equals("0") ? closed : open).add(obj("id", s(w, "id"), "photo", s(w, "img"),
                                    "subject", s(w, "subject"), "address", "", "start", Json.ptime(s(w, "posttime"))));
                    } else {
                        for (JsonObject h : Json.newest(st.where("xiangmu_huodong", "gyid", s(x, "id")), "id"))
                            (closedReason(st, h) == null ? open : closed).add(pick(h, Projects.ACTIVITY));
                    }
                    return obj("base", base, "list", open, "bkbm", closed, "jcsj", Projects.highlights(st, s(x, "id")));
                })
                .on("view_wz", r -> {
                    JsonObject w = st.byId("wenzhang", r.s("id"));
                    JsonObject o = pick(w, "subject", "intro", "img", "liyou");
                    o.addProperty("isyouxiao", w == null || !s(w, "isyouxiao").equals("0") ? "1" : "0");
                    return o;
                })
                .on("view_hd", r -> {
                    JsonObject h = st.byId("xiangmu_huodong", r.s("id"));
                    if (h == null) return status(false, "活动不存在");
                    JsonObject o = pick(h, "subject", "photo", "start", "end", "jiezhi", "address", "intro", "yusuan", "bao_num", "sm");
                    JsonObject u = st.user(s(h, "userid"));
                    o.addProperty("smallimg", s(h, "photo"));
                    o.addProperty("ldphoto", s(u, "photo"));
                    o.addProperty("faqiren", s(u, "nicheng"));
                    o.addProperty("nicheng", s(u, "nicheng"));
                    o.addProperty("yufu", "AA");
                    o.addProperty("yibao", "" + signups(st, s(h, "id")).size());
                    String closed = closedReason(st, h);
                    o.addProperty("yxbm", closed == null ? "1" : "0");
                    o.addProperty("reason", closed == null ? "" : closed);
                    o.add("fenxiang", PhotoShares.pictures(st, s(h, "id"), true));
                    o.add("pinglun", Activities.comments(st, "xmhd", s(h, "id")));
                    return withStored(o, h);
                })
                .on("view_jy", r -> {
                    JsonObject h = st.byId("xiangmu_huodong", r.s("id"));
                    if (h == null) return status(false, "活动不存在");
                    String me = r.s("userid"), id = s(h, "id");
                    JsonObject u = st.user(s(h, "userid"));
                    JsonObject o = pick(h, "userid", "photo", "subject", "shuoming", "start", "end", "jiezhi", "address", "intro", "bao_num");
                    o.addProperty("nicheng", s(u, "nicheng"));
                    o.addProperty("gender", s(u, "gender"));
                    o.addProperty("touxiang", s(u, "photo"));
                    o.addProperty("yufu", "AA");
                    String closed = closedReason(st, h);
                    o.addProperty("yxbm", closed == null ? "1" : "0");
                    o.addProperty("reason", closed == null ? "" : closed);
                    o.addProperty("isbm", signup(st, id, me) != null ? "1" : "0");
                    o.addProperty("iszmzyz", s(h, "iszmzyz").equals("1") ? "1" : "0");
                    o.addProperty("isgz", Activities.followed(st, me, id, "3") != null ? "1" : "0");
                    o.add("nan", guests(st, id, false, 5));
                    o.add("nv", guests(st, id, true, 5));
                    o.add("jcsj", Json.list(h, "jcsj"));
                    o.add("pinglun", Activities.comments(st, "xmhd", id));
                    return withStored(o, h);
                })
                // JiaoyoujkiabinAty: all the men or all the women signed up.
                .on("view_jy_nan", r -> guests(st, r.s("id"), false, Integer.MAX_VALUE))
                .on("view_jy_nv", r -> guests(st, r.s("id"), true, Integer.MAX_VALUE))
                .on("is_bm_andr", r -> isSignedUp(st, r))
                .on("is_bm_jy", r -> isSignedUp(st, r))
                .on("andorid_view", r -> formFlags(st, r))
                .on("jiaoyou_view", r -> formFlags(st, r))
                .on("andorid_bao", r -> signUp(st, r))
                .on("jiaoyou_bao", r -> signUp(st, r))
                .on("zhaomu_zyz", r -> {
                    JsonObject h = st.byId("xiangmu_huodong", r.s("id"));
                    return obj("zyz_intro", s(h, "zyz_intro"), "ismujuan", s(h, "ismujuan").equals("1") ? "1" : "0");
                })
                .on("agree_zyz", r -> volunteer(st, r.s("id"), r.s("userid")))
                .on("bao_zyz_jy", r -> volunteer(st, r.s("hdid"), r.s("userid")))
                .on("jk_intro", r -> obj("jk_intro", s(st.byId("xiangmu_huodong", r.s("id")), "jk_intro")))
                .on("pinglun", r -> {
                    if (st.user(r.s("userid")) == null) return status(false, "请先登录");
                    if (r.s("content").trim().isEmpty()) return status(false, "评论内容不能为空");
                    JsonObject c = st.add("pinglun", "type", "xmhd", "xxid", r.s("hdid"), "userid", r.s("userid"), "content", r.s("content").trim());
                    JsonObject out = status(true, "评论成功");
                    out.addProperty("ptime", Json.ptime(s(c, "posttime")));
                    return out;
                })
                .on("my_baohd", r -> mySignups(st, r.s("userid"), "huodong"))
                .on("my_baojy", r -> mySignups(st, r.s("userid"), "jiaoyou"));

        // JiaoyoubaomingAty: the social activity's form with photos (multipart).
        srv.endpoint("xiangmu_post_inter.php").on("jiaoyou_bao", r -> {
            JsonObject out = signUp(st, r);
            JsonObject b = signup(st, r.s("id"), r.s("userid"));
            if (b != null && s(out, "status").equals("1")) {
                for (String k : FORM) b.addProperty(k, r.s(k));
                JsonArray imgs = new JsonArray();
                for (Req.Part p : r.files.values()) imgs.add(st.saveFile(p.filename, p.data));
                b.add("img", imgs);
            }
            return out;
        });

        srv.endpoint("qgwj_inter.php").on("exists", r -> obj("status", st.find("qgwj", "userid", r.s("userid")) != null ? "1" : "0"));

        srv.endpoint("yaoqing_inter.php")
                .on("list", r -> {
                    JsonArray a = new JsonArray();
                    List<JsonObject> l = st.where("users", u -> s(u, "is_yy").equals("1") && !s(u, "userid").equals(r.s("userid"))
                            && signup(st, r.s("id"), s(u, "userid")) == null);
                    l.sort(java.util.Comparator.comparing((JsonObject u) -> Json.num(s(u, "userid"))).reversed());
                    for (JsonObject u : l) {
                        JsonObject o = pick(u, "userid", "nicheng", "photo", "gender");
                        o.addProperty("age", Accounts.age(s(u, "birthday")));
                        a.add(o);
                    }
                    return a;
                })
                .on("yaoqing", r -> {
                    JsonObject h = st.byId("xiangmu_huodong", r.s("id"));
                    if (h == null || st.user(r.s("targetid")) == null) return status(false, "邀请失败");
                    if (!st.where("yaoqing", y -> s(y, "hdid").equals(r.s("id")) && s(y, "userid").equals(r.s("userid"))
                            && s(y, "targetid").equals(r.s("targetid"))).isEmpty()) return status(false, "已经邀请过了");
                    st.add("yaoqing", "hdid", r.s("id"), "userid", r.s("userid"), "targetid", r.s("targetid"), "liyou", r.s("liyou"));
                    st.add("tongzhi", "userid", r.s("targetid"), "title", "活动邀请", "is_read", "0",
                            "content", s(st.user(r.s("userid")), "nicheng") + "邀请您参加" + s(h, "subject") + (r.s("liyou").isEmpty() ? "" : "：" + r.s("liyou")));
                    return status(true, "邀请已发送");
                });
    }

    /** The activity's stored fields (the organiser's edit form reads them back) under the computed ones. */
    static JsonObject withStored(JsonObject o, JsonObject h) {
        for (String k : h.keySet()) if (!o.has(k)) o.add(k, h.get(k).deepCopy());
        return o;
    }

    static List<JsonObject> signups(Store st, String hdid) {
        return st.where("xiangmu_baoming", b -> s(b, "hdid").equals(hdid) && !s(b, "shenhe").equals("2"));
    }

    /** The first men's or women's sign-ups ("2" women) with what the social form took: introduction (else the member's own,
     *  which the form starts from), life photos. The member's profile says the sex: the social form's gender field may hold
     *  the activity's "gender required" flag instead (JiaoyoubaomingAty keeps both in one variable, the later reply wins). */
    static JsonArray guests(Store st, String hdid, boolean women, int most) {
        JsonArray a = new JsonArray();
        for (JsonObject b : signups(st, hdid)) {
            JsonObject u = st.user(s(b, "userid"));
            String sex = s(u, "gender").matches("[12]") ? s(u, "gender") : s(b, "gender");
            if (sex.equals("2") != women || a.size() == most) continue;
            JsonObject o = obj("userid", s(b, "userid"), "name", s(b, "name"), "photo", Dating.photo(u), "age", Accounts.age(s(u, "birthday")),
                    "jieshao", s(b, "jieshao").isEmpty() ? s(u, "jieshao") : s(b, "jieshao"));
            JsonArray img = Json.list(b, "img");
            for (int i = 0; i < 3; i++) o.addProperty("img" + (i + 1), i < img.size() ? img.get(i).getAsString() : "");
            a.add(o);
        }
        return a;
    }

    static JsonObject signup(Store st, String hdid, String userid) {
        List<JsonObject> l = st.where("xiangmu_baoming", b -> s(b, "hdid").equals(hdid) && s(b, "userid").equals(userid));
        return l.isEmpty() ? null : l.get(0);
    }

    static String closedReason(Store st, JsonObject h) {
        if (s(h, "closed").equals("1") || s(h, "yxbm").equals("0")) return "报名已关闭";
        if (!s(h, "jiezhi").isEmpty() && s(h, "jiezhi").compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) < 0)
            return "已过活动报名截止时间不能报名";
        if (!s(h, "bao_num").isEmpty() && signups(st, s(h, "id")).size() >= (int) Json.num(s(h, "bao_num"))) return "报名人数已满";
        return null;
    }

    static JsonObject isSignedUp(Store st, Req r) {
        boolean in = signup(st, r.s("id"), r.s("userid")) != null;
        return obj("is_bm", in ? "1" : "0", "mess", in ? "您已报名" : "");
    }

    static JsonObject formFlags(Store st, Req r) {
        JsonObject h = st.byId("xiangmu_huodong", r.s("id"));
        return obj("is_xm", flag(h, "xingming"), "is_xb", flag(h, "gender"), "is_lx", flag(h, "phone"), "is_wx", flag(h, "weixin"), "is_qq", flag(h, "qq"));
    }

    static String flag(JsonObject h, String k) {
        return s(h, k).equals("1") ? "1" : "0";
    }

    /** A sign-up with the fields the activity asks for; answers the next steps it has. */
    static JsonObject signUp(Store st, Req r) {
        JsonObject h = st.byId("xiangmu_huodong", r.s("id"));
        String me = r.s("userid");
        if (h == null || st.user(me) == null) return status(false, "活动不存在");
        String closed = closedReason(st, h);
        if (closed != null) return status(false, closed);
        if (signup(st, s(h, "id"), me) != null) return status(false, "您已报名该活动");
        String[][] need = {{"xingming", "name", "请填写姓名"}, {"phone", "phone", "请填写联系电话"}, {"qq", "qq", "请填写QQ"}, {"weixin", "weixin", "请填写微信"}};
        for (String[] n : need)
            if (flag(h, n[0]).equals("1") && (r.s(n[1]).trim().isEmpty() || r.s(n[1]).equals("null"))) return status(false, n[2]);
        st.add("xiangmu_baoming", "hdid", s(h, "id"), "gyid", s(h, "gyid"), "userid", me, "name", r.s("name").trim(), "gender", r.s("gender"),
                "phone", r.s("phone"), "qq", r.s("qq"), "weixin", r.s("weixin"), "zyz", "0", "shenhe", "0");
        JsonObject out = status(true, "报名成功");
        out.addProperty("iszmzyz", flag(h, "iszmzyz"));
        out.addProperty("ismujuan", flag(h, "ismujuan"));
        return out;
    }

    static JsonObject volunteer(Store st, String hdid, String userid) {
        JsonObject h = st.byId("xiangmu_huodong", hdid);
        if (h == null || st.user(userid) == null || !flag(h, "iszmzyz").equals("1")) return status(false, "该活动不招募志愿者");
        JsonObject b = signup(st, hdid, userid);
        if (b == null) b = st.add("xiangmu_baoming", "hdid", hdid, "gyid", s(h, "gyid"), "userid", userid,
                "name", s(st.user(userid), "nicheng"), "gender", s(st.user(userid), "gender"), "phone", s(st.user(userid), "telephone"), "shenhe", "0");
        else if (s(b, "zyz").equals("1")) return status(false, "您已报名志愿者");
        b.addProperty("zyz", "1");
        return status(true, "志愿者报名成功");
    }

    static JsonArray mySignups(Store st, String userid, String type) {
        JsonArray a = new JsonArray();
        for (JsonObject b : Json.newest(st.where("xiangmu_baoming", "userid", userid), "id")) {
            JsonObject h = st.byId("xiangmu_huodong", s(b, "hdid"));
            if (h == null || !s(h, "type").equals(type)) continue;
            JsonObject o = pick(h, "id", "subject", "photo", "start", "end", "address", "yusuan");
            o.addProperty("xmid", s(h, "gyid"));
            a.add(o);
        }
        return a;
    }
}
