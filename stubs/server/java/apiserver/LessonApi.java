/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Lesson lists, types and details, the lessons of a class, and the video service's play info and videos. */
final class LessonApi {
    private LessonApi() {
    }

    static void register(ApiServer server) {
        // lesson/lesson and lesson/lesson.html: the lessons (not classes) of type (all when absent), page/num when
        // given, each with the user's lock.
        server.route("lesson/lesson", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : req.store.array("lessons")) {
                JsonObject l = e.getAsJsonObject();
                if (!"1".equals(l.get("is_classes").getAsString()) && IndexApi.is(l, "type_id", req.param("type"))) {
                    out.add(withLock(req, l));
                }
            }
            int num = Integer.parseInt(req.param("num", String.valueOf(Math.max(out.size(), 1))));
            int from = (Integer.parseInt(req.param("page", "1")) - 1) * num;
            JsonArray page = new JsonArray();
            for (int i = from; i < out.size() && i < from + num; i++) {
                page.add(out.get(i));
            }
            return Reply.ok(page);
        });
        server.route("lesson/type", req -> Reply.ok(req.store.array("lessonTypes")));
        server.route("lesson/detail_test", LessonApi::detail);
        server.route("lesson/detail", LessonApi::detail);
        // The lessons of a class, each with the user's lock (the app sends classes_id alone, so none there).
        server.route("lesson/getLessonClasses", req -> {
            JsonObject c = req.store.find("lessons", req.param("classes_id", ""));
            if (c == null || !c.has("classes")) {
                return Reply.fail(0, "班级不存在");
            }
            JsonArray out = new JsonArray();
            for (JsonElement id : c.getAsJsonArray("classes")) {
                out.add(withLock(req, req.store.find("lessons", id.getAsString())));
            }
            return Reply.ok(out);
        });
        // The video service: the play address of a catalog video (or of one of "videos"), and the video itself.
        server.page("/servlet/app/playinfo", req -> {
            String vid = req.param("vid", "");
            return video(req.store, vid) == null ? json(404, "{\"error\":\"视频不存在\"}")
                    : json(200, "{\"url\":\"http://" + req.host + "/video/" + vid + ".mp4\"}");
        });
        server.page("/video/", req -> {
            String vid = req.path.substring("/video/".length()).replace(".mp4", "");
            return video(req.store, vid) == null ? new ApiServer.Raw(404, "text/plain", new byte[0])
                    : new ApiServer.Raw(200, "video/mp4", new byte[4096]);
        });
    }

    /** A copy of the lesson with lock per the user_id's orders ("0" paid, "1" not), none without a known user. */
    static JsonObject withLock(Req req, JsonObject lesson) {
        Store.User u = req.store.usersById.get(req.param("user_id", ""));
        JsonObject l = lesson.deepCopy();
        if (u != null) {
            l.addProperty("lock", "0".equals(req.store.orderState(u, l.get("id").getAsString())) ? "0" : "1");
        }
        return l;
    }

    /** A lesson's or class's details with the user's order_state; without a valid token the sign-in reply. */
    private static Object detail(Req req) {
        Store.User u = req.user();
        if (u == null) {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 0);
            reply.put("data", new ArrayList<>());
            reply.put("msg", "请登录");
            return reply;
        }
        JsonObject l = req.store.find("lessons", req.param("id", ""));
        if (l == null) {
            return Reply.fail(0, "课程不存在");
        }
        JsonObject data = l.deepCopy();
        data.addProperty("order_state", req.store.orderState(u, data.get("id").getAsString()));
        return Reply.ok(data);
    }

    static JsonObject video(Store store, String playId) {
        for (JsonElement e : store.array("videos")) {
            if (playId.equals(e.getAsJsonObject().get("play_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        for (JsonElement e : store.array("lessons")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("catalogs")) {
                for (JsonElement v : c.getAsJsonObject().getAsJsonArray("child")) {
                    if (playId.equals(v.getAsJsonObject().get("play_id").getAsString())) {
                        return v.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static ApiServer.Raw json(int status, String body) {
        return new ApiServer.Raw(status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
