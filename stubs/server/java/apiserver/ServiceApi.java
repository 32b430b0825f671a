/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat people: Service/getFriendList (the school's service staff, data key "services") and
 * service/getUserInfo (name and picture of an IM id "<school>-<id>": a staff member, else a user).
 */
final class ServiceApi {
    private ServiceApi() {
    }

    static void register(ApiServer server) {
        server.route("Service/getFriendList", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : req.store.array("services")) {
                if (e.getAsJsonObject().get("school_id").getAsString().equals(req.param("school_id"))) {
                    list.add(e.getAsJsonObject());
                }
            }
            return Reply.ok(list);
        });
        server.route("service/getUserInfo", req -> {
            String rongId = req.param("rong_id", "");
            String id = rongId.substring(rongId.indexOf('-') + 1);
            Map<String, Object> data = new LinkedHashMap<>();
            JsonObject staff = req.store.find("services", id);
            if (staff != null && rongId.equals(staff.get("school_id").getAsString() + "-" + id)) {
                data.put("nickname", staff.get("nickname").getAsString());
                data.put("headimgurl", staff.get("headimgurl").getAsString());
                return Reply.ok(data);
            }
            Store.User u = req.store.usersById.get(id);
            if (u == null) {
                return Reply.fail(0, "用户不存在");
            }
            data.put("nickname", u.nickname);
            data.put("headimgurl", u.headimgurl);
            return Reply.ok(data);
        });
    }
}
