// Stand-in for the app's backend: photo albums — creating, renaming and deleting albums, uploading,
// captioning and deleting their photos, and the shared-photo feed (an album with photos is shared),
// its likes, comments and replies, and its search.
// Tables: xiangce {userid, mingzi}, xiangce_img {xcid, userid, img, content},
// zan {type "xc", xxid (album id), userid}, pinglun {type "xc", xxid (album id), plid ("" or the
// comment replied to), userid, content}; reads haoyou (see Friends).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.Json.newest;
import static stubserver.Json.obj;
import static stubserver.Json.page;
import static stubserver.Json.pick;
import static stubserver.Json.s;
import static stubserver.Json.status;

final class Albums {
    private Albums() {
    }

    static void register(StubServer srv) {
        Store st = srv.store();

        srv.endpoint("xiangce_inter.php")
                .on("list", r -> list(st, r.s("userid")))
                .on("new", r -> {
                    String name = r.s("mingzi").trim();
                    if (st.user(r.s("userid")) == null) return status(false, "用户不存在");
                    if (name.isEmpty()) return status(false, "请填写相册的名字");
                    st.add("xiangce", "userid", r.s("userid"), "mingzi", name);
                    return status(true, "创建成功");
                })
                .on("upd", r -> {
                    JsonObject x = st.byId("xiangce", r.s("id"));
                    if (x == null) return status(false, "相册不存在");
                    if (r.s("mingzi").trim().isEmpty()) return status(false, "请填写相册的名字");
                    x.addProperty("mingzi", r.s("mingzi").trim());
                    return status(true, "修改成功");
                })
                .on("del", r -> {
                    JsonObject x = st.byId("xiangce", r.s("id"));
                    if (x == null || !s(x, "userid").equals(r.s("userid"))) return status(false, "相册不存在");
                    st.where("xiangce_img", "xcid", s(x, "id")).forEach(i -> st.delete("xiangce_img", i));
                    st.delete("xiangce", x);
                    return status(true, "删除成功");
                })
                .on("xc_photo2", r -> {
                    String name = s(st.byId("xiangce", r.s("xcid")), "mingzi");
                    JsonArray a = new JsonArray();
                    for (JsonObject i : newest(st.where("xiangce_img", "xcid", r.s("xcid")), "id")) {
                        JsonObject o = pick(i, "id", "img", "content");
                        o.addProperty("mingzi", name);
                        o.addProperty("ptime", Json.ptime(s(i, "posttime")));
                        a.add(o);
                    }
                    return a;
                })
                .on("del_img", r -> {
                    JsonObject i = st.byId("xiangce_img", r.s("id"));
                    if (i == null) return status(false, "照片不存在");
                    st.delete("xiangce_img", i);
                    return status(true, "删除成功");
                })
                .on("upd_img", r -> {
                    JsonObject i = st.byId("xiangce_img", r.s("id"));
                    if (i == null) return status(false, "照片不存在");
                    i.addProperty("content", r.s("content"));
                    return status(true, "修改成功");
                })
                // an album as the feed shows it, with its comments and their replies
                .on("xc_photo", r -> {
                    JsonObject x = st.byId("xiangce", r.s("xcid"));
                    if (x == null) return obj("img", new JsonArray(), "pinglun", new JsonArray());
                    JsonObject o = share(st, x, r.s("userid"));
                    o.addProperty("ptime", s(o, "posttime"));
                    JsonArray pl = new JsonArray();
                    for (JsonObject c : comments(st, s(x, "id"), "")) {
                        JsonObject p = pick(st.user(s(c, "userid")), "nicheng", "photo");
                        p.addProperty("id", s(c, "id"));
                        p.addProperty("pluid", s(c, "userid"));
                        p.addProperty("dtid", s(x, "id"));
                        p.addProperty("content", s(c, "content"));
                        p.addProperty("posttime", s(c, "posttime"));
                        JsonArray hf = new JsonArray();
                        for (JsonObject h : comments(st, s(x, "id"), s(c, "id")))
                            hf.add(obj("nicheng", s(st.user(s(h, "userid")), "nicheng"), "content", s(h, "content")));
                        p.add("huifu", hf);
                        pl.add(p);
                    }
                    o.add("pinglun", pl);
                    return o;
                })
                .on("pl", r -> comment(st, r, ""))
                .on("plhf", r -> st.byId("pinglun", r.s("plid")) == null ? status(false, "评论不存在") : comment(st, r, r.s("plid")))
                .on("zan", r -> {
                    String me = r.s("userid"), id = r.s("xcimgid");
                    if (st.byId("xiangce", id) == null) return status(false, "相册不存在");
                    if (!st.where("zan", z -> s(z, "type").equals("xc") && s(z, "xxid").equals(id) && s(z, "userid").equals(me)).isEmpty())
                        return status(false, "您已经点过赞了");
                    st.add("zan", "type", "xc", "xxid", id, "userid", me);
                    return status(true, "点赞成功");
                });

        // xiangmceFabu2Aty: photos photo1..N into album xcid, with one caption.
        srv.endpoint("xiangce_img_inter.php").on("upload", r -> {
            JsonObject x = st.byId("xiangce", r.s("xcid"));
            if (x == null || !s(x, "userid").equals(r.s("userid"))) return status(false, "相册不存在");
            if (r.files.isEmpty()) return status(false, "请选择图片");
            for (Req.Part p : r.files.values())
                st.add("xiangce_img", "xcid", s(x, "id"), "userid", s(x, "userid"), "img", st.saveFile(p.filename, p.data), "content", r.s("content"));
            return status(true, "上传成功");
        });

        // Shouye_tupian: shared albums, newest photo first; search by nickname, type "2" = my friends only.
        srv.endpoint("indextj_inter.php").on("", r -> {
            String me = r.s("userid"), nick = r.s("nick").trim();
            List<JsonObject> l = st.where("xiangce", x -> !st.where("xiangce_img", "xcid", s(x, "id")).isEmpty()
                    && (!r.s("type").equals("2") || Friends.friends(st, me, s(x, "userid")))
                    && s(st.user(s(x, "userid")), "nicheng").contains(nick))
                    .stream().map(x -> share(st, x, me)).collect(Collectors.toList());
            l = newest(l, "id");
            return Json.arr(page(l, r.page(), HomeTabs.PAGE));
        });
    }

    /** A user's albums: cover = the newest photo, num = the photo count. */
    static JsonArray list(Store st, String userid) {
        JsonArray a = new JsonArray();
        for (JsonObject x : newest(st.where("xiangce", "userid", userid), "id")) {
            List<JsonObject> imgs = newest(st.where("xiangce_img", "xcid", s(x, "id")), "id");
            JsonObject o = pick(x, "id", "mingzi");
            o.addProperty("fengpi", imgs.isEmpty() ? "" : s(imgs.get(0), "img"));
            o.addProperty("ptime", Json.ptime(s(x, "posttime")));
            o.addProperty("num", String.valueOf(imgs.size()));
            a.add(o);
        }
        return a;
    }

    /** An album as a shared-photo row: its owner, newest photos, time of the newest and likes. */
    private static JsonObject share(Store st, JsonObject x, String viewer) {
        JsonObject u = st.user(s(x, "userid"));
        JsonObject o = pick(u, "userid", "nicheng", "photo", "rz", "ismarried");
        List<JsonObject> imgs = newest(st.where("xiangce_img", "xcid", s(x, "id")), "id");
        o.addProperty("id", s(x, "id"));
        o.addProperty("subject", s(x, "mingzi"));
        o.addProperty("context", imgs.isEmpty() ? "" : s(imgs.get(0), "content"));
        o.addProperty("posttime", imgs.isEmpty() ? s(x, "posttime") : s(imgs.get(0), "posttime"));
        o.add("img", Store.strings(imgs.stream().map(i -> s(i, "img")).collect(Collectors.toList())));
        HomeTabs.likes(st, o, "xc", s(x, "id"), viewer);
        return o;
    }

    private static List<JsonObject> comments(Store st, String xcid, String plid) {
        List<JsonObject> l = st.where("pinglun", c -> s(c, "type").equals("xc") && s(c, "xxid").equals(xcid) && s(c, "plid").equals(plid));
        l.sort(Comparator.comparing(c -> Json.num(s(c, "id"))));
        return l;
    }

    private static JsonObject comment(Store st, Req r, String plid) {
        if (st.byId("xiangce", r.s("xcid")) == null) return status(false, "相册不存在");
        if (r.s("content").trim().isEmpty()) return status(false, "评论不能为空");
        JsonObject c = st.add("pinglun", "type", "xc", "xxid", r.s("xcid"), "plid", plid, "userid", r.s("userid"), "content", r.s("content").trim());
        JsonObject o = status(true, plid.isEmpty() ? "评论成功" : "回复成功");
        o.addProperty("posttime", s(c, "posttime"));
        return o;
    }
}
