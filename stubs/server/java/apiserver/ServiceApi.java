/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** Chat people: service/getUserInfo (name and picture of an IM id "<school>-<user id>"). */
final class ServiceApi {
    private ServiceApi() {
    }

    static void register(ApiServer server) {
        server.route("service/getUserInfo", req -> {
            String rongId = req.param("rong_id", "");
            Store.User u = req.store.usersById.get(rongId.substring(rongId.indexOf('-') + 1));
            if (u == null) {
                return Reply.fail(0, "用户不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nickname", u.nickname);
            data.put("headimgurl", u.headimgurl);
            return Reply.ok(data);
        });
    }
}
