/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Home data: lesson types, slides, lessons by filter, notices. */
final class IndexApi {
    private IndexApi() {
    }

    static void register(ApiServer server) {
        server.route("index/getLessonType", req -> Reply.ok(req.store.array("lessonTypes")));
        server.route("index/slide", req -> Reply.ok(first(req.store.array("banners"), req.param("num"))));
        // Lessons by type_id, is_live and is_classes (each when given), at most num of them.
        server.route("index/lesson", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : req.store.array("lessons")) {
                JsonObject l = e.getAsJsonObject();
                if (is(l, "type_id", req.param("type_id")) && is(l, "is_live", req.param("is_live"))
                        && is(l, "is_classes", req.param("is_classes"))) {
                    out.add(l);
                }
            }
            return Reply.ok(first(out, req.param("num")));
        });
        // A notice is an article (NewsActivity shows it by the same id).
        server.route("index/getNotice", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : req.store.array("notices")) {
                JsonObject a = req.store.find("articles", id.getAsString());
                JsonObject n = new JsonObject();
                n.add("id", a.get("id"));
                n.add("title", a.get("title"));
                n.add("create_time", a.get("create_time"));
                out.add(n);
            }
            return Reply.ok(out);
        });
    }

    static boolean is(JsonObject o, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || o.has(key) && wanted.equals(o.get(key).getAsString());
    }

    static JsonArray first(JsonArray all, String num) {
        JsonArray out = new JsonArray();
        int n = num == null ? all.size() : Integer.parseInt(num);
        for (int i = 0; i < all.size() && i < n; i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
