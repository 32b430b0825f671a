/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in: Login/getSmsCode (a 4-digit code for the number, "sent" by printing it, and a token),
 * Login/verifyCode (number, code and token -> a new session), Login/update_rong (a new IM token).
 */
public final class LoginApi {
    /** The SMS the stand-in would have sent, by number: what it printed as the code. */
    public static final Map<String, String> SENT_SMS = new LinkedHashMap<>();

    private LoginApi() {
    }

    static void register(ApiServer server) {
        // number -> {code, token} of the latest code requested for it
        Map<String, String[]> pending = new LinkedHashMap<>();
        SecureRandom random = new SecureRandom();
        server.route("Login/getSmsCode", req -> {
            String mobile = req.param("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                return Reply.fail(0, "请输入正确的手机号");
            }
            String code = String.format("%04d", random.nextInt(10000));
            String token = UUID.randomUUID().toString().replace("-", "");
            pending.put(mobile, new String[]{code, token});
            SENT_SMS.put(mobile, code);
            System.out.println("[sms] to " + mobile + ": 您的验证码是" + code + "，请勿泄露。");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", token);
            return Reply.ok(data);
        });
        server.route("Login/verifyCode", req -> {
            String mobile = req.param("mobile", "");
            String[] sent = pending.get(mobile);
            if (sent == null || !sent[1].equals(req.param("token"))) {
                return Reply.fail(0, "验证码已失效，请重新获取");
            }
            if (!sent[0].equals(req.param("code"))) {
                return Reply.fail(0, "验证码错误");
            }
            pending.remove(mobile);
            Store.User u = req.store.signIn(req.store.userByMobile(mobile, true));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("nickname", u.nickname);
            info.put("headimgurl", u.headimgurl);
            info.put("type", u.type);
            info.put("rong_token", u.rongToken);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user_id", u.id);
            data.put("access_token", u.accessToken);
            data.put("user_info", info);
            return Reply.ok(data);
        });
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
