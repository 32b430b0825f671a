/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** Real name: Mine/getUserInfo (name, ID card, is_lock), Mine/setUserInfo (stores them once; then they are locked). */
final class MineApi {
    private MineApi() {
    }

    static void register(ApiServer server) {
        server.route("Mine/getUserInfo", req -> {
            Store.User u = req.store.usersById.get(req.param("user_id", ""));
            if (u == null) {
                return Reply.fail(0, "用户不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id_card", u.idCard);
            data.put("real_name", u.realName);
            data.put("is_lock", u.realName.isEmpty() ? 0 : 1);
            return Reply.ok(data);
        });
        server.route("Mine/setUserInfo", req -> {
            Store.User u = req.user();
            String name = req.param("real_name", "").trim();
            String idCard = req.param("id_card", "").trim();
            if (u == null) {
                return Reply.fail(0, "请重新登录");
            } else if (!u.realName.isEmpty()) {
                return Reply.fail(0, "实名信息已锁定，不能修改");
            } else if (name.isEmpty() || !idCard.matches("\\d{17}[\\dXx]")) {
                return Reply.fail(0, name.isEmpty() ? "请输入姓名" : "请检查身份证号码");
            }
            u.realName = name;
            u.idCard = idCard;
            Map<String, Object> reply = Reply.ok(null);
            reply.put("msg", "保存成功");
            return reply;
        });
    }
}
