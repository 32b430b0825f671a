/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The message centre, from data key "articles": Article/getArticleList (newest first, 10 a page,
 * of one type_id when given), Article/getArticleCount (how many came after last_time) and
 * Article/detail (the web page of one article or notice, which NewsActivity shows).
 */
final class ArticleApi {
    private ArticleApi() {
    }

    static void register(ApiServer server) {
        server.route("Article/getArticleList", req -> {
            String typeId = req.param("type_id", "");
            List<JsonObject> articles = new ArrayList<>();
            for (JsonElement e : req.store.array("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (typeId.isEmpty() || (a.has("type_id") && a.get("type_id").getAsString().equals(typeId))) {
                    articles.add(a);
                }
            }
            articles.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
            int from = Integer.parseInt(req.param("page", "0")) * 10;
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject a : articles.subList(Math.min(from, articles.size()), Math.min(from + 10, articles.size()))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", a.get("id").getAsString());
                item.put("title", a.get("title").getAsString());
                item.put("pic", a.get("pic").getAsString());
                item.put("create_time_str", date(a.get("create_time").getAsLong()));
                item.put("author", a.get("author").getAsString());
                list.add(item);
            }
            return Reply.ok(list);
        });
        server.route("Article/getArticleCount", req -> {
            long lastTime = Long.parseLong(req.param("last_time", "0"));
            int count = 0;
            for (JsonElement e : req.store.array("articles")) {
                if (e.getAsJsonObject().get("create_time").getAsLong() > lastTime) {
                    count++;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", count);
            data.put("time_now", String.valueOf(System.currentTimeMillis() / 1000));
            return Reply.ok(data);
        });
        server.route("Article/detail", req -> {
            JsonObject a = req.store.find("articles", req.param("id", ""));
            if (a == null) {
                return new ApiServer.Raw(404, "text/html; charset=utf-8", "<p>文章不存在</p>".getBytes(StandardCharsets.UTF_8));
            }
            return ApiServer.Raw.html("<html><head><meta charset=\"utf-8\"><title>" + a.get("title").getAsString()
                    + "</title></head><body><h3>" + a.get("title").getAsString() + "</h3><p>" + a.get("author").getAsString()
                    + " " + date(a.get("create_time").getAsLong()) + "</p>" + a.get("content").getAsString() + "</body></html>");
        });
    }

    private static String date(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(seconds * 1000));
    }
}
