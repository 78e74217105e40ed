// Stand-in for the app's backend: verifications — real-name (also for disabled users), volunteer
// (registration and volunteer number), disability, team leader, team, enterprise and matchmaker.
// A submission is kept as a record and sets the user's flag to "3" (pending); the platform's staff
// review it (review_inter.php, which no screen calls: "1" approved, "2" rejected with a reason).
// Tables: users (flags rz, isrzzyz, zyzbj, ldrz, tdrz, iscanji, is_rzcj, qyrz, hnrz),
// renzheng {userid, type, status, reason, the fields sent, photo}, qiye {userid, status, ...}.
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.Json.obj;
import static stubserver.Json.pick;
import static stubserver.Json.s;
import static stubserver.Json.status;

final class Verifications {
    private Verifications() {
    }

    /** Record type -> the user's flag that shows its state. */
    static final String[][] FLAGS = {{"shiming", "rz"}, {"zhiyuan", "isrzzyz"}, {"zhiyuanbj", "zyzbj"},
            {"lingdui", "ldrz"}, {"tuandui", "tdrz"}, {"canji", "iscanji"}, {"hongniang", "hnrz"}, {"qiye", "qyrz"}};

    static void register(StubServer srv) {
        Store st = srv.store();

        // NewShiming2Aty (action renzheng) and NewShimingandcanjiAty (action canji): ID photo in part "photo".
        srv.endpoint("shiming_inter.php")
                .on("renzheng", r -> submit(st, r, "shiming", "username", "cardno"))
                .on("canji", r -> {
                    JsonObject out = submit(st, r, "shiming", "username", "cardno", "canjino");
                    JsonObject u = st.user(r.s("userid"));
                    if (s(out, "status").equals("1")) u.addProperty("is_rzcj", "3");
                    if (s(out, "status").equals("1") && !Accounts.flag(u, "iscanji").matches("[13]")) {
                        JsonObject old = record(st, r.s("userid"), "canji");
                        if (old != null) st.delete("renzheng", old);
                        st.add("renzheng", "userid", r.s("userid"), "type", "canji", "status", "3", "realname", r.s("username"),
                                "canjino", r.s("canjino"), "photo", s(record(st, r.s("userid"), "shiming"), "photo"));
                        u.addProperty("iscanji", "3");
                    }
                    return out;
                });

        srv.endpoint("renzheng_inter.php")
                .on("zhiyuan", r -> submit(st, r, "zhiyuanbj", "xingming", "bianhao", "cardno"))
                .on("zhiyuan_info", r -> pick(record(st, r.s("userid"), "zhiyuanbj"), "xingming", "bianhao", "cardno"))
                .on("zhiyuan_sta", r -> obj("shenhe", Accounts.flag(st.user(r.s("userid")), "zyzbj"),
                        "reason", s(record(st, r.s("userid"), "zhiyuanbj"), "reason")))
                .on("lingdui", r -> submit(st, r, "lingdui", "realname", "gender", "phone", "hurryname", "hurryphone", "city", "email", "qq", "lvli"))
                .on("lingdui_info", r -> pick(record(st, r.s("userid"), "lingdui"), "realname", "gender", "phone", "hurryphone", "hurryname", "city", "email", "qq", "lvli"))
                .on("tuandui_info", r -> pick(record(st, r.s("userid"), "tuandui"), "code", "lianxiren", "phone", "mingcheng", "photo"));

        srv.endpoint("rz_status_inter.php")
                .on("sm_sta", r -> obj("status", Accounts.flag(st.user(r.s("userid")), "rz"), "liyou", s(record(st, r.s("userid"), "shiming"), "reason")))
                .on("canji", r -> obj("status", Accounts.flag(st.user(r.s("userid")), "iscanji")));

        // MineAddzAty: volunteer registration.
        srv.endpoint("renzheng_zyz_inter.php")
                .on("add", r -> submit(st, r, "zhiyuan", "phone", "techang", "shijian", "liyou"))
                .on("zyz_info", r -> {
                    JsonObject o = pick(record(st, r.s("userid"), "zhiyuan"), "reason", "phone", "techang", "shijian", "liyou");
                    o.addProperty("shenhe", Accounts.flag(st.user(r.s("userid")), "isrzzyz"));
                    return o;
                });

        // MinecanjirenAty: certificate photo in part "photo"; the screen reads the digit after `status":`.
        srv.endpoint("renzheng_cj_inter.php")
                .on("add", r -> unquoted(submit(st, r, "canji", "realname", "canjino")))
                .on("rz_info", r -> pick(record(st, r.s("userid"), "canji"), "canjino", "realname", "photo", "status"));

        // MineGonyiAty: licence photo in part "photo.png".
        srv.endpoint("tuandui_inter.php").on("tuandui", r -> submit(st, r, "tuandui", "code", "lianxiren", "phone", "mingcheng"));

        // QiyeAty (licence photo in part "qiye.jpg"; the screen reads the digit after `status":`) and
        // ZhaopinFabuAty's prefill (qy_info, plain form fields).
        srv.endpoint("renzheng_qy_inter.php")
                .on("add", r -> unquoted(submit(st, r, "qiye", "name", "zhizhaohao", "faren", "phone", "guimo", "xingzhi", "hangye", "address", "intro")))
                .on("qy_info", r -> pick(record(st, r.s("userid"), "qiye"), "name", "zhizhaohao", "faren", "phone", "guimo", "xingzhi", "hangye", "address", "intro"));

        // HonniangAty (plain form fields): prefilled from the real-name record.
        srv.endpoint("renzheng_hn_inter.php")
                .on("hn_info", r -> {
                    JsonObject sm = record(st, r.s("userid"), "shiming");
                    return obj("realname", s(sm, "username"), "cardno", s(sm, "cardno"), "photo", s(sm, "photo"));
                })
                .on("add", r -> submit(st, r, "hongniang", "realname", "cardno", "photo", "lvli"));

        // The staff's review (no screen calls it): userid, type (a record type above), status 1|2, reason.
        srv.endpoint("review_inter.php").on("", r -> {
            JsonObject rec = record(st, r.s("userid"), r.s("type"));
            if (rec == null || !r.s("status").matches("[12]")) return status(false, "没有待审核的申请");
            rec.addProperty("status", r.s("status"));
            rec.addProperty("reason", r.s("reason"));
            JsonObject u = st.user(r.s("userid"));
            u.addProperty(flag(r.s("type")), r.s("status"));
            if (r.s("type").equals("shiming") && !s(rec, "canjino").isEmpty()) u.addProperty("is_rzcj", r.s("status"));
            return status(true, "已审核");
        });
    }

    static String flag(String type) {
        for (String[] f : FLAGS) if (f[0].equals(type)) return f[1];
        throw new IllegalArgumentException("no verification " + type);
    }

    /** The user's record of one verification (qiye has its own table), or null. */
    static JsonObject record(Store st, String userid, String type) {
        List<JsonObject> l = type.equals("qiye") ? st.where("qiye", "userid", userid)
                : st.where("renzheng", x -> s(x, "userid").equals(userid) && s(x, "type").equals(type));
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** Keeps a submission (the named fields and the uploaded photo) as pending, replacing a rejected one. */
    static JsonObject submit(Store st, Req r, String type, String... fields) {
        JsonObject u = st.user(r.s("userid"));
        if (u == null) return status(false, "用户不存在");
        String state = Accounts.flag(u, flag(type));
        if (state.equals("1")) return status(false, "已认证");
        if (state.equals("3")) return status(false, "请等待审核");
        JsonObject old = record(st, r.s("userid"), type);
        if (old != null) st.delete(type.equals("qiye") ? "qiye" : "renzheng", old);
        JsonObject rec = obj("userid", r.s("userid"), "status", "3");
        if (!type.equals("qiye")) rec.addProperty("type", type);
        for (String f : fields) rec.addProperty(f, r.s(f));
        Req.Part photo = r.firstFile();
        if (photo != null) rec.addProperty("photo", st.saveFile(photo.filename, photo.data));
        st.insert(type.equals("qiye") ? "qiye" : "renzheng", rec);
        u.addProperty(flag(type), "3");
        return status(true, "提交成功，请等待审核");
    }

    /** The reply with status as an unquoted number, for screens that read the digit after `status":`. */
    static JsonObject unquoted(JsonObject reply) {
        reply.addProperty("status", Integer.parseInt(s(reply, "status")));
        return reply;
    }
}
