/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Face/index: a face check for the order number order_no - its face id, the nonce and their sign. */
final class FaceApi {
    private FaceApi() {
    }

    static void register(ApiServer server) {
        server.route("Face/index", req -> {
            String orderNo = req.param("order_no", "");
            if (orderNo.isEmpty()) {
                return Reply.fail(0, "缺少订单号");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("face_id", UUID.nameUUIDFromBytes(orderNo.getBytes()).toString().replace("-", ""));
            data.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            data.put("sign", PayApi.digest("SHA-1", orderNo + data.get("face_id") + data.get("nonceStr")));
            return Reply.ok(data);
        });
    }
}
