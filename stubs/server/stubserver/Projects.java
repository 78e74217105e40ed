// Stand-in for the app's backend: public-welfare projects (xiangmu_inter.php, gongyi_xm_inter.php) —
// a project (type 1 activities, 2 articles, 3 social activities), its activities and articles, its
// highlight pictures and the organiser's management of them (a visitor's side: ProjectActivities).
// Tables: xiangmu {userid, type, subject, intro, dashiji, photo, ptime}, xiangmu_huodong {gyid, userid,
// type huodong|jiaoyou, kind hd|jy, subject, intro, address, start, end, jiezhi, bao_num, yusuan, photo,
// yxbm, shenhe, flags}, wenzhang {gyid, userid, subject, intro, img, isyouxiao, liyou}, xiangmu_img {gyid,
// userid, photo}, xiangmu_caiwu {gyid, userid, kind, jine, remark}, xiangmu_baoming {hdid, userid, name,
// phone, ..., zyz} (read).
// Activities are numbered from 10001, apart from projects: "del" names either one by its id alone.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.Json.newest;
import static stubserver.Json.obj;
import static stubserver.Json.pick;
import static stubserver.Json.s;
import static stubserver.Json.status;

final class Projects {
    private Projects() {
    }

    static final String[] FLAGS = {"sm", "zyz", "cz", "ds", "zcyh", "iszmzyz", "ismujuan", "isdaibao", "jk_intro", "zyz_intro",
            "shuoming", "xingming", "phone", "gender", "qq", "weixin"};
    static final String[] ACTIVITY = {"id", "gyid", "subject", "photo", "address", "start", "end", "yusuan", "shenhe"};

    static void register(StubServer srv) {
        Store st = srv.store();
        StubServer.Endpoint xm = srv.endpoint("gongyi_xm_inter.php"), gy = srv.endpoint("xiangmu_inter.php");
        st.firstId("xiangmu_huodong", 10001);

        // XiangmuFbAty: a new project with its cover.
        xm.on("xiangmuzu", r -> {
            if (r.s("subject").isEmpty()) return status(false, "请填写项目名称");
            JsonObject p = st.add("xiangmu", "userid", r.s("userid"), "type", r.s("type").isEmpty() ? "1" : r.s("type"),
                    "subject", r.s("subject"), "intro", r.s("intro"), "dashiji", r.s("dashiji"), "photo", photo(st, r), "shenhe", "1");
            p.addProperty("ptime", s(p, "posttime").substring(0, 10));
            JsonObject out = status(true, "发布成功");
            out.addProperty("id", s(p, "id"));
            return out;
        });
        // XiangmugldashiAty: the owner edits the project (a new cover only when one was chosen).
        xm.on("xiangmuzu_xg", r -> {
            JsonObject p = owned(st, "xiangmu", r);
            if (p == null) return status(false, "项目不存在");
            if (r.s("subject").isEmpty()) return status(false, "请填写项目名称");
            for (String k : new String[]{"subject", "intro", "dashiji"}) p.addProperty(k, r.s(k));
            if (r.firstFile() != null) p.addProperty("photo", photo(st, r));
            return status(true, "修改成功");
        });
        // gonyi4 HuodongFaHDAty: an activity (or a social activity) of one of my projects.
        StubServer.Op publish = r -> {
            JsonObject p = st.byId("xiangmu", r.s("gyid"));
            if (p == null || !s(p, "userid").equals(r.s("userid"))) return status(false, "请选择您的项目");
            if (r.s("subject").isEmpty()) return status(false, "标题不能为空");
            JsonObject h = obj("gyid", r.s("gyid"), "xmid", r.s("gyid"), "userid", r.s("userid"), "type", r.action(), "kind", r.action().equals("huodong") ? "hd" : "jy",
                    "intro", r.s("intro"), "photo", photo(st, r), "yxbm", "1", "shenhe", "1");
            edit(h, r);
            for (String k : FLAGS) h.addProperty(k, r.s(k).equals("null") ? "" : r.s(k));
            h.addProperty("smallimg", s(h, "photo"));
            JsonObject out = status(true, "发布成功");
            out.addProperty("id", s(st.insert("xiangmu_huodong", h), "id"));
            return out;
        };
        xm.on("huodong", publish).on("jiaoyou", publish);
        // UpdataxmhdAty: the organiser edits an activity.
        StubServer.Op update = r -> {
            JsonObject h = owned(st, "xiangmu_huodong", r);
            if (h == null) return status(false, "活动不存在");
            edit(h, r);
            h.addProperty("intro", r.s("intro"));
            return status(true, "修改成功");
        };
        xm.on("huodong_xg", update).on("jiaoyou_xg", update);
        // FaBuwenzhangAty: an article of one of my article projects.
        xm.on("wenzhang", r -> {
            JsonObject p = st.byId("xiangmu", r.s("gyid"));
            if (p == null || !s(p, "userid").equals(r.s("userid"))) return status(false, "请选择您的项目");
            JsonObject w = st.add("wenzhang", "gyid", r.s("gyid"), "userid", r.s("userid"), "subject", r.s("subject"),
                    "intro", r.s("intro"), "img", photo(st, r), "isyouxiao", "1", "liyou", "");
            w.addProperty("ptime", s(w, "posttime").substring(0, 10));
            return status(true, "发布成功");
        });
        // WenzhangzaifaAty: whether the article still runs, and why not.
        xm.on("youxiao", r -> {
            JsonObject w = st.byId("wenzhang", r.s("id"));
            if (w == null) return status(false, "文章不存在");
            w.addProperty("isyouxiao", r.s("isyouxiao"));
            w.addProperty("liyou", r.s("liyou"));
            return status(true, "提交成功");
        });
        // XiangmuFJingcaiAty / XiangmuJingcaiAty: highlight pictures of a project.
        xm.on("xm_img", r -> {
            if (r.files.isEmpty()) return status(false, "请选择图片");
            for (Req.Part f : r.files.values())
                st.add("xiangmu_img", "gyid", r.s("gyid"), "userid", r.s("userid"), "photo", st.saveFile(f.filename, f.data));
            return status(true, "上传成功");
        });
        xm.on("xm_img_del", r -> deleted(remove(st, "xiangmu_img", r.s("id"))));

        gy.on("mine", r -> HomeTabs.rows(newest(st.where("xiangmu", "userid", r.s("userid")), "id"),
                "id", "type", "subject", "photo", "intro", "ptime", "userid"));
        gy.on("view2", r -> pick(st.byId("xiangmu", r.s("gyid")), "photo", "subject", "intro"));
        gy.on("gy_jcsj", r -> highlights(st, r.s("gyid")));
        // XiangmuGlAty deletes a project (with its activities, articles and pictures), XiangmuhuodongAty an activity.
        gy.on("del", r -> {
            if (remove(st, "xiangmu_huodong", r.s("id"))) return deleted(true);
            if (!remove(st, "xiangmu", r.s("id"))) return deleted(false);
            for (String t : new String[]{"xiangmu_huodong", "wenzhang", "xiangmu_img"})
                st.where(t, "gyid", r.s("id")).forEach(x -> st.delete(t, x));
            return deleted(true);
        });
        gy.on("del_jy", r -> deleted(remove(st, "xiangmu_huodong", r.s("id"))));
        gy.on("del_wz", r -> deleted(remove(st, "wenzhang", r.s("id"))));
        // XiangmuHuAty: a project's activities, articles or social activities (list_hd without is_all: {"qc": [...]}).
        gy.on("list_hd", r -> {
            JsonArray a = HomeTabs.rows(activities(st, r.s("gyid")), ACTIVITY);
            return r.s("is_all").isEmpty() ? obj("qc", a) : a;
        });
        gy.on("list_jy", r -> HomeTabs.rows(activities(st, r.s("gyid")), ACTIVITY));
        gy.on("list_wz", r -> HomeTabs.rows(newest(st.where("wenzhang", "gyid", r.s("gyid")), "id"), "id", "subject", "intro", "img", "ptime", "isyouxiao"));
        StubServer.Op close = r -> {
            JsonObject h = st.byId("xiangmu_huodong", r.s("hdid"));
            if (h == null || !s(h, "userid").equals(r.s("userid"))) return status(false, "活动不存在");
            h.addProperty("yxbm", r.s("isclose").equals("1") ? "0" : "1");
            return status(true, "已关闭报名");
        };
        gy.on("guanbi", close).on("guanbi_jy", close);
        // huodongbaomingglAty / ZhiyuanzheGLAty: who signed up for an activity, and its volunteers.
        StubServer.Op signUps = r -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : st.where("xiangmu_baoming", "hdid", r.s("hdid"))) {
                JsonObject o = pick(b, "userid", "name", "phone", "gender", "qq", "weixin", "posttime");
                o.addProperty("photo", s(st.user(s(b, "userid")), "photo"));
                o.addProperty("zyz", s(b, "zyz").equals("1") ? "志愿者" : "");
                o.addProperty("subject", s(st.byId("xiangmu_huodong", r.s("hdid")), "subject"));
                a.add(o);
            }
            return a;
        };
        gy.on("view_bao_andr", signUps).on("view_bao_jy", signUps);
        StubServer.Op volunteers = r -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : st.where("xiangmu_baoming", x -> s(x, "hdid").equals(r.s("hdid")) && s(x, "zyz").equals("1"))) {
                JsonObject o = pick(st.user(s(b, "userid")), "userid", "nicheng", "photo", "gender");
                o.addProperty("posttime", s(b, "posttime"));
                a.add(o);
            }
            return a;
        };
        gy.on("list_hd_zyz", volunteers).on("list_jy_zyz", volunteers);
        // JyFbucaiwuAct / FbucaiwuAct: an expense of the project.
        StubServer.Op expense = r -> {
            if (r.s("jine").isEmpty()) return status(false, "请输入金额");
            st.add("xiangmu_caiwu", "gyid", r.s("gyid"), "userid", r.s("userid"), "kind", r.action(), "jine", r.s("jine"), "remark", r.s("remark"));
            return status(true, "提交成功");
        };
        gy.on("zhichu", expense).on("zhichu_jy", expense);
    }

    /** The fields an activity's publish and edit forms both send ("null" is a time never picked). */
    private static void edit(JsonObject h, Req r) {
        for (String k : new String[]{"subject", "address", "start", "end", "jiezhi", "bao_num", "yusuan"})
            if (r.json.has(k) || r.form.containsKey(k)) h.addProperty(k, r.s(k).equals("null") ? "" : r.s(k));
    }

    static JsonObject deleted(boolean ok) {
        return status(ok, ok ? "删除成功" : "不存在或已删除");
    }

    static List<JsonObject> activities(Store st, String gyid) {
        return newest(st.where("xiangmu_huodong", "gyid", gyid), "id");
    }

    static JsonArray highlights(Store st, String gyid) {
        JsonArray a = HomeTabs.rows(st.where("xiangmu_img", "gyid", gyid), "id", "photo");
        a.forEach(x -> x.getAsJsonObject().add("img", x.getAsJsonObject().get("photo")));
        return a;
    }

    /** The row the request's id names, when the request's user owns it. */
    static JsonObject owned(Store st, String table, Req r) {
        JsonObject x = st.byId(table, r.s("id"));
        return x != null && s(x, "userid").equals(r.s("userid")) ? x : null;
    }

    static boolean remove(Store st, String table, String id) {
        JsonObject x = st.byId(table, id);
        return x != null && st.delete(table, x);
    }

    /** The uploaded picture, kept and served ("" when none came). */
    static String photo(Store st, Req r) {
        Req.Part f = r.firstFile();
        return f == null ? "" : st.saveFile(f.filename, f.data);
    }
}
