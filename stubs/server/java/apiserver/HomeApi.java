/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Home lists (articles, trial videos), live lessons and the live sign-in, my lessons, and the question bank pages. */
final class HomeApi {
    private HomeApi() {
    }

    static void register(ApiServer server) {
        server.route("article/getHomeArticle", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : req.store.array("homeArticles")) {
                if (IndexApi.is(e.getAsJsonObject(), "type_id", req.param("type_id"))) {
                    out.add(e);
                }
            }
            return Reply.ok(out);
        });
        // The trial videos: every catalog video that allows trying, of the lessons of the type.
        server.route("lesson/test_list", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : req.store.array("lessons")) {
                JsonObject l = e.getAsJsonObject();
                if (!IndexApi.is(l, "type_id", req.param("type"))) {
                    continue;
                }
                for (JsonElement c : l.getAsJsonArray("catalogs")) {
                    for (JsonElement v : c.getAsJsonObject().getAsJsonArray("child")) {
                        JsonObject video = v.getAsJsonObject();
                        if ("1".equals(video.get("allow_try").getAsString())) {
                            JsonObject t = new JsonObject();
                            t.add("lesson_id", l.get("id"));
                            t.addProperty("full_name", l.get("name").getAsString() + " " + video.get("name").getAsString());
                            t.add("play_id", video.get("play_id"));
                            t.add("pic", video.get("pic"));
                            t.add("duration", video.get("duration"));
                            out.add(t);
                        }
                    }
                }
            }
            return Reply.ok(out);
        });
        // code 0: sign in first; msg "0": not live now; else the live room to sign into.
        server.route("lesson/getStatic", req -> {
            if (req.user() == null) {
                return Reply.fail(0, "请先登录");
            }
            JsonObject l = req.store.find("lessons", req.param("lesson_id"));
            if (l == null) {
                return Reply.fail(2, "课程不存在");
            }
            if (!"1".equals(l.get("is_live").getAsString()) || !"1".equals(l.get("live_now").getAsString())) {
                return Reply.fail(1, "0");
            }
            Map<String, Object> room = new LinkedHashMap<>();
            room.put("tf_id", l.get("live_user_id").getAsString());
            room.put("room_id", l.get("room_id").getAsString());
            return Reply.ok(room);
        });
        // The live service's sign-in: the room must be this account's and live, the viewer signed in.
        server.page("/live/login", req -> {
            for (JsonElement e : req.store.array("lessons")) {
                JsonObject l = e.getAsJsonObject();
                if (l.has("room_id") && l.get("room_id").getAsString().equals(req.param("roomid"))
                        && l.get("live_user_id").getAsString().equals(req.param("userid"))) {
                    if (!"1".equals(l.get("live_now").getAsString())) {
                        return Reply.fail(0, "直播未开始");
                    }
                    if (req.store.user(req.param("viewercustomua"), req.param("viewertoken")) == null) {
                        return Reply.fail(0, "观看者验证失败");
                    }
                    Map<String, Object> login = new LinkedHashMap<>();
                    login.put("template", Map.of("type", "1"));
                    login.put("room", Map.of("id", req.param("roomid"), "name", l.get("name").getAsString()));
                    login.put("viewer", Map.of("id", req.param("viewercustomua"), "name", req.param("viewername", "")));
                    login.put("publish", Map.of("publishing", true));
                    return Reply.ok(login);
                }
            }
            return Reply.fail(0, "直播间不存在");
        });
        // The lessons of the user's paid orders, with the user's lock; pic without its leading "/", which the screen adds.
        server.route("lesson/getMyLesson", req -> {
            Store.User u = req.user();
            if (u == null) {
                return Reply.fail(0, "请先登录");
            }
            JsonArray out = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (Store.Order o : req.store.orders) {
                JsonObject l = req.store.find("lessons", o.lessonId);
                if (o.paid && o.userId.equals(u.id) && l != null && seen.add(o.lessonId)) {
                    JsonObject mine = LessonApi.withLock(req, l);
                    mine.addProperty("pic", l.get("pic").getAsString().replaceFirst("^/", ""));
                    out.add(mine);
                }
            }
            return Reply.ok(out);
        });
        server.route("lesson/sub_list", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : req.store.array("subjects")) {
                JsonObject s = new JsonObject();
                s.add("id", e.getAsJsonObject().get("id"));
                s.add("title", e.getAsJsonObject().get("title"));
                out.add(s);
            }
            return Reply.ok(out);
        });
        server.page("/question/", req -> ApiServer.Raw.html("<html><head><meta charset=\"utf-8\"><title>题库</title></head><body>"
                + questionPage(req) + "</body></html>"));
    }

    /** index.html: the subjects (signed in); sub.html: a subject's questions; contract.html: an order's contract, signed with sign=1. */
    private static String questionPage(Req req) {
        StringBuilder html = new StringBuilder();
        Store.User u = req.store.user(req.param("user_id"), req.param("token"));
        if (req.path.endsWith("/sub.html")) {
            JsonObject s = req.store.find("subjects", req.param("id"));
            if (s == null) {
                return "<p>题库不存在</p>";
            }
            html.append("<h3>").append(s.get("title").getAsString()).append("</h3>");
            JsonArray qs = s.getAsJsonArray("questions");
            for (int i = 0; i < qs.size(); i++) {
                JsonObject q = qs.get(i).getAsJsonObject();
                html.append("<p>").append(i + 1).append(". ").append(q.get("q").getAsString()).append("</p>");
                JsonArray a = q.getAsJsonArray("a");
                for (int j = 0; j < a.size(); j++) {
                    String result = "第" + (i + 1) + "题" + (j == q.get("right").getAsInt() ? "回答正确" : "回答错误");
                    html.append("<button onclick=\"android.showQuestion('").append(result).append("')\">")
                            .append(a.get(j).getAsString()).append("</button> ");
                }
            }
        } else if (u == null) {
            return "<p>请先登录</p>";
        } else if (req.path.endsWith("/contract.html")) {
            Store.Order o = req.store.order(req.param("order_id", ""));
            if (o == null || !o.userId.equals(u.id)) {
                return "<p>订单不存在</p>";
            }
            // sign=1: the buyer signs the contract of the paid order.
            if ("1".equals(req.param("sign")) && o.paid) {
                o.signed = true;
            }
            JsonObject l = req.store.find("lessons", o.lessonId);
            html.append("<h3>课程服务合同</h3><p>订单号：").append(o.id).append("</p><p>课程：")
                    .append(l == null ? "" : l.get("name").getAsString()).append("</p><p>金额：").append(o.fee)
                    .append("</p><p>学员：").append(u.realName.isEmpty() ? u.nickname : u.realName).append("</p>");
            if (o.signed) {
                html.append("<p>已签署</p>");
            } else if (o.paid) {
                html.append("<p><a href=\"contract.html?order_id=").append(o.id).append("&user_id=").append(u.id)
                        .append("&token=").append(u.accessToken).append("&sign=1\">签署合同</a></p>");
            } else {
                html.append("<p>订单未支付，不能签署</p>");
            }
        } else {
            for (JsonElement e : req.store.array("subjects")) {
                JsonObject s = e.getAsJsonObject();
                html.append("<p><a href=\"sub.html?id=").append(s.get("id").getAsString()).append("&user_id=").append(u.id)
                        .append("\">").append(s.get("title").getAsString()).append("</a></p>");
            }
        }
        return html.toString();
    }
}
