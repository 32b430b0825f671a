/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The school's telephone, and a class's contract: Contract/classContract gives the url of its page under /class_contract/. */
final class ClassesApi {
    private ClassesApi() {
    }

    static void register(ApiServer server) {
        server.route("index/getTelephone", req ->
                Reply.ok(Store.SCHOOL_ID.equals(req.param("school_id")) ? req.store.object("school").get("telephone").getAsString() : ""));
        server.route("Contract/classContract", req -> {
            if (classOf(req.store, req.param("class_id", "")) == null) {
                return Reply.fail(0, "班级不存在");
            }
            Map<String, Object> reply = Reply.ok(null);
            reply.put("url", "http://" + req.host + "/class_contract/" + req.param("class_id"));
            return reply;
        });
        server.page("/class_contract/", req -> {
            JsonObject c = classOf(req.store, req.path.substring("/class_contract/".length()));
            if (c == null) {
                return ApiServer.Raw.html("<html><body><p>合同不存在</p></body></html>");
            }
            return ApiServer.Raw.html("<html><head><meta charset=\"utf-8\"><title>班级合同</title></head><body><h3>"
                    + c.get("name").getAsString() + " 培训服务合同</h3><p>授课教师：" + c.get("teacher").getAsString()
                    + "</p><p>费用：￥" + c.get("price").getAsString() + "</p></body></html>");
        });
    }

    private static JsonObject classOf(Store store, String id) {
        JsonObject c = store.find("lessons", id);
        return c != null && "1".equals(c.get("is_classes").getAsString()) ? c : null;
    }
}
