/* The app's API stand-in (its backend cannot be had): a small JDK HTTP server computing each reply from the request and stubs/server/data.json. */
package apiserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** Contracts of paid orders: Contract/showContract (code 2 until the buyer's real name is set, else the page's url) and the pages under /mycontract/. */
final class ContractApi {
    private ContractApi() {
    }

    static void register(ApiServer server) {
        server.route("Contract/showContract", req -> {
            Store.Order o = req.store.order(req.param("order_id", ""));
            if (o == null || !o.paid) {
                return Reply.fail(0, o == null ? "订单不存在" : "订单未支付");
            }
            if (req.store.usersById.get(o.userId).realName.isEmpty()) {
                return Reply.fail(2, "请先完善实名信息");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", "http://" + req.host + "/mycontract/" + o.id);
            return Reply.ok(data);
        });
        server.page("/mycontract/", req -> {
            Store.Order o = req.store.order(req.path.substring("/mycontract/".length()));
            Store.User u = o == null ? null : req.store.usersById.get(o.userId);
            if (u == null || !o.paid || u.realName.isEmpty()) {
                return ApiServer.Raw.html("<html><body><p>合同不存在</p></body></html>");
            }
            return ApiServer.Raw.html("<html><head><meta charset=\"utf-8\"></head><body><h3>课程服务合同</h3>"
                    + "<p>合同编号：" + OrderApi.number(o) + "</p><p>课程：" + OrderApi.lessonName(req.store, o) + "</p>"
                    + "<p>金额：￥" + o.fee + "</p><p>学员：" + u.realName + "（身份证号 " + u.idCard + "）</p>"
                    + "<p>签订日期：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(o.createTime * 1000)) + "</p></body></html>");
        });
    }
}
