// Stand-in for the app's backend: personal spaces — the space check before a space opens, the
// space header and tabs (posts, activities, projects, albums), who may view it, its background
// photo, a user's dating details as a space tab shows them, and the "is my friend" check.
// Tables read here: users (permission, bg_photo), dongtai, huodong, xiangmu, xiangce, xiangce_img,
// haoyou {userid, friendid}, pingbi {userid, targetid}; zeou {userid, age, age2, height, height2,
// xueli, marr} (partner requirements, stored by the dating screens).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

import static stubserver.Json.newest;
import static stubserver.Json.obj;
import static stubserver.Json.pick;
import static stubserver.Json.s;
import static stubserver.Json.status;

final class Spaces {
    private Spaces() {
    }

    /** Who may view a space, by its "permission" setting 1..6 (the settings screen's words). */
    static final String[] PERMISSION = {"所有人可以看", "单身可以看", "实名制可以看", "志愿者可以看", "残疾人可以看", "我的好友可以看"};

    static void register(StubServer srv) {
        Store st = srv.store();

        srv.endpoint("space_inter.php")
                .on("yanzheng", r -> {
                    String me = r.s("now_userid"), owner = r.s("targetid");
                    JsonObject o = st.user(owner), v = st.user(me);
                    if (o == null || v == null) return obj("status", "4", "mess", "用户不存在");
                    if (!me.equals(owner)) {
                        if (Friends.blocked(st, owner, me)) return obj("status", "2", "mess", "对方已将你屏蔽");
                        int p = (int) Json.num(s(o, "permission"));
                        if (p > 1 && p <= 6 && !mayView(st, p, v, owner))
                            return obj("status", "2", "mess", "对方设置了" + PERMISSION[p - 1] + "，您无法查看");
                    }
                    // a dating member's space: the dating space, once the viewer has passed the dating gate
                    if (Dating.gate(o) != 1) return obj("status", "1", "mess", "");
                    int g = Dating.gate(v);
                    return obj("status", g == 1 ? "3" : g == 5 ? "5" : g == 4 ? "6" : "1", "mess", "");
                })
                .on("", r -> {
                    String owner = r.s("now_userid");
                    JsonObject u = st.user(owner);
                    JsonObject base = pick(u, "nicheng", "photo", "bg_photo", "aixin", "chengzhang", "ismarried", "gender", "canjidu");
                    base.addProperty("canjitype", Accounts.label("canjitype", s(u, "canjitype")));
                    JsonArray posts = new JsonArray();
                    for (JsonObject d : newest(st.where("dongtai", "userid", owner), "id")) {
                        JsonObject p = pick(d, "id", "userid", "context", "posttime", "zfid", "zfcontext");
                        p.addProperty("ptime", Json.ptime(s(d, "posttime")));
                        p.add("img", Json.list(d, "img"));
                        posts.add(p);
                    }
                    return obj("baseinfo", base, "dongtai", posts);
                })
                .on("huodong", r -> obj("huodong", owned(st, "huodong", r.s("now_userid"), "lingdui")))
                .on("gongyi", r -> obj("xiangmu", owned(st, "xiangmu", r.s("now_userid"), "nicheng")))
                .on("xiangce", r -> {
                    String owner = r.s("now_userid");
                    List<String> imgs = newest(st.where("xiangce_img", "userid", owner), "id").stream()
                            .map(i -> s(i, "img")).limit(8).collect(Collectors.toList());
                    return obj("xc", Albums.list(st, owner), "new_img", imgs);
                })
                .on("permission", r -> {
                    JsonObject u = st.user(r.s("now_userid"));
                    int p = (int) Json.num(r.s("permission"));
                    if (u == null) return status(false, "用户不存在");
                    if (p < 1 || p > 6) return status(false, "请选择空间查看的状态");
                    u.addProperty("permission", String.valueOf(p));
                    return status(true, "设置成功");
                });

        // KonjianszAty: the space's background photo (file part "img"); the screen reads the
        // character after `status":`, so status is an unquoted number and "img" the last key.
        srv.endpoint("img_inter.php").on("bgphoto", r -> {
            JsonObject u = st.user(r.s("userid"));
            Req.Part img = r.files.get("img");
            if (u == null || img == null) return obj("status", 0, "mess", "上传失败");
            u.addProperty("bg_photo", st.saveFile(img.filename, img.data));
            return obj("status", 1, "img", s(u, "bg_photo"));
        });

        srv.endpoint("rz_status_inter.php").on("ishaoyou", r -> obj(
                "is_hy", Friends.friends(st, r.s("userid"), r.s("targetid")) ? "1" : "0",
                "hnrz", Accounts.flag(st.user(r.s("targetid")), "hnrz")));
    }

    /** The owner's activities or projects (table), with the owner's name under nameKey. */
    private static JsonArray owned(Store st, String table, String owner, String nameKey) {
        JsonArray a = new JsonArray();
        for (JsonObject x : newest(st.where(table, x -> s(x, "userid").equals(owner) && !s(x, "deleted").equals("1")), "id")) {
            JsonObject o = pick(x, "id", "subject", "photo");
            o.addProperty(nameKey, s(st.user(owner), "nicheng"));
            o.addProperty("ptime", Json.ptime(s(x, "posttime")));
            a.add(o);
        }
        return a;
    }

    /** The owner's permission p (2..6) lets this viewer in. */
    static boolean mayView(Store st, int p, JsonObject viewer, String owner) {
        switch (p) {
            case 2: return !s(viewer, "ismarried").equals("2");
            case 3: return s(viewer, "rz").equals("1");
            case 4: return s(viewer, "isrzzyz").equals("1");
            case 5: return s(viewer, "groupid").equals("22");
            default: return Friends.friends(st, s(viewer, "userid"), owner);
        }
    }
}
