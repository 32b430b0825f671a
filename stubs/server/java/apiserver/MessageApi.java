/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Auto reply of a staff user (type "1"): message/getAuto, message/setAuto (switching it on needs content). */
final class MessageApi {
    private MessageApi() {
    }

    static void register(ApiServer server) {
        Map<String, Map<String, Object>> autos = new HashMap<>();
        server.route("message/getAuto", req -> {
            Store.User u = req.store.usersById.get(req.param("user_id", ""));
            if (u == null || !u.type.equals("1")) {
                return Reply.fail(0, u == null ? "用户不存在" : "仅教务老师可设置自动回复");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("content", "");
            data.put("is_auto", 0);
            return Reply.ok(autos.getOrDefault(u.id, data));
        });
        server.route("message/setAuto", req -> {
            Store.User u = req.store.usersById.get(req.param("user_id", ""));
            String content = req.param("content", "");
            int isAuto = "1".equals(req.param("is_auto")) ? 1 : 0;
            if (u == null || !u.type.equals("1")) {
                return Reply.fail(0, u == null ? "用户不存在" : "仅教务老师可设置自动回复");
            } else if (isAuto == 1 && content.trim().isEmpty()) {
                return Reply.fail(0, "请设置回复内容");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("content", content);
            data.put("is_auto", isAuto);
            autos.put(u.id, data);
            Map<String, Object> reply = Reply.ok(null);
            reply.put("msg", isAuto == 1 ? "已开启自动回复" : "已关闭自动回复");
            return reply;
        });
    }
}
