/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * WeChat sign-in: member/loginwx.html turns the code WeChat handed the app into a session and the
 * WeChat profile. WeChat can't be asked here, so the profile is derived from the code and kept.
 */
final class MemberApi {
    private MemberApi() {
    }

    static void register(ApiServer server) {
        server.route("member/loginwx", req -> {
            String code = req.param("code", "");
            if (code.isEmpty()) {
                return Reply.fail(0, "微信授权失败");
            }
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(code.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            String openid = "o" + hex.substring(0, 27);
            Store.User u = req.store.userByMobile("wx:" + openid, false);
            if (u == null) {
                u = req.store.userByMobile("wx:" + openid, true);
                u.nickname = "微信用户" + openid.substring(openid.length() - 4);
                u.headimgurl = "http://media.example/uploads/wx/" + openid + ".png";
            }
            req.store.signIn(u);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("city", "深圳");
            info.put("country", "中国");
            info.put("headimgurl", u.headimgurl);
            info.put("language", "zh_CN");
            info.put("nickname", u.nickname);
            info.put("openid", openid);
            info.put("province", "广东");
            info.put("sex", String.valueOf(1 + (hash[0] & 1)));
            info.put("unionid", "u" + hex.substring(27, 40));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 1);
            reply.put("msg", "登录成功");
            reply.put("access_token", u.accessToken);
            reply.put("user_id", u.id);
            reply.put("user_info", info);
            return reply;
        });
    }
}
