/*
 * Shows the order summary for the lesson_id passed in the Intent and starts payment through Alipay
 * or WeChat. init() posts to Order/order_info, fills the four text views, stores the server's
 * order "id" in order_id and enables the pay button; it runs from onCreate and again from every
 * onResume. Tapping a method row sets Payment (1 Alipay, 0 WeChat) and swaps the radio drawables.
 * The pay button sends order_id and school_id to the matching Pay endpoint. For Alipay, the
 * returned order string goes to PayTask on a worker thread, and the result returns through handler
 * as message what 2. For WeChat, the returned fields are packed into a PayReq and sent through the
 * shared DemoApplication.api.
 */
package com.evrozo.ftjt.cdjy.activity;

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
import com.evrozo.ftjt.cdjy.DemoApplication;
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.util.AlipayResult;

import java.util.Map;

import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_pay_ali, ll_pay_wx;
    private ImageView pay_iv_ali, pay_iv_wx;
    private TextView pay_tv_name, pay_tv_number, pay_tv_order_fee, pay_tv_pay_fee;
    private Button pay_btn_pay;
    private String lesson_id;
    /**
     * Set from the reply's "id" field, not from the "order_id" field that is shown to the user;
     * both pay requests send this value.
     */
    private String order_id;
    /**
     * Selects the pay route: 1 means Alipay and 0 means WeChat. It starts at 0, so the WeChat
     * request goes out if no row has been tapped.
     */
    private int Payment = 0;
    private SharedPreferences sharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        setTitle("购买课程");
        sharedPreferences = getSharedPreferences("USER_INFO",MODE_PRIVATE);
        // Read under the key "4" with the default "4", and declared final so the pay button
        // listener can capture it for both Pay endpoints.
        final String school_id = sharedPreferences.getString("4","4");
        // The lesson to buy, sent to order_info by init().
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


        // Picks the endpoint from Payment. Payment is only ever set to 0 or 1, so exactly one of
        // the two ifs below matches and a tap sends one request.
        pay_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("===pay",order_id);
                Log.e("===Payment", Payment + "");

                if (Payment == 1) {
                    // GET Pay/alipay; on success the order string in "data" is handed to pay().
                    new HttpBuilder("Pay/alipay")
                            .isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {

                                        // The "data" field goes unchanged to the Alipay SDK as the
                                        // order string. A parse failure shows an error, and no
                                        // payment starts.
                                        JSONObject jsonObject = new JSONObject(model);
                                        String KEY = jsonObject.getString("data");
                                        Log.e("===KEY===",KEY);
                                        pay(KEY);
                                    } catch (Exception e) {
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();

                                    }

                                }
                            }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... values) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();

                            // Logs each error value so the cause of a failed request is visible in
                            // logcat.
                            for (int i = 0; i < values.length; i++) {
                                String as = values[i].toString();
                                Log.e("李华", "" + as);

                            }
                        }
                    }).get();


                }

                if (Payment == 0) {
                    // GET Pay/wxpay; the reply must have code "1" and a "data" object holding the
                    // signed request fields.
                    new HttpBuilder("Pay/wxpay")
                            .isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {

                                        String appid, partnerid, prepayid, noncestr, timestamp, sign, packageStr;

                                        JSONObject jsonObject = new JSONObject(model);
                                        if (jsonObject.getString("code").equals("1")) {
                                            // getString followed by a new JSONObject accepts
                                            // "data" either as a nested object or as a
                                            // JSON-encoded string.
                                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                                            appid = data.getString("appid");
                                            partnerid = data.getString("partnerid");
                                            prepayid = data.getString("prepayid");
                                            noncestr = data.getString("noncestr");
                                            timestamp = data.getString("timestamp");
                                            sign = data.getString("sign");
                                            packageStr = data.getString("package");

                                            // Creates the shared WeChat API lazily; once it is
                                            // set, later payments reuse the same instance.
                                            if (DemoApplication.api == null) {
                                                DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
                                            }
                                            // Without the WeChat app installed, only a toast is
                                            // shown and no request is sent.
                                            if (!DemoApplication.api.isWXAppInstalled()) {

                                                Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();

                                            } else {
                                                Log.e("===appid", appid);
                                                // Each PayReq field is copied one to one from the
                                                // reply; "package" goes into packageValue because
                                                // package is a Java keyword.
                                                PayReq payReq = new PayReq();
                                                payReq.appId = appid;
                                                payReq.partnerId = partnerid;
                                                payReq.prepayId = prepayid;
                                                payReq.packageValue = packageStr;
                                                payReq.nonceStr = noncestr;
                                                payReq.timeStamp = timestamp;
                                                payReq.sign = sign;
                                                // Hands the request to the WeChat app. The result
                                                // does not come back through this activity's
                                                // handler, which covers Alipay only.
                                                DemoApplication.api.sendReq(payReq);

                                            }
                                        } else {
                                            // Any code other than "1" shows the server's "msg".
                                            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (Exception e) {
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("===wxpay", "error1");
                                    }

                                }
                            }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... values) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).get();


                }
            }
        });


        // Loads the order summary. onResume also calls init(), so a fresh start sends the request
        // twice.
        init();
    }

    /**
     * Handles only the two method rows; the pay button has its own listener.
     */
    @Override
    public void onClick(View view) {
        Log.e("===pay===", view.getId() + "");
        switch (view.getId()) {
            case R.id.pay_ll_ali:
                // The chosen row gets R.drawable.radio and the other gets radio_, so the icons
                // always match Payment.
                pay_iv_wx.setBackgroundResource(R.drawable.radio_);
                pay_iv_ali.setBackgroundResource(R.drawable.radio);
                Payment = 1;
                break;

            case R.id.pay_ll_wx:
                pay_iv_wx.setBackgroundResource(R.drawable.radio);
                pay_iv_ali.setBackgroundResource(R.drawable.radio_);
                Payment = 0;
                break;
            default:
                break;
        }

    }


    /**
     * POSTs the saved token and user id, a fixed school_id of "4" and lesson_id. A missing
     * preference sends its own key name as the value, such as "ACCESS_TOKEN".
     */
    private void init() {
        new HttpBuilder("Order/order_info")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id","4")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===order_info", model);
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Only code "1" fills the views. Any other code changes nothing and
                            // shows no message.
                            if (jsonObject.getString("code").equals("1")) {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                pay_tv_name.setText(data.getString("name"));
                                pay_tv_number.setText(data.getString("order_id"));
                                pay_tv_order_fee.setText(data.getString("total_fee"));
                                pay_tv_pay_fee.setText(data.getString("pay_fee"));
                                order_id = data.getString("id");
                                // The pay button is enabled only after a successful load, once
                                // order_id holds a value.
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
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its second argument
     * asks the SDK to show its own loading indicator.
     */
    private void pay(final String info) {
        // 在子线程中调用支付
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(info, true);

                // The result map goes back to the main thread as what 2, because toasts,
                // broadcasts and finish() must run there.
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
                case 2:
                    Log.e("===Pay===", String.valueOf(msg.what));
                    // The raw map is wrapped by AlipayResult so the status can be read. Any status
                    // other than "9000" is treated as a failure.
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===", "支付成功");
                        Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
                        // Sends two broadcasts that carry only an action string and no extras,
                        // then closes the screen.
                        Intent intentOrder = new Intent("OrderActivity");
                        sendBroadcast(intentOrder);
                        Intent intentLessonDetailsTowActivity = new Intent("LessonDetailsTowActivity");
                        sendBroadcast(intentLessonDetailsTowActivity);
                        finish();


                    } else {
                        Log.e("===前端检测===", "支付失败");
                        Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    /**
     * Reloads the order each time the screen returns to the front, for example after the WeChat
     * app hands control back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        init();
    }
}
