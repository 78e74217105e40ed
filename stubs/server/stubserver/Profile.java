// Stand-in for the app's backend: the account's own settings — agreement, help and about texts,
// password reset and change, third-party (QQ) sign-in and binding, marital status, dating profile,
// the extended profile, nickname, signature, avatar, privacy, and the update package's download.
// Tables: users (profile columns; qq_openid, qq; show_cj;
// jiguansheng/jiguanshi, xuexing, tizhong, colloege, aihao, ...).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;

import static stubserver.Json.obj;
import static stubserver.Json.s;
import static stubserver.Json.status;

final class Profile {
    private Profile() {
    }

    /** Password a third-party account gets: OtherLoginAty hands "123456" on to the dating form's login. */
    static final String OTHER_PASSWORD = "123456";
    static void register(StubServer srv) {
        Store st = srv.store();
        serveUpdatePackage(st);

        srv.endpoint("xieyi_inter.php").on("", r -> obj("xieyi", st.cfg("xieyi")));
        srv.endpoint("help_inter.php")
                .on("guanyu", r -> obj("wz", st.cfg("guanyu")))
                .on("", r -> obj("wz", st.cfg("help")));

        // FindPassAty sends the SMS code it was given; the server resets only a phone whose code it matches.
        srv.endpoint("forgetpass_inter.php").on("", r -> {
            JsonObject u = st.userByPhone(r.s("phone"));
            if (u == null || !r.s("code").equals(st.smsCodes.get(r.s("phone")))) return obj("success", "0");
            if (r.s("password").length() < 6 || !r.s("password").equals(r.s("password2"))) return obj("success", "1");
            st.smsCodes.remove(r.s("phone"));
            u.addProperty("password", Store.md5(r.s("password")));
            return obj("success", "4");
        });

        srv.endpoint("updpass_interface.php").on("", r -> {
            JsonObject u = st.user(r.s("now_uid"));
            if (u == null) return obj("success", "0", "mess", "用户不存在");
            if (r.s("password").length() < 6 || !r.s("password").equals(r.s("password2")))
                return obj("success", "1", "mess", "两次密码必须一致");
            u.addProperty("password", Store.md5(r.s("password")));
            return obj("success", "4", "mess", "修改成功");
        });

        // QQ sign-in: is the platform user bound (plain text), log in with it, or register a new account.
        srv.endpoint("register_other.php")
                .on("jiancha", r -> st.find("users", "qq_openid", r.s("openIds")) != null && !r.s("openIds").isEmpty() ? "1" : "0")
                .on("", r -> {
                    if (r.s("tel").isEmpty()) {
                        JsonObject u = r.s("openIds").isEmpty() ? null : st.find("users", "qq_openid", r.s("openIds"));
                        if (u == null) return status(false, "该QQ未绑定账号");
                        return obj("status", "1", "mess", "登录成功", "ziliao", Accounts.complete(u) ? "1" : "2",
                                "user", Json.pick(u, Accounts.LOGIN_KEYS));
                    }
                    String tel = r.s("tel");
                    if (!tel.matches("1\\d{10}")) return status(false, "请填写正确的手机号");
                    if (st.userByPhone(tel) != null) return status(false, "手机号已注册");
                    if (r.s("openIds").isEmpty() || st.find("users", "qq_openid", r.s("openIds")) != null)
                        return status(false, "该QQ已绑定账号");
                    JsonObject u = st.addUser(tel, OTHER_PASSWORD, "groupid", r.s("groupid").isEmpty() ? "2" : r.s("groupid"),
                            "laiyuan", r.s("laiyuan"), "nicheng", r.s("nicheng"), "gender", r.s("gender"), "ismarried", r.s("marr"),
                            "is_yy", r.s("is_yy"), "photo", r.s("touxiang"), "qq_openid", r.s("openIds"), "qq", "1");
                    JsonObject out = status(true, "注册成功");
                    out.add("user", Json.pick(u, Accounts.LOGIN_KEYS));
                    return out;
                });

        srv.endpoint("bangding_inter.php").on("bangding", r -> {
            JsonObject u = st.user(r.s("userid"));
            if (u == null) return status(false, "请先登录");
            if (r.s("openIds").isEmpty()) return status(false, "授权失败");
            JsonObject other = st.find("users", "qq_openid", r.s("openIds"));
            if (other != null && other != u) return status(false, "该QQ已绑定其他账号");
            u.addProperty("qq_openid", r.s("openIds"));
            u.addProperty("qq", "1");
            return status(true, "绑定成功");
        });

        // OtherLoginAty: 0 registered with a complete profile, 2 registered but incomplete, 1 free.
        srv.endpoint("xml_inter.php")
                .on("yztel2", r -> {
                    JsonObject u = st.userByPhone(r.s("tel"));
                    return obj("status", u == null ? "1" : Accounts.complete(u) ? "0" : "2");
                })
                .on("qianming", r -> {
                    JsonObject u = st.user(r.s("now_userid"));
                    if (u == null) return status(false, "请先登录");
                    if (r.json.has("nc")) {
                        String nc = r.s("nc").trim();
                        if (nc.isEmpty()) return status(false, "昵称不能为空");
                        JsonObject other = st.find("users", "nicheng", nc);
                        if (other != null && other != u) return status(false, "昵称已存在");
                        u.addProperty("nicheng", nc);
                    } else {
                        u.addProperty("qianming", r.s("qm"));
                    }
                    return status(true, "修改成功");
                });

        // TianxiexinxiAty, WanHYAty, GaihunyinAty: marital status (and the dating consent).
        srv.endpoint("addinfo_inter3.php").on("marr", r -> {
            JsonObject u = st.user(r.s("userid"));
            if (u == null) return status(false, "用户不存在");
            u.addProperty("ismarried", r.s("marry"));
            if (!r.s("is_yy").isEmpty()) u.addProperty("is_yy", r.s("is_yy"));
            if (!r.s("reason").isEmpty()) u.addProperty("marr_reason", r.s("reason"));
            return status(true, "修改成功");
        });

        srv.endpoint("send_userinfo.php")
                .on("hunlian", r -> {
                    JsonObject u = st.user(r.s("userid"));
                    JsonObject o = Json.pick(u, "jieshao", "shouru", "xueli", "height", "birthday");
                    o.addProperty("isshz", u != null && Json.list(u, "hl_xiangce").size() >= 3 ? "1" : "0");
                    o.addProperty("isjscj", u == null ? "0" : Accounts.flag(u, "is_jieshou"));
                    return o;
                })
                .on("person_bianji", r -> {
                    JsonObject u = st.user(r.s("userid"));
                    JsonObject o = Json.pick(u, Accounts.INFO_KEYS);
                    for (String k : new String[]{"canjitype", "xueli", "shouru"}) o.addProperty(k, Accounts.label(k, s(u, k)));
                    return o;
                });

        // MineTouxaingAty reads the path after the first "g" of the reply: "img" must be its only and last key with a g.
        srv.endpoint("img_inter.php").on("", r -> {
            JsonObject u = st.user(r.s("userid"));
            Req.Part img = r.files.get("img");
            if (u == null || img == null) return "{\"status\":0,\"mess\":\"上传失败\"}";
            String path = st.saveFile(img.filename, img.data);
            u.addProperty("photo", path);
            return "{\"status\":1,\"img\":\"" + path + "\"}";
        });

        srv.endpoint("user_status_inter.php")
                .on("get_show_cj", r -> obj("show_cj", Accounts.flag(st.user(r.s("userid")), "show_cj")))
                .on("set_show_cj", r -> {
                    JsonObject u = st.user(r.s("userid"));
                    if (u == null) return status(false, "用户不存在");
                    u.addProperty("show_cj", r.s("show_cj").equals("1") ? "1" : "0");
                    return status(true, "设置成功");
                });
    }

    /** The update package data.json's config names ("url"), a file beside data.json, served at that path. */
    private static void serveUpdatePackage(Store st) {
        try (InputStream in = Profile.class.getResourceAsStream(st.cfg("url"))) {
            if (in != null) st.putFile(st.cfg("url"), in.readAllBytes());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
