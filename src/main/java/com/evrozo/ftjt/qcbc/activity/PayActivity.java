/*
 * Shows an order for one lesson and pays it through Alipay or WeChat Pay. init posts the lesson
 * id, stored token and user id to Order/order_info, fills the four text views from the reply and
 * keeps the reply's id in order_id for the pay button; it runs from onCreate and again from
 * onResume. Tapping a payment row sets Payment, which picks the server endpoint the pay button
 * calls. An Alipay order string goes to PayTask on a worker thread, and its result returns to the
 * main thread through handler, which on success broadcasts two refresh actions and closes the
 * screen.
 */
package com.evrozo.ftjt.qcbc.activity;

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
import com.evrozo.ftjt.qcbc.DemoApplication;
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.util.AlipayResult;

import java.util.Map;

import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    private TextView pay_tv_name;
    private TextView pay_tv_number;
    private TextView pay_tv_order_fee;
    private TextView pay_tv_pay_fee;
    private Button pay_btn_pay;

    private LinearLayout ll_pay_ali;

    private LinearLayout ll_pay_wx;

    private ImageView pay_iv_ali;
    private ImageView pay_iv_wx;

    /**
     * Comes from the "lesson_id" intent extra and is sent to order_info on every call of init.
     */
    private String lesson_id;

    //0=微信支付；1=支付宝支付；
    private int Payment = 0;

    /**
     * Server order id taken from the "id" field of the order_info data, not its "order_id" field,
     * which only fills pay_tv_number; it stays null until that reply has been parsed.
     */
    private String order_id;

    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle("购买课程");
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        // Read once and captured by the pay button's listener, so both payment requests send the
        // value stored when the screen was created.
        final String school_id = sharedPreferences.getString("40", "40");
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
        pay_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("===pay", order_id);
                Log.e("===Payment", "" + Payment);
                // Payment starts at 0 and onClick only ever sets 0 or 1, so each tap sends exactly
                // one of the two requests, and WeChat Pay is used unless the Alipay row was
                // tapped.
                if (Payment == 1) {
                    // The reply's "data" string is passed unchanged to pay as the order info for
                    // PayTask.payV2.
                    new HttpBuilder("Pay/alipay").isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    // Any reply that is not JSON or has no "data" ends in the
                                    // catch, so no payment starts and an error is shown.
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String key = jsonObject.getString("data");
                                        Log.e("===KEY===", key);
                                        pay(key);
                                    } catch (Exception e) {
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
                            }).get();
                }
                if (Payment == 0) {
                    new HttpBuilder("Pay/wxpay").isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        // Only code "1" starts a payment; any other code shows the
                                        // server's "msg" text instead.
                                        if (jsonObject.getString("code").equals("1")) {
                                            // "data" arrives as a JSON string and is parsed a
                                            // second time. All seven fields must be present, or
                                            // getString throws and the catch below shows an error.
                                            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                            String appid = jsonObject1.getString("appid");
                                            String partnerid = jsonObject1.getString("partnerid");
                                            String prepayid = jsonObject1.getString("prepayid");
                                            String noncestr = jsonObject1.getString("noncestr");
                                            String timestamp = jsonObject1.getString("timestamp");
                                            String sign = jsonObject1.getString("sign");
                                            String packageStr = jsonObject1.getString("package");


                                            // The WeChat API object is shared through
                                            // DemoApplication.api and is created here only when
                                            // nothing has set it yet, so later payments reuse the
                                            // same instance.
                                            if (DemoApplication.api == null) {
                                                // 通过WXAPIFactory工厂，获取IWXAPI的实例
                                                DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                                            }
                                            // When the WeChat app is missing, the PayReq is never
                                            // built and only a toast is shown.
                                            if (!DemoApplication.api.isWXAppInstalled()) {
                                                //提醒用户没有按照微信
                                                Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Log.e("===appid", appid);

                                                // The seven reply fields map one to one onto PayReq
                                                // fields; the JSON key "package" goes to
                                                // packageValue.
                                                PayReq request = new PayReq();
                                                request.appId = appid;

                                                request.partnerId = partnerid;
                                                request.prepayId = prepayid;
                                                request.packageValue = packageStr;
                                                request.nonceStr = noncestr;
                                                request.timeStamp = timestamp;
                                                request.sign = sign;
                                                // sendReq only hands the request to the WeChat app;
                                                // this screen gets no payment result back from it
                                                // here.
                                                DemoApplication.api.sendReq(request);
                                            }
                                        } else {
                                            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
                            }).get();
                }
            }
        });

        init();
    }

    @Override
    public void onClick(View v) {
        Log.e("===pay===", String.valueOf(v.getId()));
        // The chosen row gets the radio drawable and the other row gets radio_, so the icons
        // always match the value stored in Payment.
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
     * Loads the order for lesson_id and is what makes order_id available to the pay button.
     */
    private void init() {
        new HttpBuilder("Order/order_info")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "40")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===order_info", model);
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // A code other than "1" leaves the views and order_id as they were and
                            // shows nothing; the pay button is enabled only after every field has
                            // parsed.
                            if (jsonObject.getString("code").equals("1")) {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                pay_tv_name.setText(jsonObject1.getString("name"));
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
                    public void Error(Object... values) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                }).post();
    }

    //支付宝
    private void pay(final String key) {

        // payV2 blocks until the Alipay flow ends, so it runs on a new thread instead of the main
        // thread; true is the SDK's show-loading flag.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(key, true);
                Message msg = new Message();
                // what = 2 is the value the handler's only real case matches; the result map
                // travels in obj.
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
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    Log.e("===Pay===", String.valueOf(msg.what));
                    // AlipayResult wraps the map from payV2, and only resultStatus decides which
                    // branch runs.
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===", "支付成功");
                        Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
                        // The two broadcasts carry bare action strings, so any receiver registered
                        // for "OrderActivity" or "LessonDetailsTowActivity" is told that the
                        // payment went through.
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

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so on first open both calls run; on return from a
        // payment app this re-reads the order and its amounts.
        init();
    }
}
