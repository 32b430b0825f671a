/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/** Payment parameters of an unpaid order: Pay/alipay (the Alipay order string), Pay/wxpay (WeChat's PayReq fields). Nothing here marks an order paid. */
final class PayApi {
    private PayApi() {
    }

    static void register(ApiServer server) {
        server.route("Pay/alipay", req -> {
            Store.Order o = req.store.order(req.param("order_id", ""));
            if (o == null || o.paid) {
                return Reply.fail(0, o == null ? "订单不存在" : "订单已支付");
            }
            String biz = "{\"out_trade_no\":\"" + OrderApi.number(o) + "\",\"total_amount\":\"" + o.fee
                    + "\",\"subject\":\"" + OrderApi.lessonName(req.store, o) + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            Map<String, String> p = new TreeMap<>();
            p.put("app_id", "YOUR_ALIPAY_APP_ID");
            p.put("biz_content", biz);
            p.put("charset", "utf-8");
            p.put("method", "alipay.trade.app.pay");
            p.put("sign_type", "RSA2");
            p.put("timestamp", String.valueOf(o.createTime));
            p.put("version", "1.0");
            StringBuilder s = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) {
                s.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('&');
            }
            // Alipay's RSA2 sign is a Base64 SHA256withRSA signature made with the app's private
            // key; this stub appends a bare SHA-256 hex digest instead.
            return Reply.ok(s + "sign=" + digest("SHA-256", s.toString()));
        });
        server.route("Pay/wxpay", req -> {
            Store.Order o = req.store.order(req.param("order_id", ""));
            if (o == null || o.paid) {
                return Reply.fail(0, o == null ? "订单不存在" : "订单已支付");
            }
            Map<String, Object> p = new TreeMap<>();
            p.put("appid", "YOUR_WX_APP_ID");
            p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            p.put("package", "Sign=WXPay");
            p.put("partnerid", "YOUR_WX_PARTNER_ID");
            p.put("prepayid", "wx" + OrderApi.number(o));
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay hashes "k=v&...&key=<merchant key>"; this stub hashes the map's "{k=v,
            // ...}" text with no key.
            p.put("sign", digest("MD5", p.toString()).toUpperCase());
            return Reply.ok(p);
        });
    }

    static String digest(String algorithm, String text) throws Exception {
        byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%0" + d.length * 2 + "x", new BigInteger(1, d));
    }
}
