/*
 * Shows the order for one lesson and lets the user pay for it through Alipay or WeChat. onCreate
 * takes lesson_id from the intent, wires the two method rows and the pay button, then calls
 * init(), which posts Order/order_info, fills the four text views, stores the order's "id" in
 * order_id and enables the pay button. The row clicks set Payment, which the pay button reads to
 * pick which server endpoint returns payment parameters for order_id. The Alipay path runs PayTask
 * on a worker thread and hands its result map to handler as message 2; on status "9000" handler
 * broadcasts two actions and closes the screen. The WeChat path ends once a PayReq is sent to the
 * WeChat app.
 */
package com.evrozo.ftjt.jfjy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evrozo.ftjt.jfjy.DemoApplication;
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.util.AlipayResult;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付的界面
 *
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_pay_ali, ll_pay_wx;
    private ImageView pay_iv_ali, pay_iv_wx;
    private TextView pay_tv_name, pay_tv_number, pay_tv_order_fee, pay_tv_pay_fee;
    private SharedPreferences sharedPreferences;
    /**
     * Chosen payment method: 0 sends the WeChat request and 1 the Alipay one. It starts at 0, so
     * WeChat is used until a row is clicked.
     */
    private int Payment = 0;
    /**
     * Holds the server's internal order id (the "id" field from order_info), which differs from
     * the order number shown in pay_tv_number. It stays null until init() gets a code "1" reply.
     */
    private String order_id;
    //lesson_id
    private String lesson_id;
    /**
     * init() enables this button once order_id has been set.
     */
    private Button pay_btn_pay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle("购买课程");
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        // Read once and captured by the pay button listener. Both payment requests send this
        // value, while init() sends a fixed "44" instead.
        final String school_id = sharedPreferences.getString("44", "44");
        // The lesson whose order init() asks for. It is sent as is, so a missing extra sends null.
        lesson_id = getIntent().getStringExtra("lesson_id");
        ll_pay_ali = findViewById(R.id.pay_ll_ali);
        ll_pay_ali.setOnClickListener(this);
        ll_pay_wx = findViewById(R.id.pay_ll_wx);
        ll_pay_wx.setOnClickListener(this);
        pay_iv_ali = findViewById(R.id.pay_iv_ali);
        pay_iv_wx = findViewById(R.id.pay_iv_wx);
        pay_tv_name = findViewById(R.id.pay_tv_name);
        pay_tv_number = findViewById(R.id.pay_tv_number);
        pay_tv_order_fee = findViewById(R.id.pay_tv_order_fee);
        pay_tv_pay_fee = findViewById(R.id.pay_tv_pay_fee);
        pay_btn_pay = findViewById(R.id.pay_btn_pay);
        pay_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("===pay", order_id);
                Log.e("===Payment", Payment + "");
                // Payment holds a single value and each branch tests a different one, so one click
                // sends at most one request.
                if (Payment == 1) {
                    // The server returns the Alipay order string in "data", and it goes unchanged
                    // to pay(). A reply that fails to parse shows an error message.
                    new HttpBuilder("Pay/alipay")
                            .isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String data = jsonObject.getString("data");
                                        Log.e("===KEY===", data);
                                        pay(data);
                                    } catch (Exception e) {
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            })
                            .error(new Error() {
                                @Override
                                public void Error(Object... errorInfos) {
                                    // Each error object is logged before the single toast, so
                                    // several error infos still give one message.
                                    for (int wn = 0; wn < errorInfos.length; wn++) {
                                        String as = errorInfos[wn].toString();
                                        Log.e("张三", "" + as);
                                    }
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            }).get();
                }
                //当变量为零时,微信支付
                if (Payment == 0) {
                    new HttpBuilder("Pay/wxpay")
                            .isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);

                                        // Only code "1" carries payment data. Any other code shows
                                        // the server's "msg" instead.
                                        if (jsonObject.getString("code").equals("1")) {

                                            //解析json，取出PayReq所需的各个字段
                                            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                            // getString throws when a key is absent, so a reply
                                            // missing any of these seven fields drops to the catch
                                            // below and nothing is sent to WeChat.
                                            String appid = jsonObject1.getString("appid");

                                            String partnerid = jsonObject1.getString("partnerid");

                                            String prepayid = jsonObject1.getString("prepayid");

                                            String noncestr = jsonObject1.getString("noncestr");

                                            String timestamp = jsonObject1.getString("timestamp");

                                            String sign = jsonObject1.getString("sign");

                                            String packageStr = jsonObject1.getString("package");

                                            //创建一个api
                                            if (DemoApplication.api == null) {
                                                // Created lazily and kept in DemoApplication.api, so
                                                // later payments reuse the same instance.
                                                DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
                                            }
                                            // Without the WeChat app the request is never sent and
                                            // only a toast is shown.
                                            if (!DemoApplication.api.isWXAppInstalled()) {
                                                Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Log.e("===appid", appid);
                                                // Every field is copied from the server reply,
                                                // including sign, so the client builds no signature
                                                // of its own. This class does not handle the outcome
                                                // of this path; only the Alipay path reaches
                                                // handler.
                                                PayReq payRequest = new PayReq();
                                                payRequest.appId = appid;
                                                payRequest.partnerId = partnerid;//：商户号
                                                payRequest.prepayId = prepayid;//：预支付交易会话ID
                                                payRequest.packageValue = packageStr;//：扩展字段
                                                payRequest.nonceStr = noncestr;//：随机字符串
                                                payRequest.timeStamp = timestamp;//：时间戳
                                                payRequest.sign = sign;//：签名
                                                //将这个请求发送到微信端
                                                DemoApplication.api.sendReq(payRequest);
                                            }
                                        } else {
                                            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (Exception e) {

                                        // Also reached when "data" is not a JSON object or lacks a
                                        // field, not only on network trouble.
                                        Log.e("===wxpay", "error1");
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .error(new Error() {
                                @Override
                                public void Error(Object... errorInfos) {
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .get();
                }
            }
        });
        init();
    }


    //设置一个点击监听事件，当点击不同的按钮切换到不同的参数
    @Override
    public void onClick(View v) {
        Log.e("===pay===", String.valueOf(v.getId()));
        // Each case sets both indicators, so exactly one row shows R.drawable.radio. Clicks on
        // other views leave Payment unchanged.
        switch (v.getId()) {
            //微信支付
            case R.id.pay_ll_wx:
                pay_iv_wx.setBackgroundResource(R.drawable.radio);
                pay_iv_ali.setBackgroundResource(R.drawable.radio_);
                Payment = 0;
                break;
            //支付宝支付
            case R.id.pay_ll_ali:
                pay_iv_wx.setBackgroundResource(R.drawable.radio_);
                pay_iv_ali.setBackgroundResource(R.drawable.radio);
                Payment = 1;
                break;
        }

    }

    /**
     * Runs from onCreate and again from every onResume, so order_id and the shown fees are
     * reloaded whenever the screen returns to the front, for example after the payment app hands
     * control back. Token and user id fall back to their own key names when absent. A code other
     * than "1" leaves the views and order_id as they were, with no message.
     */
    private void init() {
        new HttpBuilder("Order/order_info")
                .isConnected(PayActivity.this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "44")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===order_info", model);
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("1")) {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                pay_tv_name.setText(jsonObject1.getString("name"));
                                pay_tv_number.setText(jsonObject1.getString("order_id"));
                                pay_tv_order_fee.setText(jsonObject1.getString("total_fee"));
                                pay_tv_pay_fee.setText(jsonObject1.getString("pay_fee"));
                                // This internal id is what both payment requests send. The
                                // "order_id" field above is only displayed.
                                order_id = jsonObject1.getString("id");
                                //启用支付按钮
                                pay_btn_pay.setEnabled(true);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... errorInfos) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. Field
     * initializers run during construction on the main thread, so handleMessage can show toasts
     * and call finish().
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Matches the what value set in pay(). Other values are ignored.
                case 2: {
                    Log.e("===Pay===", String.valueOf(msg.what));
                    // msg.obj is the map returned by payV2, wrapped so its status can be read.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    // Only "9000" counts as success here. Every other status, including a cancel,
                    // lands in the failure branch and the screen stays open.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===", "支付成功");
                        Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent("OrderActivity"); //actionName是字符串常量，其值与action中的值一致
                        sendBroadcast(intent);
                        Intent intent1 = new Intent("LessonDetailsTowActivity"); //actionName是字符串常量，其值与action中的值一致
                        sendBroadcast(intent1);
                        // Closing after the broadcasts means this screen's onResume reload does
                        // not run again for a paid order.
                        finish();
                    } else {
                        Log.e("===前端检测===", "支付失败");
                        Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                }

                default:
                    break;
            }

        }

    };


    /**
     * Takes the order string exactly as the server returned it from Pay/alipay.
     */
    private void pay(final String ali_string) {

        /**
         * orderInfo的获取来自服务端；
         */
        final String orderInfo = ali_string;   // 订单信息


        // payV2 blocks until the Alipay flow ends, so it must not run on the main thread. A plain
        // Thread is started for each payment.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                // The result map crosses back to the main thread through handler. The value 2 must
                // match the case in handleMessage, or the result is dropped.
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //  这里是为了刷新购买状态
        init();
    }
}
