/*
 * Shows the order for one lesson and pays for it through Alipay or WeChat Pay. init() loads the
 * order from Order/order_info on create and on every resume, stores the server order id in
 * order_id and enables the pay button, while taps on the two channel rows set Payment. The pay
 * button sends order_id to Pay/alipay or Pay/wxpay. The Alipay order string goes to the Alipay SDK
 * on a worker thread and its result comes back through handler. The WeChat parameters become a
 * PayReq that is handed to the shared DemoApplication.api.
 */
package com.evrozo.ftjt.huashang.activity;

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
import com.evrozo.ftjt.huashang.DemoApplication;
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.util.AlipayResult;

import java.util.Map;

import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Selected channel: 0 is WeChat Pay and 1 is Alipay. Only onClick sets it, and the pay button
     * reads it at tap time. Because it starts at 0, WeChat is the choice until the Alipay row is
     * tapped.
     */
    private int Payment = 0;
    private ImageView pay_iv_ali, pay_iv_wx;
    private TextView pay_tv_name, pay_tv_number, pay_tv_order_fee, pay_tv_pay_fee;

    /**
     * lesson_id comes from the launching intent and is sent to order_info. order_id is filled from
     * the order info's "id" field and is the value both pay requests send, so it is null until
     * init() gets a code "1" response.
     */
    private String lesson_id, order_id;
    private Button pay_btn_pay;

    private LinearLayout ll_pay_ali, ll_pay_wx;

    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle("购买课程");
        sharedPreferences = this.getSharedPreferences("USER_INFO", MODE_PRIVATE);
        // Read once here and captured by the click listener below, so both pay requests send this
        // value; init() sends its own literal school id instead.
        final String school_id = sharedPreferences.getString("54", "54");

        Intent intent = getIntent();
        lesson_id = intent.getStringExtra("lesson_id");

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
        // Only one of the two branches below runs per tap, chosen by the value of Payment at that
        // moment.
        pay_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("===pay", order_id);
                Log.e("===Payment", "" + Payment);

                // Alipay branch: the server returns the order string to pay with. Success passes
                // it to pay(), which starts the SDK flow.
                if (Payment == 1) {
                    new HttpBuilder("Pay/alipay").isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {
                                        // The "data" string goes unchanged to the Alipay SDK as
                                        // the order info. A parse failure ends the tap with a
                                        // message to the user.
                                        JSONObject jsonObject = new JSONObject(model);
                                        String data = jsonObject.getString("data");
                                        Log.e("===KEY===", data);
                                        pay(data);
                                    } catch (Exception e) {
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... e) {
                                    // Each error argument is logged before the single toast is
                                    // shown.
                                    for (int i = 0; i < e.length; i++) {
                                        String error = e[i].toString();
                                        Log.e("张晓明", "" + error);
                                    }
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .get();
                }

                // WeChat branch: the response must carry code "1" and a data object with all seven
                // fields that PayReq needs. If any field is missing, getString throws and the
                // catch shows the network error toast.
                if (Payment == 0) {
                    new HttpBuilder("Pay/wxpay").isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {

                                @Override
                                public void Success(String model) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        if (jsonObject.getString("code").equals("1")) {
                                            // data is read as a string and parsed again. This
                                            // works whether the server sends it as a nested object
                                            // or as an encoded JSON string.
                                            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                            String app_id = jsonObject1.getString("appid");
                                            String partnerid = jsonObject1.getString("partnerid");
                                            String prepayid = jsonObject1.getString("prepayid");
                                            String noncestr = jsonObject1.getString("noncestr");
                                            String timestamp = jsonObject1.getString("timestamp");
                                            String sign = jsonObject1.getString("sign");
                                            String packageValue = jsonObject1.getString("package");

                                            // The WeChat API object is shared on the application
                                            // class and is created here only if nothing has
                                            // created it before.
                                            if (DemoApplication.api == null) {
                                                DemoApplication.api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID", true);
                                            }

                                            // If the WeChat app is not installed, no request is
                                            // sent and only a toast is shown.
                                            if (!DemoApplication.api.isWXAppInstalled()) {
                                                Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();

                                            } else {
                                                Log.e("===appid",app_id);
                                                PayReq request = new PayReq();
                                                request.appId = app_id;
                                                request.partnerId = partnerid;
                                                request.prepayId = prepayid;
                                                request.packageValue = packageValue;
                                                request.nonceStr = noncestr;
                                                request.timeStamp = timestamp;
                                                request.sign= sign;
                                                // sendReq only hands the request to WeChat; nothing
                                                // in this class receives the payment outcome.
                                                DemoApplication.api.sendReq(request);
                                            }

                                        } else {
                                            // Any code other than "1" shows the server's msg text.
                                            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                        }


                                    } catch (Exception e) {
                                        Log.e("===wxpay","error1");
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... e) {
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .get();
                }


            }
        });

        init();

    }


    @Override
    public void onClick(View view) {

        Log.e("===pay===", String.valueOf(view.getId()));
        // Only the two channel rows are handled. The chosen row's icon gets the radio drawable,
        // the other row's icon gets radio_, and Payment is set to match.
        switch (view.getId()) {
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

    private void init() {

        // Posts the lesson and user credentials. If a preference is missing, its key name is sent
        // as the value. On code "1" the data object fills the four labels and order_id and enables
        // the pay button. Other codes change nothing, and parse failures or request errors show a
        // toast.
        new HttpBuilder("Order/order_info").isConnected(PayActivity.this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "54")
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
                                // The label shows the order's "order_id" field, while the order_id
                                // member keeps the separate "id" field that the pay endpoints
                                // receive.
                                pay_tv_number.setText(jsonObject1.getString("order_id"));
                                pay_tv_order_fee.setText(jsonObject1.getString("total_fee"));
                                pay_tv_pay_fee.setText(jsonObject1.getString("pay_fee"));
                                order_id = jsonObject1.getString("id");
                                pay_btn_pay.setEnabled(true);
                            }

                        } catch (Exception e) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... e) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                }).post();

    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread; its second argument
     * asks the SDK to show its loading view. The result map is posted as message 2 to handler,
     * which handles it on the main thread.
     */
    private void pay(final String orderInfo) {

        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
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

                    alipayResult.getResult();

                    String resultStatus = alipayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===", "支付成功");
                        Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
                        // On success, two broadcasts with these action strings let any receivers
                        // registered for them react, and then the screen closes. Every other
                        // status only shows a failure toast and keeps the screen open.
                        Intent intent = new Intent("OrderActivity");
                        sendBroadcast(intent);
                        Intent intent2 = new Intent("LessonDetailsTowActivity");
                        sendBroadcast(intent2);
                        finish();
                    } else {
                        Log.e("===前端检测===", "支付失败");
                        Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and calls init() as well, so the order is fetched again
        // each time the activity returns to the foreground.
        init();
    }
}
