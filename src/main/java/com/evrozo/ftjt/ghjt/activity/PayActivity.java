/*
 * Shows the order for one lesson and pays for it through Alipay or WeChat. onCreate reads
 * lesson_id from the intent and wires the two method rows and the pay button, and init posts
 * Order/order_info, which fills the four labels, stores the order's record id in order_id and
 * enables the pay button. onClick keeps the chosen method in Payment, which the pay button reads
 * to pick Pay/alipay or Pay/wxpay. An Alipay order string goes to pay(), which runs the SDK on a
 * worker thread and hands the result to handler on the main thread. A WeChat order is sent as a
 * PayReq through the application-wide DemoApplication.api.
 */
package com.evrozo.ftjt.ghjt.activity;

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
import com.evrozo.ftjt.ghjt.DemoApplication;
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.util.AlipayResult;

import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for the two payment-method rows only; the pay button has its own
 * anonymous listener set in onCreate.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_pay_ali;
    private LinearLayout ll_pay_wx;
    private ImageView pay_iv_ali;
    private ImageView pay_iv_wx;

    private TextView pay_tv_name;
    private TextView pay_tv_number;
    private TextView pay_tv_order_fee;
    private TextView pay_tv_pay_fee;
    private Button pay_btn_pay;
    private SharedPreferences sharedPreferences;
    /**
     * Lesson whose order is shown, taken from the "lesson_id" intent extra and sent with every
     * order_info request.
     */
    private String lesson_id;
    /**
     * Stays null until order_info succeeds; it then holds the record "id", which is the value both
     * payment requests send.
     */
    private String order_id;

    // 付款方式 1 支付宝 0 微信
    private int Payment = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle("购买课程");
        //获取身份信息
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        // Read once from USER_INFO under the key "32", falling back to "32"; it is final so the
        // click listener below can capture it, while init sends the literal "32" instead.
        final String school_id = sharedPreferences.getString("32", "32");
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
        // Payment is only ever set to 0 or 1 (initially 0, then by onClick), so exactly one of the
        // two requests below is sent per tap.
        pay_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("===pay", order_id);
                Log.e("===Payment", Payment + "");
                if (Payment == 1) {
                    // Alipay path: GET Pay/alipay with the order and school ids; the reply's
                    // "data" string is handed to pay().
                    new HttpBuilder("Pay/alipay").isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {
                                        // The "data" string is the signed Alipay order string and
                                        // is passed to payV2 unchanged. A parse error is shown
                                        // to the user.
                                        String key = new JSONObject(model).getString("data");
                                        Log.e("===KEY===", key);
                                        pay(key);
                                    } catch (Exception e) {
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).error(new Error() {
                        @Override
                        public void Error(Object... values) {

                            // Each error value is logged through toString before the user sees the
                            // generic network error.
                            for (int i = 0; i < values.length; i++) {
                                String as = values[i].toString();
                                Log.e("王晓丽", "" + as);
                            }
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).get();
                }
                if (Payment == 0) {
                    // WeChat path: the reply must carry code "1"; otherwise its "msg" is shown.
                    // Any missing field below throws and lands in the catch, which shows the
                    // generic error.
                    new HttpBuilder("Pay/wxpay").isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        if (jsonObject.getString("code").equals("1")) {
                                            // "data" is read as a string and parsed again;
                                            // Android's getString turns a nested object into its
                                            // JSON text, so this works whether the server sends an
                                            // object or an encoded string.
                                            JSONObject data = new JSONObject(jsonObject.getString("data"));

                                            String appid = data.getString("appid");
                                            String partnerid = data.getString("partnerid");
                                            String prepayid = data.getString("prepayid");
                                            String noncestr = data.getString("noncestr");
                                            String timestamp = data.getString("timestamp");
                                            String sign = data.getString("sign");
                                            String packageStr = data.getString("package");

                                            // The API handle is a static on the application class,
                                            // created here only if nothing set it earlier, so
                                            // later payments reuse the same instance.
                                            if (DemoApplication.api == null) {
                                                DemoApplication.api = WXAPIFactory.createWXAPI(context, "WX_APP_ID", true);
                                            }
                                            // Without WeChat installed, only a toast is shown and
                                            // no payment request is sent.
                                            if (!DemoApplication.api.isWXAppInstalled()) {
                                                Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // 发起微信支付请求
                                                Log.e("===appid", appid);
                                                // Each server field is copied one to one; the
                                                // reply's "package" field becomes packageValue
                                                // because package is a Java keyword.
                                                PayReq request = new PayReq();
                                                request.appId = appid;
                                                request.partnerId = partnerid;
                                                request.prepayId = prepayid;
                                                request.packageValue = packageStr;
                                                request.nonceStr = noncestr;
                                                request.timeStamp = timestamp;
                                                request.sign = sign;
                                                DemoApplication.api.sendReq(request);
                                            }
                                        } else {
                                            // A reply code other than "1" shows the server's own
                                            // "msg" text.
                                            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("===wxpay", "error1");

                                    }

                                }
                            }).error(new Error() {
                        @Override
                        public void Error(Object... values) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).get();
                }
            }
        });

        init();
    }

    @Override
    public void onClick(View v) {
        // The selected row gets the radio drawable and the other row gets radio_, so the two icons
        // always show one choice that matches Payment.
        Log.e("===pay===", v.getId() + "");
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
     * Posts the token and user id from USER_INFO (each falling back to its own key name when
     * absent), school "32" and lesson_id. Only a code of "1" fills the labels and enables the pay
     * button; any other code changes nothing and shows no message.
     */
    private void init() {
        new HttpBuilder("Order/order_info").isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "32")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===order_info", model);
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("1")) {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));

                                pay_tv_name.setText(data.getString("name"));
                                pay_tv_number.setText(data.getString("order_id"));
                                pay_tv_order_fee.setText(data.getString("total_fee"));
                                pay_tv_pay_fee.setText(data.getString("pay_fee"));

                                // The record "id" differs from "order_id", which is only displayed
                                // in pay_tv_number; the payment endpoints receive this id.
                                order_id = data.getString("id");
                                pay_btn_pay.setEnabled(true);


                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread; the result map is sent
     * as a message with what = 2 because UI work must happen on the main thread.
     */
    private void pay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                // The second argument asks the Alipay SDK to show its own loading indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {

                    Log.e("===Pay===", String.valueOf(msg.what));
                    @SuppressWarnings("unchecked")
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    // The return value of getResult is discarded; the outcome is decided only by
                    // resultStatus.
                    alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===", "支付成功");
                        Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
                        // On success two broadcasts go out with the action strings "OrderActivity"
                        // and "LessonDetailsTowActivity", so receivers registered for them can
                        // refresh, and then this screen closes.
                        Intent intent = new Intent("OrderActivity");
                        sendBroadcast(intent);

                        Intent intent1 = new Intent("LessonDetailsTowActivity");
                        sendBroadcast(intent1);
                        finish();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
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

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so on first display init runs twice; it also refetches the
        // order whenever the screen returns to the front, e.g. after the WeChat app hands control
        // back.
        this.init();
    }
}
