// Stand-in for the app's backend: job postings — the list, my postings, publish (needs the approved
// enterprise verification), edit, re-activate, delete, the detail with its likes and rated comments.
// Tables: zhaopin {userid, subject, renshu, yuexin, fuli, yaoqiu, address, intro, status}, qiye (the
// company of the poster, see Verifications), zan {type, xxid, userid}, pinglun {type "zp", xxid, userid,
// content, star}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

import static stubserver.Json.newest;
import static stubserver.Json.obj;
import static stubserver.Json.page;
import static stubserver.Json.pick;
import static stubserver.Json.s;
import static stubserver.Json.status;

final class JobPostings {
    private JobPostings() {
    }

    static final String[] FIELDS = {"subject", "renshu", "yuexin", "fuli", "yaoqiu", "address", "intro"};

    static void register(StubServer srv) {
        Store st = srv.store();

        srv.endpoint("zhaopin_inter.php")
                .on("list", r -> rows(st, page(newest(st.rows("zhaopin"), "id"), r.page(), HomeTabs.PAGE)))
                .on("mine", r -> rows(st, newest(st.where("zhaopin", "userid", r.s("userid")), "id")))
                .on("add", r -> {
                    if (!Accounts.flag(st.user(r.s("userid")), "qyrz").equals("1")) return status(false, "请企业认证后发布");
                    JsonObject row = obj("userid", r.s("userid"), "status", "1");
                    for (String f : FIELDS) row.addProperty(f, r.s(f));
                    st.insert("zhaopin", row);
                    return status(true, "发布成功");
                })
                .on("chg", r -> mine(st, r, row -> {
                    for (String f : FIELDS) row.addProperty(f, r.s(f));
                    return status(true, "修改成功");
                }))
                .on("jihuo", r -> mine(st, r, row -> {
                    row.addProperty("status", "1");
                    row.addProperty("posttime", Store.now());
                    return status(true, "激活成功");
                }))
                .on("del", r -> mine(st, r, row -> {
                    st.delete("zhaopin", row);
                    return status(true, "删除成功");
                }))
                .on("view", r -> {
                    JsonObject row = st.byId("zhaopin", r.s("id"));
                    JsonObject o = pick(row, FIELDS);
                    JsonObject qy = Verifications.record(st, s(row, "userid"), "qiye");
                    for (String k : new String[]{"name", "phone", "guimo", "xingzhi", "hangye"}) o.addProperty(k, s(qy, k));
                    o.addProperty("didian", s(qy, "address"));
                    HomeTabs.likes(st, o, "zp", r.s("id"), r.s("userid"));
                    o.addProperty("iszan", s(o, "iszan"));
                    List<JsonObject> pl = st.where("pinglun", c -> s(c, "type").equals("zp") && s(c, "xxid").equals(r.s("id")));
                    o.addProperty("average", String.format(Locale.ROOT, "%.1f", pl.stream().mapToDouble(c -> Json.num(s(c, "star"))).average().orElse(0)));
                    JsonArray a = new JsonArray();
                    for (JsonObject c : newest(pl, "id")) {
                        JsonObject p = pick(c, "userid", "content", "star");
                        JsonObject u = st.user(s(c, "userid"));
                        p.addProperty("nicheng", s(u, "nicheng"));
                        p.addProperty("photo", s(u, "photo"));
                        p.addProperty("ptime", Json.ptime(s(c, "posttime")));
                        a.add(p);
                    }
                    o.add("pinglun", a);
                    return o;
                });

        // ZhaopinPinjiaAty: a star rating (1-5) and a comment.
        srv.endpoint("zhaopin_pl_inter.php").on("add", r -> {
            if (st.byId("zhaopin", r.s("id")) == null) return status(false, "招聘不存在");
            if (!r.s("star").matches("[1-5]") || r.s("content").trim().isEmpty()) return status(false, "请填写星级和评价内容");
            st.add("pinglun", "type", "zp", "xxid", r.s("id"), "userid", r.s("userid"), "content", r.s("content"), "star", r.s("star"));
            return status(true, "评价成功");
        });
    }

    /** List rows: the posting and its company's name. */
    static JsonArray rows(Store st, List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject z : l) {
            JsonObject o = pick(z, "id", "subject", "yuexin", "fuli");
            o.addProperty("name", s(Verifications.record(st, s(z, "userid"), "qiye"), "name"));
            a.add(o);
        }
        return a;
    }

    /** Runs the change on the caller's own posting. */
    static JsonObject mine(Store st, Req r, java.util.function.Function<JsonObject, JsonObject> change) {
        JsonObject row = st.byId("zhaopin", r.s("id"));
        if (row == null) return status(false, "招聘不存在");
        if (!s(row, "userid").equals(r.s("userid"))) return status(false, "只能修改自己发布的招聘");
        return change.apply(row);
    }
}
