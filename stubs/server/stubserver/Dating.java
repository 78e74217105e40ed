// Stand-in for the app's backend: the dating area (婚恋) — the entry gate, the dating home and its
// lists, search, a member's dating space, matching, and the member's own dating profile (avatar,
// self-introduction, partner criteria, voice monologue, details, status).
// Tables: users (dating fields: is_yy, ismarried, hl_photo, hl_xiangce, jieshao, birthday, height,
// xueli, shouru, is_jieshou, isjscj, mp3file, hnrz), zeou {userid, partner criteria}, pingbi {userid,
// targetid}, guanzhu {userid, targetid, status}, haoyou {userid, friendid}, haoyou_sq {userid, targetid,
// status}, xiaoxi {userid, touserid, content, is_read}, jingli_sq {userid, targetid, shenhe},
// qinggan {userid, ...}, qgwj {userid}, dongtai (rows with area "hunlian"), zan, xiangmu_huodong (kind "jy").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.Json.arr;
import static stubserver.Json.newest;
import static stubserver.Json.obj;
import static stubserver.Json.pick;
import static stubserver.Json.s;
import static stubserver.Json.status;

final class Dating {
    private Dating() {
    }

    /** Partner-criteria keys (tiaojian_inter.php, pipei_inter.php). */
    static final String[] ZEOU_KEYS = {"age", "age2", "height", "height2", "xueli", "tixing", "shouru", "workplace", "marr",
            "isjsqm", "other", "child", "isbaby", "issmoke", "isdrink", "sex"};
    /** Profile keys a member's dating space shows (baseinfo and mingxi carry the union). */
    static final String[] SPACE_KEYS = {"nicheng", "gender", "aixin", "chengzhang", "jieshao", "rz", "ldrz", "tdrz", "isrzzyz",
            "qyrz", "mp3file", "ismarried", "birthday", "province", "city", "height", "shouru", "ziping", "qianming", "gouche",
            "goufang", "email", "zhiye", "xingzuo", "ischild", "isdrink", "ismoke", "minzu", "jiguansheng", "tizhong", "tixing",
            "xuexing", "marr_time", "xueli", "zhuanye"};

    static void register(StubServer srv) {
        Store st = srv.store();

        srv.endpoint("index_hl_inter.php")
                .on("yanzheng", r -> {
                    JsonObject u = st.user(r.s("userid"));
                    if (u == null) return status(false, "用户不存在");
                    int g = gate(u);
                    return g == 2 ? obj("status", "2", "mess", "已婚用户需通过红娘认证后进入婚恋")
                            : obj("status", "" + g, "mess", g == 1 ? "欢迎进入婚恋" : "");
                })
                .on("", r -> {
                    String me = r.s("userid");
                    List<JsonObject> jy = newest(st.where("xiangmu_huodong", "kind", "jy"), "id");
                    return obj("huodong", jy.isEmpty() ? "" : pick(jy.get(0), "id", "gyid", "photo"),
                            "tuijian", cards(st, tuijian(st, me)),
                            "dongtai", dongtai(st, me),
                            "danshen", arr(members(st, me).stream().map(u -> card(u, "userid", "nicheng", "gender")).collect(Collectors.toList())));
                })
                .on("dongtai", r -> dongtai(st, r.s("userid")))
                .on("tuijian", r -> cards(st, tuijian(st, r.s("userid"))))
                .on("zuixin", r -> newestMembers(st, r.s("userid")))
                .on("zuixin2", r -> newestMembers(st, r.s("userid")));

        // HunlianjiegAty: search by age and height range (years, cm), education, marital status, group.
        srv.endpoint("search_hl_inter.php").on("", r -> {
            List<JsonObject> l = members(st, r.s("userid")).stream().filter(u ->
                    between(Accounts.age(s(u, "birthday")), r.s("age"), r.s("age2"))
                            && between(s(u, "height"), r.s("height"), r.s("height2"))
                            && (r.s("xueli").isEmpty() || r.s("xueli").equals(s(u, "xueli")))
                            && (r.s("marr").isEmpty() || r.s("marr").equals(s(u, "ismarried")))
                            && (r.s("shenfen").isEmpty() || r.s("shenfen").equals(s(u, "groupid")))
                            && (r.s("tel").isEmpty() || r.s("tel").equals(s(u, "telephone")))
                            && s(u, "nicheng").contains(r.s("nicheng"))).collect(Collectors.toList());
            return cards(st, l);
        });

        srv.endpoint("img_inter.php")
                // HuliantouxiangAty: the dating avatar (file part "img"); no reviewer here, so it is approved at once.
                .on("hlphoto", r -> {
                    JsonObject u = st.user(r.s("userid"));
                    Req.Part img = r.files.get("img");
                    if (u == null || img == null || img.data.length == 0) return obj("status", 0, "mess", "请选择图片");
                    u.addProperty("hl_photo", st.saveFile(img.filename, img.data));
                    return obj("status", 1, "mess", "上传成功", "img", s(u, "hl_photo"));
                })
                .on("get_txzt", r -> {
                    JsonObject u = st.user(r.s("userid"));
                    return obj("zhuangtai", s(u, "hl_photo").isEmpty() ? "未上传" : "已通过",
                            "dubai_zt", s(u, "mp3file").isEmpty() ? "未上传" : "已通过");
                });

        // Tianxie2nodengluAty, Tianxie2Aty, Tianxie2Aty2: the dating profile, its life photos (photo1..N) and the
        // dating avatar (img, counted as approved: nothing reviews it); joins the dating area.
        srv.endpoint("reg_ziliao_inter.php").on("danshen", r -> {
            JsonObject u = st.user(r.s("userid"));
            if (u == null) return status(false, "用户不存在");
            if (r.s("jieshao").trim().isEmpty() || r.s("birthday").isEmpty() || r.s("height").isEmpty())
                return status(false, "请完善婚恋资料");
            for (String k : new String[]{"jieshao", "shouru", "height", "xueli", "birthday", "is_jieshou"}) u.addProperty(k, r.s(k));
            JsonArray photos = new JsonArray(); // the form sends the whole new set of life photos
            for (java.util.Map.Entry<String, Req.Part> f : r.files.entrySet()) {
                if (f.getValue().data.length == 0) continue;
                String path = st.saveFile(f.getValue().filename, f.getValue().data);
                if (f.getKey().equals("img")) u.addProperty("hl_photo", path);
                else photos.add(path);
            }
            if (photos.size() > 0) u.add("hl_xiangce", photos);
            u.addProperty("is_yy", "1");
            return status(true, "婚恋资料已保存");
        });

        // A member's space: the space check before opening one, and the dating space itself.
        srv.endpoint("space_inter.php")
                .on("qinggan", r -> obj("xiangmu", arr(st.where("qinggan", "userid", r.s("now_userid")))));

        srv.endpoint("space_hl_inter.php").on("", r -> {
            String me = r.s("myid");
            JsonObject owner = st.user(r.s("userid")), viewer = st.user(me);
            if (owner == null || viewer == null) return status(false, "用户不存在");
            JsonObject info = pick(owner, SPACE_KEYS);
            info.addProperty("photo", photo(owner));
            info.addProperty("age", Accounts.age(s(owner, "birthday")));
            info.addProperty("canjitype", Accounts.label("canjitype", s(owner, "canjitype")));
            info.addProperty("canjidu", s(owner, "canjidu"));
            for (String k : new String[]{"rz", "ldrz", "tdrz", "isrzzyz", "qyrz"}) info.addProperty(k, Accounts.flag(owner, k));
            boolean self = owner == viewer;
            info.addProperty("is_pipei", zeou(st, s(owner, "userid")) != null && zeou(st, me) != null ? "1" : "0");
            info.addProperty("guanxi", friends(st, me, s(owner, "userid")) ? "1" : "0");
            info.addProperty("qgsh", self || !st.where("jingli_sq", q -> s(q, "userid").equals(me)
                    && s(q, "targetid").equals(s(owner, "userid")) && s(q, "shenhe").equals("1")).isEmpty() ? "1" : "0");
            List<JsonObject> albums = newest(st.where("xiangce", "userid", s(owner, "userid")), "id");
            info.addProperty("xcid", albums.isEmpty() ? "" : s(albums.get(0), "id"));
            info.addProperty("hlxcid", "");
            // What the viewer has not done yet (the space asks for it): profile, life photos, criteria, intro, questionnaire.
            info.addProperty("iszlws", detailed(viewer) ? "1" : "0");
            info.addProperty("isshz", Json.list(viewer, "hl_xiangce").isEmpty() ? "0" : "1");
            info.addProperty("iszeou", zeou(st, me) != null ? "1" : "0");
            info.addProperty("iszwjs", s(viewer, "jieshao").isEmpty() ? "0" : "1");
            info.addProperty("isqgwj", st.find("qgwj", "userid", me) != null ? "1" : "0");
            JsonArray photos = Json.list(owner, "hl_xiangce");
            for (int i = 0; i < 3; i++) info.addProperty("img" + (i + 1), i < photos.size() ? photos.get(i).getAsString() : "");
            JsonObject z = zeou(st, s(owner, "userid"));
            return obj("baseinfo", info, "mingxi", info.deepCopy(), "zeou", pick(z, ZEOU_KEYS),
                    "myinfo", pick(viewer, "mp3file"), "xiangce", photos, "maybe", new JsonArray());
        });

        srv.endpoint("xml_inter.php")
                .on("is_jscj", r -> {
                    JsonObject u = st.user(r.s("userid"));
                    if (u == null) return status(false, "用户不存在");
                    u.addProperty("isjscj", r.s("isjscj"));
                    return status(true, "保存成功");
                });

        srv.endpoint("pingbi_inter.php")
                .on("pb", r -> {
                    if (st.user(r.s("targetid")) == null) return status(false, "用户不存在");
                    if (!Friends.blocked(st, r.s("userid"), r.s("targetid"))) st.add("pingbi", "userid", r.s("userid"), "targetid", r.s("targetid"));
                    return status(true, "将不再为您推荐此人");
                })
                .on("qxpb", r -> {
                    boolean gone = st.rows("pingbi").removeIf(p -> s(p, "userid").equals(r.s("userid")) && s(p, "targetid").equals(r.s("targetid")));
                    return gone ? status(true, "已取消屏蔽") : status(false, "未屏蔽此人");
                })
                .on("list", r -> arr(st.where("pingbi", "userid", r.s("userid")).stream()
                        .map(p -> card(st.user(s(p, "targetid")), "userid", "nicheng")).collect(Collectors.toList())));


        srv.endpoint("pipei_inter.php").on("calc_pipei", r -> {
            String me = r.s("now_userid"), t = r.s("targetid");
            JsonObject mine = zeou(st, me), theirs = zeou(st, t);
            if (mine == null || theirs == null) return obj("pipei", "双方择偶信息不完整，无法匹配", "my_tj", tj(mine), "tar_tj", tj(theirs));
            int[] a = fits(st.user(t), mine), b = fits(st.user(me), theirs);
            int pct = Math.round(100f * (a[0] + b[0]) / Math.max(1, a[1] + b[1]));
            return obj("pipei", "匹配度 " + pct + "%", "my_tj", tj(mine), "tar_tj", tj(theirs));
        });

        srv.endpoint("tiaojian_inter.php")
                .on("view", r -> {
                    JsonObject o = tj(zeou(st, r.s("userid")));
                    for (String k : new String[]{"age", "age2", "height", "height2"}) if (s(o, k).isEmpty()) o.addProperty(k, "0");
                    return o;
                })
                .on("add", r -> {
                    if (st.user(r.s("userid")) == null) return status(false, "用户不存在");
                    JsonObject z = zeou(st, r.s("userid"));
                    if (z == null) z = st.add("zeou", "userid", r.s("userid"));
                    for (String k : ZEOU_KEYS) if (!k.equals("sex")) z.addProperty(k, r.s(k));
                    return status(true, "保存成功");
                });

        srv.endpoint("user_status_inter.php")
                .on("ziliao", r -> {
                    JsonObject u = st.user(r.s("userid"));
                    return obj("ismp3", s(u, "mp3file").isEmpty() ? "0" : "1", "iszlws", u != null && detailed(u) ? "1" : "0");
                })
                .on("hunlian", r -> obj("isjscj", s(st.user(r.s("userid")), "isjscj").equals("1") ? "1" : "2"));

        srv.endpoint("addinfo_inter3.php")
                .on("jieshao", r -> {
                    JsonObject u = st.user(r.s("userid"));
                    if (u == null) return status(false, "用户不存在");
                    if (r.s("jieshao").trim().length() < 30) return status(false, "自我介绍不能少于30字");
                    u.addProperty("jieshao", r.s("jieshao").trim());
                    return status(true, "保存成功");
                })
                .on("get_jieshao", r -> obj("jieshao", s(st.user(r.s("userid")), "jieshao")));

        // HunlianxinxiAty: the detailed profile (codes), read back by send_userinfo.php and the dating space.
        srv.endpoint("addinfo_inter.php").on("addinfo", r -> {
            JsonObject u = st.user(r.s("now_userid"));
            if (u == null) return status(false, "用户不存在");
            String[][] renamed = {{"blood", "xuexing"}, {"weight", "tizhong"}, {"jgsheng", "jiguansheng"}, {"jgshi", "jiguanshi"},
                    {"school", "colloege"}, {"typename", "canjidu"}, {"birthdays", "birthday"}, {"answers", "aihao"}, {"qq", "qq_no"}};
            for (String k : r.json.keySet()) {
                if (k.equals("action") || k.equals("login_user") || k.equals("now_userid")) continue;
                String key = k;
                for (String[] n : renamed) if (n[0].equals(k)) key = n[1];
                u.addProperty(key, r.s(k));
            }
            return status(true, "保存成功");
        });

        srv.endpoint("dubai_inter.php").on("upload", r -> {
            JsonObject u = st.user(r.s("userid"));
            Req.Part audio = r.files.get("audio");
            if (u == null || audio == null) return status(false, "请先录音");
            u.addProperty("mp3file", st.saveFile(audio.filename, audio.data));
            return status(true, "上传成功");
        });
        srv.endpoint("getuserinfo_inter.php").on("mp3file", r -> {
            String mp3 = s(st.user(r.s("userid")), "mp3file");
            return obj("status", mp3.isEmpty() ? "0" : "1", "mp3", mp3);
        });
    }

    /** Entry to the dating area: 3 real-name first, 2 married users need the matchmaker verification,
     *  5 the dating profile, 4 the dating avatar, else 1. */
    static int gate(JsonObject u) {
        if (!s(u, "rz").equals("1")) return 3;
        if (s(u, "ismarried").equals("2") && !s(u, "hnrz").equals("1")) return 2;
        if (!s(u, "is_yy").equals("1") || s(u, "jieshao").isEmpty() || s(u, "birthday").isEmpty() || s(u, "height").isEmpty()) return 5;
        return s(u, "hl_photo").isEmpty() ? 4 : 1;
    }

    /** Members who have passed the gate, newest first, without me and those I blocked. */
    static List<JsonObject> members(Store st, String me) {
        List<JsonObject> l = st.where("users", u -> gate(u) == 1 && !s(u, "userid").equals(me) && !Friends.blocked(st, me, s(u, "userid")));
        l.sort(Comparator.comparing((JsonObject u) -> Json.num(s(u, "userid"))).reversed());
        return l;
    }

    /** Recommended: members of the other gender who fit my partner criteria (when I have set some). */
    static List<JsonObject> tuijian(Store st, String me) {
        JsonObject u = st.user(me), z = zeou(st, me);
        return members(st, me).stream().filter(m -> !s(m, "gender").equals(s(u, "gender"))
                && (z == null || fits(m, z)[0] == fits(m, z)[1])).collect(Collectors.toList());
    }

    static JsonArray newestMembers(Store st, String me) {
        return arr(members(st, me).stream().map(u -> card(u, "userid", "nicheng", "gender")).collect(Collectors.toList()));
    }

    static JsonArray cards(Store st, List<JsonObject> l) {
        return arr(l.stream().map(u -> card(u, "userid", "nicheng", "height", "xueli", "jieshao", "mp3file")).collect(Collectors.toList()));
    }

    /** A member's row: the given keys, the dating avatar as photo, age from the birthday. */
    static JsonObject card(JsonObject u, String... keys) {
        JsonObject o = pick(u, keys);
        o.addProperty("photo", photo(u));
        o.addProperty("age", Accounts.age(s(u, "birthday")));
        return o;
    }

    static String photo(JsonObject u) {
        return s(u, "hl_photo").isEmpty() ? s(u, "photo") : s(u, "hl_photo");
    }

    /** Dating-area posts (dongtai rows with area "hunlian"), newest first. */
    static JsonArray dongtai(Store st, String me) {
        JsonArray a = new JsonArray();
        for (JsonObject d : newest(st.where("dongtai", "area", "hunlian"), "id")) {
            JsonObject o = pick(d, "id", "userid", "context", "posttime", "zfid", "zuserid", "marrhistory", "zhuanye");
            HomeTabs.author(st, o, d);
            JsonObject u = st.user(s(d, "userid"));
            JsonObject src = u != null ? u : d;
            o.addProperty("groupid", s(src, "groupid"));
            o.addProperty("height", s(src, "height"));
            o.addProperty("age", u != null ? Accounts.age(s(u, "birthday")) : s(d, "age"));
            o.addProperty("iszhuan", s(d, "zfid").isEmpty() ? "0" : "1");
            o.addProperty("ptime", Json.ptime(s(d, "posttime")));
            o.add("img", Json.list(d, "img"));
            HomeTabs.likes(st, o, "dt", s(d, "id"), me);
            a.add(o);
        }
        return a;
    }

    static JsonObject zeou(Store st, String userid) {
        return st.find("zeou", "userid", userid);
    }

    /** Criteria as the screens read them (every key present; "children" beside "child"). */
    static JsonObject tj(JsonObject z) {
        JsonObject o = pick(z, ZEOU_KEYS);
        o.addProperty("children", s(o, "child"));
        return o;
    }

    /** {criteria met, criteria set} of a person against partner criteria: age, height, education, never married. */
    static int[] fits(JsonObject u, JsonObject z) {
        int met = 0, set = 0;
        String[][] ranges = {{Accounts.age(s(u, "birthday")), s(z, "age"), s(z, "age2")}, {s(u, "height"), s(z, "height"), s(z, "height2")}};
        for (String[] x : ranges) {
            if (Json.num(x[1]) == 0 && Json.num(x[2]) == 0) continue;
            set++;
            if (between(x[0], Json.num(x[1]) == 0 ? "" : x[1], Json.num(x[2]) == 0 ? "" : x[2])) met++;
        }
        if (Json.num(s(z, "xueli")) > 0) {
            set++;
            if (Json.num(s(u, "xueli")) >= Json.num(s(z, "xueli"))) met++;
        }
        if (s(z, "marr").equals("1")) {
            set++;
            if (s(u, "ismarried").matches("[01]?")) met++;
        }
        return new int[]{met, set};
    }

    /** The value lies within the bounds; an empty bound is no bound, an unknown value fits no bound. */
    static boolean between(String v, String lo, String hi) {
        if (lo.isEmpty() && hi.isEmpty()) return true;
        if (v.isEmpty()) return false;
        double x = Json.num(v);
        return (lo.isEmpty() || x >= Json.num(lo)) && (hi.isEmpty() || x <= Json.num(hi));
    }

    /** The detailed profile (HunlianxinxiAty) has been filled in. */
    static boolean detailed(JsonObject u) {
        return !s(u, "minzu").isEmpty() && !s(u, "province").isEmpty();
    }

    static boolean friends(Store st, String a, String b) {
        return !st.where("haoyou", h -> s(h, "userid").equals(a) && s(h, "friendid").equals(b)
                || s(h, "userid").equals(b) && s(h, "friendid").equals(a)).isEmpty();
    }
}
