/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import javax.imageio.ImageIO;

/** Home data: lesson types, slides, lessons by filter, notices; and the pictures the data names. */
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
        // The pictures the data names ("/uploads/..."; some screens join a base ending in "/" and the pic, hence
        // "//uploads/..."): a plain PNG of one colour, taken from the file name.
        server.page("/uploads/", IndexApi::picture);
        server.page("//uploads/", IndexApi::picture);
    }

    private static ApiServer.Raw picture(Req req) throws IOException {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() * 0x9E3779B9 >>> 24) / 256f, 0.5f, 0.85f));
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new ApiServer.Raw(200, "image/png", png.toByteArray());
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
