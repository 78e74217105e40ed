// Stand-in for the app's backend: accounts — SMS code, registration, profile completion, login,
// verification states and the profile read. Sending an SMS is a device's job: the server makes the
// code, keeps it in Store.smsCodes and prints it to its log.
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;

import static stubserver.Json.obj;
import static stubserver.Json.s;
import static stubserver.Json.status;

final class Accounts {
    private Accounts() {
    }

    /** Profile keys of the login reply ("user"). */
    static final String[] LOGIN_KEYS = {"userid", "groupid", "username", "nicheng", "qianming", "photo", "chengzhang",
            "aixin", "password", "gender", "ismarried", "rz", "isrzzyz", "bg_photo", "ldrz", "tdrz", "is_yy", "iscanji",
            "mp3file", "hnrz", "wx", "qq", "telephone"};
    /** Keys of the full profile (send_userinfo.php); coded ones are answered with their labels. */
    static final String[] INFO_KEYS = {"userid", "nicheng", "gender", "sex", "age", "birthday", "telephone", "qq", "weixin",
            "email", "qianming", "jieshao", "aihao", "zhiye", "xingzuo", "tixing", "tizhong", "minzu", "jiguansheng",
            "jiguanshi", "province", "city", "xuexing", "shouru", "xueli", "colloege", "zhuangtai", "zhiwu", "zhuanye",
            "reason", "iszili", "ishelp", "isxiantian", "canjidu", "canjitype", "isyc", "isbig", "isduzi", "ziping",
            "height", "ischild", "ismoke", "isdrink", "gouche", "goufang", "children", "zinv", "marr_time", "marrhistory"};
    static final String[] SALTS = {"YOUR_SMS_SALT", "SMS_SIGN_SALT"};
    private static final SecureRandom RND = new SecureRandom();

    static void register(StubServer srv) {
        Store st = srv.store();

        srv.endpoint("smsSend_inter.php")
                .on("getCode", r -> {
                    String token = Long.toHexString(RND.nextLong() & Long.MAX_VALUE);
                    st.smsTokens.add(token);
                    return token;
                })
                .on("sms2", r -> {
                    String token = r.s("jiaoyan2"), phone = r.s("login_user");
                    boolean signed = false;
                    for (String salt : SALTS) signed |= Store.md5(Store.md5(salt) + token).equalsIgnoreCase(r.s("jiaoyan"));
                    if (!st.smsTokens.remove(token) || !signed) return "校验失败";
                    if (!phone.matches("1\\d{10}")) return "手机号不正确";
                    String code = String.format("%06d", RND.nextInt(1000000));
                    st.smsCodes.put(phone, code);
                    StubServer.log("SMS code for " + phone + ": " + code);
                    return code;
                });

        srv.endpoint("xml_inter.php")
                .on("yztel", r -> st.userByPhone(r.s("tel")) != null ? status(false, "手机号已注册") : status(true, "该手机号可以注册"))
                .on("name", r -> {
                    String n = r.s("nicheng").trim();
                    if (n.isEmpty()) return status(false, "昵称不能为空");
                    return st.find("users", "nicheng", n) != null ? status(false, "昵称已存在") : status(true, "昵称可以使用");
                });

        srv.endpoint("register_interface.php").on("", r -> {
            String tel = r.s("telephone"), pw = r.s("password");
            if (!tel.matches("1\\d{10}")) return status(false, "请填写正确的手机号");
            if (st.userByPhone(tel) != null) return status(false, "手机号已注册");
            if (!r.s("code").equals(st.smsCodes.get(tel))) return status(false, "验证码不正确");
            if (pw.length() < 6) return status(false, "密码必须大于6位");
            if (!pw.equals(r.s("password2"))) return status(false, "两次密码必须一致");
            JsonObject u = st.addUser(tel, pw, "groupid", r.s("shenfen").isEmpty() ? "2" : r.s("shenfen"), "laiyuan", r.s("laiyuan"));
            for (String k : new String[]{"gender", "nicheng", "cantype", "canjino", "mudi"})
                if (!r.s(k).isEmpty()) u.addProperty(k, r.s(k));
            if (!r.s("marr").isEmpty()) u.addProperty("ismarried", r.s("marr"));
            st.smsCodes.remove(tel);
            JsonObject out = status(true, "注册成功");
            out.addProperty("userid", s(u, "userid"));
            return out;
        });

        // TianxiexinxiAty: nickname, gender, marital status, dating consent and the avatar (file part "img1.png").
        // The screen reads the character after `status":`, so status is an unquoted number here.
        srv.endpoint("reg_ziliao_inter.php").on("add", r -> {
            JsonObject u = st.user(r.s("userid"));
            if (u == null) return obj("status", 0, "mess", "用户不存在");
            Req.Part img = r.firstFile();
            if (img != null) u.addProperty("photo", st.saveFile(img.filename, img.data));
            u.addProperty("nicheng", r.s("nicheng"));
            u.addProperty("gender", r.s("gender"));
            u.addProperty("ismarried", r.s("marry"));
            u.addProperty("is_yy", r.s("is_yy"));
            return obj("status", 1, "mess", "上传成功");
        });

        srv.endpoint("login_interface2.php").on("", r -> {
            JsonObject u = st.userByPhone(r.s("username"));
            if (u == null) return status(false, "用户不存在");
            if (!s(u, "password").equalsIgnoreCase(r.s("password"))) return status(false, "密码错误");
            return obj("status", "1", "mess", "登录成功", "ziliao", complete(u) ? "1" : "2", "user", Json.pick(u, LOGIN_KEYS));
        });

        srv.endpoint("rz_status_inter.php").on("all", r -> {
            JsonObject u = st.user(r.s("userid"));
            if (u == null) return new JsonObject();
            return obj("shenfen", flag(u, "rz"), "zyz", flag(u, "isrzzyz"), "zyzbj", flag(u, "zyzbj"), "lingdui", flag(u, "ldrz"),
                    "tuandui", flag(u, "tdrz"), "canji", flag(u, "iscanji"), "is_rzcj", flag(u, "is_rzcj"),
                    "qiye", flag(u, "qyrz"), "hongniang", flag(u, "hnrz"));
        });

        srv.endpoint("send_userinfo.php").on("", r -> {
            JsonObject u = st.user(r.s("userid"));
            JsonObject o = Json.pick(u, INFO_KEYS);
            for (String k : new String[]{"canjitype", "xueli", "shouru"}) o.addProperty(k, label(k, s(u, k)));
            o.addProperty("age", age(s(u, "birthday")));
            o.addProperty("qq", s(u, "qq_no")); // the user's "qq" is the QQ-binding flag; the QQ number is qq_no
            return o;
        });
    }

    /** The basic profile TianxiexinxiAty collects is filled in (else login answers ziliao "2"). */
    static boolean complete(JsonObject u) {
        return !s(u, "nicheng").isEmpty() && s(u, "gender").matches("[12]") && !s(u, "photo").isEmpty();
    }

    static String flag(JsonObject u, String key) {
        String v = s(u, key);
        return v.isEmpty() ? "0" : v;
    }

    static final String[] CANJITYPE = {"视力残疾", "听力残疾", "言语残疾", "智力残疾", "肢体残疾", "精神残疾", "多重残疾"};
    static final String[] XUELI = {"初中及以下", "高中", "中专", "大专", "本科", "硕士", "博士"};
    static final String[] SHOURU = {"1000元以下", "1001-2000元", "2001-3000元", "3001-5000元", "5001-8000元",
            "8001-10000元", "10001-20000元", "20001-50000元", "50000元以上"};

    /** Display label of a stored code (1-based), or the stored value when it is no code. */
    static String label(String key, String code) {
        String[] l = key.equals("canjitype") ? CANJITYPE : key.equals("xueli") ? XUELI : key.equals("shouru") ? SHOURU : null;
        int i = code.matches("\\d+") ? Integer.parseInt(code) : 0;
        return l != null && i >= 1 && i <= l.length ? l[i - 1] : code;
    }

    /** Age in years from a birthday "yyyy-M-d" ("" when unknown). */
    static String age(String birthday) {
        String[] p = birthday.split("-");
        if (p.length != 3) return "";
        try {
            LocalDate b = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            return String.valueOf(Period.between(b, LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
