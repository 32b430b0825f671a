/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Orders: Order/buy (what a lesson costs), Order/create_order (an unpaid order), Order/order_info (the order to pay), Order/myOrder (the paid orders, is_sign once the contract is signed). */
final class OrderApi {
    private OrderApi() {
    }

    static void register(ApiServer server) {
        server.route("Order/buy", req -> {
            Store.User u = req.user();
            JsonObject lesson = req.store.find("lessons", req.param("lesson_id", ""));
            if (u == null || lesson == null) {
                return Reply.fail(0, u == null ? "请先登录" : "课程不存在");
            }
            Map<String, Object> l = new LinkedHashMap<>();
            l.put("id", lesson.get("id").getAsString());
            l.put("name", lesson.get("name").getAsString());
            l.put("price", lesson.get("price").getAsString());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("free", lesson.has("free") ? lesson.get("free").getAsString() : "0.00");
            data.put("lesson", l);
            return Reply.ok(data);
        });
        server.route("Order/create_order", req -> {
            Store.User u = req.user();
            String lessonId = req.param("lesson_id", "");
            JsonObject lesson = req.store.find("lessons", lessonId);
            if (u == null || lesson == null) {
                return Reply.fail(0, u == null ? "请先登录" : "课程不存在");
            }
            if (req.store.orderState(u, lessonId).equals("0")) {
                return Reply.fail(0, "您已购买该课程");
            }
            Store.Order o = unpaid(req.store, u, lessonId);
            if (o == null) {
                o = req.store.createOrder(u, lessonId, lesson.get("price").getAsString());
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_id", o.id);
            return Reply.ok(data);
        });
        server.route("Order/order_info", req -> {
            Store.User u = req.user();
            Store.Order o = u == null ? null : unpaid(req.store, u, req.param("lesson_id", ""));
            if (o == null) {
                return Reply.fail(0, u == null ? "请先登录" : "订单不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", o.id);
            data.put("order_id", number(o));
            data.put("name", lessonName(req.store, o));
            data.put("total_fee", o.fee);
            data.put("pay_fee", o.fee);
            return Reply.ok(data);
        });
        server.route("Order/myOrder", req -> {
            Store.User u = req.user();
            if (u == null) {
                return Reply.fail(0, "请先登录");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Order o : req.store.orders) {
                if (o.userId.equals(u.id) && o.paid) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("oid", Integer.parseInt(o.id));
                    item.put("name", lessonName(req.store, o));
                    item.put("is_sign", o.signed ? 1 : 0);
                    list.add(item);
                }
            }
            return Reply.ok(list);
        });
    }

    /** The user's order of the lesson that waits for payment, or null. */
    static Store.Order unpaid(Store store, Store.User u, String lessonId) {
        for (Store.Order o : store.orders) {
            if (o.userId.equals(u.id) && o.lessonId.equals(lessonId) && !o.paid) {
                return o;
            }
        }
        return null;
    }

    static String lessonName(Store store, Store.Order o) {
        JsonObject lesson = store.find("lessons", o.lessonId);
        return lesson == null ? "" : lesson.get("name").getAsString();
    }

    /** The order number shown to the user: its time and id. */
    static String number(Store.Order o) {
        return String.format("%d%06d", o.createTime, Integer.parseInt(o.id));
    }
}
