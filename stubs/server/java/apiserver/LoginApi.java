/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** Sign-in: Login/update_rong (a new IM token for a signed-in user). */
final class LoginApi {
    private LoginApi() {
    }

    static void register(ApiServer server) {
        server.route("Login/update_rong", req -> {
            Store.User u = req.user();
            if (u == null) {
                return Reply.fail(0, "请重新登录");
            }
            u.rongToken = Store.rongToken(u);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("rong_token", u.rongToken);
            return Reply.ok(data);
        });
    }
}
