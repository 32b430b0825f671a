/*
 * Shows the order for one lesson and lets the user pay for it through Alipay or WeChat. init()
 * posts lesson_id to Order/order_info, fills the four text views, stores the server's order id in
 * order_id and enables the pay button. It runs from onCreate and again on every onResume. The pay
 * button reads the Payment flag, which onClick sets from the two radio rows. With 1 it requests an
 * Alipay order string and hands it to pay(), which runs PayTask on a worker thread and posts the
 * result to handler as message 2. With 0 it requests WeChat prepay fields and sends a PayReq
 * through the shared DemoApplication.api.
 */
package com.evrozo.ftjt.zhongyan.activity;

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
import com.sunshine.retrofit.interfaces.Success;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evrozo.ftjt.zhongyan.DemoApplication;
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.util.AlipayResult;

import java.util.Map;

import org.json.JSONObject;

/**
 * 付款界面
 * 支付宝
 * 微信
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_pay_ali;
    private LinearLayout ll_pay_wx;
    private ImageView pay_iv_ali;
    private ImageView pay_iv_wx;
    /**
     * Selected payment channel: 0 is WeChat and 1 is Alipay. It starts at 0, so WeChat is used if
     * no row is tapped. Only onClick writes it and only the pay button reads it.
     */
    private int Payment = 0;
    private TextView pay_tv_name;
    private TextView pay_tv_number;
    private TextView pay_tv_order_fee;
    private TextView pay_tv_pay_fee;
    private Button pay_btn_pay;
    private SharedPreferences sharedPreferences;
    /**
     * Lesson passed in the "lesson_id" intent extra; it is sent to Order/order_info to look up
     * that lesson's order.
     */
    private String lesson_id;
    /**
     * Server order id taken from the "id" field of the order_info data, which is distinct from the
     * "order_id" field shown in pay_tv_number. It is null until init() succeeds and is sent as
     * order_id to both payment endpoints.
     */
    private String order_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle("购买课程");

        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        // school_id is read once here and captured by the pay button listener, so both payment
        // requests use the value present at creation.
        final String school_id = sharedPreferences.getString("51", "51");
        lesson_id = getIntent().getStringExtra("lesson_id");
        ll_pay_ali = (LinearLayout) findViewById(R.id.pay_ll_ali);
        ll_pay_ali.setOnClickListener(this);
        ll_pay_wx = (LinearLayout) findViewById(R.id.pay_ll_wx);
        ll_pay_wx.setOnClickListener(this);
        pay_iv_ali = (ImageView) findViewById(R.id.pay_iv_ali);
        pay_iv_wx = (ImageView) findViewById(R.id.pay_iv_wx);
        pay_tv_name = (TextView) findViewById(R.id.pay_tv_name);
        pay_tv_number = (TextView) findViewById(R.id.pay_tv_number);
        pay_tv_order_fee = (TextView) findViewById(R.id.pay_tv_order_fee);
        pay_tv_pay_fee = (TextView) findViewById(R.id.pay_tv_pay_fee);
        pay_btn_pay = (Button) findViewById(R.id.pay_btn_pay);
        // Sends the current order and school to the endpoint of the selected channel. The two if
        // blocks test Payment separately, but Payment is only ever assigned 0 or 1, so exactly one
        // of them runs per tap.
        pay_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("===pay", order_id);
                Log.e("===Payment", Payment + "");
                if (Payment == 1) {
                    // GET Pay/alipay; the "data" field of the response is taken whole as the
                    // signed order string passed to pay().
                    new HttpBuilder("Pay/alipay")
                            .isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {
                                        JSONObject m = new JSONObject(model);
                                        String data = m.getString("data");
                                        Log.e("===KEY===", data);
                                        String key = data;
                                        pay(key);
                                    } catch (Exception e) {
                                        // Any parse failure, including a missing "data" field,
                                        // shows the same generic network error toast as a failed
                                        // request.
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... values) {
                                    for (int i = 0; i < values.length; i++) {
                                        String as = values[i].toString();
                                        Log.e("王小明", "" + as);
                                    }
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .get();
                }
                if (Payment == 0) {
                    // GET Pay/wxpay. On code "1" the "data" object supplies the seven fields
                    // copied into PayReq; any other code shows the server's "msg".
                    new HttpBuilder("Pay/wxpay")
                            .isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {
                                        JSONObject m = new JSONObject(model);
                                        String code = m.getString("code");
                                        if (code.equals("1")) {
                                            JSONObject data = new JSONObject(m.getString("data"));
                                            String appid = data.getString("appid");
                                            String partnerid = data.getString("partnerid");
                                            String prepayid = data.getString("prepayid");
                                            String noncestr = data.getString("noncestr");
                                            String timestamp = data.getString("timestamp");
                                            String sign = data.getString("sign");
                                            String packageStr = data.getString("package");

                                            // Creates the shared WeChat API lazily when
                                            // DemoApplication.api is still null, so later payments
                                            // reuse the same instance.
                                            if (DemoApplication.api == null) {
                                                DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
                                            }
                                            // Without the WeChat app installed, no request is sent
                                            // and only a toast is shown.
                                            if (!DemoApplication.api.isWXAppInstalled()) {
                                                Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Log.e("===appid", appid);
                                                PayReq req = new PayReq();
                                                req.appId = appid;
                                                req.partnerId = partnerid;
                                                req.prepayId = prepayid;
                                                // The JSON key "package" is a Java keyword, so it is
                                                // read into packageStr and stored in
                                                // PayReq.packageValue.
                                                req.packageValue = packageStr;
                                                req.nonceStr = noncestr;
                                                req.timeStamp = timestamp;
                                                req.sign = sign;
                                                // sendReq only hands the request to WeChat; no
                                                // payment result comes back to this activity through
                                                // this code.
                                                DemoApplication.api.sendReq(req);
                                            }
                                        } else {
                                            Toast.makeText(context, m.getString("msg"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        Log.e("===wxpay", "error1");
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... values) {
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .get();
                }
            }
        });
        // init() also runs from onResume, which follows onCreate, so order_info is requested twice
        // on first launch.
        init();
    }

    @Override
    public void onClick(View v) {
        Log.e("===pay===", String.valueOf(v.getId()));
        switch (v.getId()) {
            case R.id.pay_ll_ali:
                pay_iv_wx.setBackgroundResource(R.drawable.radio_);
                pay_iv_ali.setBackgroundResource(R.drawable.radio);
                Payment = 1;
                break;
            case R.id.pay_ll_wx:
                pay_iv_wx.setBackgroundResource(R.drawable.radio);
                pay_iv_ali.setBackgroundResource(R.drawable.radio_);
                Payment = 0;
                break;
        }
    }

    /**
     * Posts the token, user id, school "51" and lesson_id to Order/order_info. On code "1" it
     * shows the name, the displayed order number, the total fee and the pay fee, saves "id" in
     * order_id and enables the pay button. Other codes leave the screen as it was. Parse errors
     * and request errors show a toast.
     */
    private void init() {
        new HttpBuilder("Order/order_info")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "51")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===order_info", model);
                        try {
                            JSONObject m = new JSONObject(model);
                            String code = m.getString("code");
                            if (code.equals("1")) {
                                JSONObject data = new JSONObject(m.getString("data"));
                                pay_tv_name.setText(data.getString("name"));
                                pay_tv_number.setText(data.getString("order_id"));
                                pay_tv_order_fee.setText(data.getString("total_fee"));
                                pay_tv_pay_fee.setText(data.getString("pay_fee"));
                                order_id = data.getString("id");
                                pay_btn_pay.setEnabled(true);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }

    /**
     * Handler created on the main thread, so handleMessage runs there and may show toasts, send
     * broadcasts and call finish(). Only what == 2, the value set in pay(), is handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    Log.e("===Pay===", msg.what + "");
                    // msg.obj is the Map returned by PayTask.payV2, wrapped so that its result
                    // status can be read.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿簽约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===", "支付成功");
                        Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
                        // On success it broadcasts the actions "OrderActivity" and
                        // "LessonDetailsTowActivity", so receivers registered for them can
                        // refresh, then closes this screen.
                        Intent intent = new Intent("OrderActivity");
                        sendBroadcast(intent);
                        Intent intent1 = new Intent("LessonDetailsTowActivity");
                        sendBroadcast(intent1);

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
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
     * travels back to handler as message 2 instead of touching the UI from the worker thread.
     */
    private void pay(final String info) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                // The second argument true asks the SDK to show its own loading indicator while
                // paying.
                Map<String, String> result = alipay.payV2(info, true);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }
}
