/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Handouts (data key "handouts"): Handout/myhandout (the folders and files in folder pid) and the files under /handout/. */
final class HandoutApi {
    private HandoutApi() {
    }

    static void register(ApiServer server) {
        server.route("Handout/myhandout", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : req.store.array("handouts")) {
                JsonObject h = e.getAsJsonObject();
                if (h.get("pid").getAsString().equals(req.param("pid", "0"))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", h.get("id").getAsInt());
                    item.put("type", h.get("type").getAsInt());
                    item.put("file_name", h.get("file_name").getAsString());
                    item.put("file_url", h.has("path") ? "http://" + req.host + h.get("path").getAsString() : "");
                    list.add(item);
                }
            }
            return Reply.ok(list);
        });
        server.page("/handout/", req -> {
            for (JsonElement e : req.store.array("handouts")) {
                JsonObject h = e.getAsJsonObject();
                if (h.has("path") && h.get("path").getAsString().equals(req.path)) {
                    return ApiServer.Raw.html("<html><head><meta charset=\"utf-8\"></head><body><h3>" + h.get("file_name").getAsString()
                            + "</h3><p>" + h.get("content").getAsString() + "</p></body></html>");
                }
            }
            return new ApiServer.Raw(404, "text/plain; charset=utf-8", "no such handout".getBytes());
        });
    }
}
