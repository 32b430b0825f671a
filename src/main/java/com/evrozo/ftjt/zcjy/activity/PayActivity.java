/*
 * Loads the order for the lesson id passed in the intent, shows its name, number and fees, and
 * pays it through Alipay or WeChat Pay. init() posts Order/order_info and stores the returned id
 * in order_id. The pay button sends that id with school_id to Pay/alipay or Pay/wxpay, chosen by
 * Payment, which the two radio rows set in onClick. The Alipay order string goes to pay(), which
 * runs the SDK on a worker thread and posts the result to handler on the main thread. The WeChat
 * fields are packed into a PayReq and sent through the shared DemoApplication.api.
 */
package com.evrozo.ftjt.zcjy.activity;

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
import com.evrozo.ftjt.zcjy.DemoApplication;
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.util.AlipayResult;

import java.util.Map;

import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout ll_pay_ali, ll_pay_wx;
    private ImageView pay_iv_ali, pay_iv_wx;
    private TextView pay_tv_name, pay_tv_number, pay_tv_order_fee, pay_tv_pay_fee;
    private Button pay_btn_pay;
    private SharedPreferences sharedPreferences;
    /**
     * Selected method: 0 means WeChat Pay, the starting choice, and 1 means Alipay. onClick
     * switches it and the pay button reads it.
     */
    private int Payment = 0;
    /**
     * lesson_id comes from the starting intent. order_id stays null until order_info succeeds, and
     * it holds the server's "id" field rather than the order number shown on screen.
     */
    private String lesson_id, order_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle("购买课程");
        // USER_INFO is the same preferences file VerifyActivity fills with USER_ID and
        // ACCESS_TOKEN after login, and init() reads those values from it.
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);

        // The school id is read under the key "36", with "36" as the fallback. It is a local
        // variable so that the pay listener's anonymous classes can capture it.
        String school_id = sharedPreferences.getString("36", "36");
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
        // Payment only ever holds 0 or 1, so exactly one of the two request blocks runs per tap.
        // Each sends the order_id that init() loaded.
        pay_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("===pay", order_id);
                Log.e("===Payment", Payment + "");

                if (Payment == 1) {
                    //ali
                    new HttpBuilder("Pay/alipay").isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {
                                        // The response's data string is passed unchanged to pay()
                                        // as the Alipay order string. Any parse failure, such as a
                                        // missing data key, ends in the generic network-error
                                        // toast.
                                        JSONObject jsonObject = new JSONObject(model);
                                        String data = jsonObject.getString("data");
                                        Log.e("===KEY===", data);
                                        pay(data);
                                    } catch (Exception e) {
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... objects) {
                            // Each error argument is logged before the toast.
                            for (int i = 0; i < objects.length; i++) {
                                String text = objects[i].toString();
                                Log.e("Tester", text + "");
                            }
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).get();
                }
                if (Payment == 0) {
                    //wx
                    new HttpBuilder("Pay/wxpay").isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {

                                        JSONObject jsonObject = new JSONObject(model);
                                        // Only code "1" carries the payment parameters. Any other
                                        // code shows the server's msg instead.
                                        if (jsonObject.getString("code").equals("1")) {
                                            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                            final String appid = jsonObject1.getString("appid");
                                            String partnerid = jsonObject1.getString("partnerid");
                                            String prepayid = jsonObject1.getString("prepayid");
                                            String noncestr = jsonObject1.getString("noncestr");
                                            String timestamp = jsonObject1.getString("timestamp");
                                            String sign = jsonObject1.getString("sign");
                                            String packageStr = jsonObject1.getString("package");
                                            // The WeChat API object is shared through
                                            // DemoApplication and is created here only if it is
                                            // still null, registering with the given app id.
                                            if (DemoApplication.api == null) {
                                                DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
                                            }

                                            // The check comes before the request is built, so a
                                            // phone without WeChat gets a toast instead of a
                                            // request it cannot deliver.
                                            if (!DemoApplication.api.isWXAppInstalled()) {
                                                Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Log.e("===appid", appid);
                                                // Each PayReq field is copied from the data key of
                                                // the same name, except "package", which maps to
                                                // packageValue. sendReq does not return the payment
                                                // outcome here.
                                                PayReq req = new PayReq();
                                                req.appId = appid;
                                                req.partnerId = partnerid;
                                                req.prepayId = prepayid;
                                                req.packageValue = packageStr;
                                                req.nonceStr = noncestr;
                                                req.timeStamp = timestamp;
                                                req.sign = sign;
                                                DemoApplication.api.sendReq(req);
                                            }
                                        } else {
                                            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        Log.e("===wxpay", "error1");
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... objects) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).get();
                }
            }
        });
        // init() runs here and again in onResume, which follows onCreate. So the first start
        // requests order_info twice, and each return to this screen refreshes the fees and
        // order_id.
        init();
    }


    @Override
    public void onClick(View view) {
        Log.e("===pay===", view.getId() + "");
        // Each row gives its own icon the radio drawable and the other row's icon radio_, then
        // sets Payment to match.
        switch (view.getId()) {
            case R.id.pay_ll_ali:
                pay_iv_wx.setBackgroundResource(R.drawable.radio_);
                pay_iv_ali.setBackgroundResource(R.drawable.radio);
                //支付宝
                Payment = 1;


                break;
            case R.id.pay_ll_wx:
                pay_iv_wx.setBackgroundResource(R.drawable.radio);
                pay_iv_ali.setBackgroundResource(R.drawable.radio_);
                //微信
                Payment = 0;

                break;
        }
    }

    private void init() {
        // Posts the stored token and user id, school_id fixed to "36" and the lesson_id. On code
        // "1" it fills the four text views from data and keeps data.id as order_id.
        new HttpBuilder("Order/order_info").isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "36")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===order_info", model);
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Codes other than "1" leave the screen and order_id unchanged,
                            // without a message.
                            if (jsonObject.getString("code").equals("1")) {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                pay_tv_name.setText(jsonObject1.getString("name"));
                                pay_tv_number.setText(jsonObject1.getString("order_id"));
                                pay_tv_order_fee.setText(jsonObject1.getString("total_fee"));
                                pay_tv_pay_fee.setText(jsonObject1.getString("pay_fee"));
                                order_id = jsonObject1.getString("id");
                                // The button is only enabled here, after order_id has been set
                                // from the response.
                                pay_btn_pay.setEnabled(true);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //支付宝
                case 2: {
                    Log.e("===Pay===", msg.what + "");
                    // msg.obj is the Map that payV2 returned, wrapped so the status can be read.
                    AlipayResult result = new AlipayResult((Map<String, String>) msg.obj);
                    result.getResult();
                    String resultStatus = result.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===", "支付成功");
                        Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
                        // Two broadcasts with the action strings "OrderActivity" and
                        // "LessonDetailsTowActivity" reach any receivers registered for them
                        // before this screen closes.
                        Intent intent1 = new Intent("OrderActivity");
                        sendBroadcast(intent1);
                        Intent intent2 = new Intent("LessonDetailsTowActivity");
                        sendBroadcast(intent2);
                        finish();
                    } else {
                        Log.e("===前端检测===", "支付失败");
                        // Any other status leaves the screen open, so the pay button can be used
                        // again.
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
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its second argument,
     * true, asks the SDK to show its loading view. The result map is wrapped in a Message with
     * what = 2 and handed to handler.
     */
    private void pay(String key) {
        final String orderInfo = key;   // 订单信息
        Runnable payRunnable = new Runnable() {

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
        // 在后台线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onResume() {
        // Reloads the order each time the screen returns to the foreground, for example after the
        // user comes back from another app.
        super.onResume();
        init();
    }
}
