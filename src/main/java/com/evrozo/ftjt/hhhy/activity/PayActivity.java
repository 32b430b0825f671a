/*
 * Shows the order for one lesson and pays it through WeChat or Alipay. onCreate wires the views
 * and the pay button, then init (run again on each onResume) posts to Order/order_info with the
 * lesson_id extra, fills the views and stores the order's id in order_id. The pay button sends
 * order_id to Pay/wxpay or Pay/alipay, chosen by Payment, which the two method rows set through
 * onClick. WeChat parameters go to the shared DemoApplication.api. The Alipay order string goes to
 * pay, whose thread reports back through handler, where a success sends two broadcasts and closes
 * the screen.
 */
package com.evrozo.ftjt.hhhy.activity;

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
import com.evrozo.ftjt.hhhy.DemoApplication;
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.util.AlipayResult;

import java.util.Map;

import org.json.JSONObject;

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
    /**
     * Selected method: 0 means WeChat and 1 means Alipay. It starts at 0, so WeChat is used if the
     * user never taps a row, and only onClick changes it.
     */
    private int Payment = 0;
    private String lesson_id;
    /**
     * Order key taken from the "id" field of order_info, not from the "order_id" field that is
     * only displayed. It stays null until that request succeeds, and both pay requests send it.
     */
    private String order_id;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle("购买课程");
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        // Read once here and captured by the button listener, so both pay requests send the same
        // school_id for the life of this screen.
        final String school_id = sharedPreferences.getString("53", "53");
        // The order init asks for comes only from this launching-intent extra.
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

        // Runs one of the two payment requests depending on Payment. The two if blocks never both
        // run, because Payment only ever holds 0 or 1.
        pay_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("===pay", order_id);
                Log.e("===Payment", "" + Payment);

                if (Payment == 1) {
                    new HttpBuilder("Pay/alipay")
                            .isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        // For Alipay the "data" string is the order string passed
                                        // to PayTask.payV2 as is. A parse failure shows an error
                                        // and starts no payment.
                                        String key = jsonObject.getString("data");
                                        Log.e("===KEY===", key);
                                        pay(key);
                                    } catch (Exception e) {
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).error(new Error() {
                        @Override
                        public void Error(Object... values) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                            for (int i = 0; i < values.length; i++) {
                                String aaa = values[i].toString();
                                Log.e("李小雨", "" + aaa);
                            }
                        }
                    }).get();
                }
                if(Payment == 0){
                    new HttpBuilder("Pay/wxpay")
                            .isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        // Only code "1" continues, and any other code shows the
                                        // server's "msg" text. The "data" value is itself a JSON
                                        // string, so it is parsed a second time before the seven
                                        // payment fields are read.
                                        if (jsonObject.getString("code").equals("1")) {
                                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                                            String appid = data.getString("appid");
                                            String partnerid = data.getString("partnerid");
                                            String prepayid = data.getString("prepayid");
                                            String noncestr = data.getString("noncestr");
                                            String timestamp = data.getString("timestamp");
                                            String sign = data.getString("sign");
                                            String packageStr = data.getString("package");

                                            // The WeChat API object is shared on DemoApplication
                                            // and created here only while it is still null, so
                                            // later payments reuse it.
                                            if (DemoApplication.api == null) {
                                                DemoApplication.api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID", true);
                                            }
                                            // 判断微信是否安装
                                            if (!DemoApplication.api.isWXAppInstalled()) {
                                                Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                            } else {

                                                Log.e("===appid", appid);

                                                // Every PayReq field is copied unchanged from the
                                                // fields read out of this one response.
                                                PayReq payReq = new PayReq();
                                                payReq.appId = appid;
                                                payReq.partnerId = partnerid;
                                                payReq.prepayId = prepayid;
                                                payReq.packageValue = packageStr;
                                                payReq.nonceStr = noncestr;
                                                payReq.timeStamp = timestamp;
                                                payReq.sign = sign;

                                                DemoApplication.api.sendReq(payReq);
                                            }
                                        } else {
                                            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("===wxpay","error1");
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
    public void onClick(View view) {
        Log.e("===pay===",""+view.getId());
        // Highlights the tapped row by giving its image the radio drawable and the other row's
        // image radio_, then records the choice in Payment. Clicks from any other view only reach
        // the log above.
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

    /**
     * Fetches the order for lesson_id using the stored token and user id; missing preferences fall
     * back to defaults equal to the key names. On code "1" it fills the four text views, keeps the
     * "id" value in order_id and enables the pay button. Any other code changes nothing, and a
     * parse failure or network error only shows a toast.
     */
    private void init() {
        new HttpBuilder("Order/order_info")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "53")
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
     * payV2 waits for the Alipay flow to finish, so it runs on a new thread. The result map is
     * sent to handler as message what 2, which brings it back to the main thread for the toasts
     * and finish.
     */
    private void pay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付结果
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
        public void handleMessage(Message msg) {
            AlipayResult payResult;
            switch (msg.what) {
                case 2:
                    Log.e("===Pay===", String.valueOf(msg.what));
                    // The map from payV2 is wrapped in AlipayResult, and only its result status
                    // decides success or failure below.
                    payResult = new AlipayResult((Map<String, String>) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===","支付成功");
                        Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();

                        // The two broadcasts carry the plain actions "OrderActivity" and
                        // "LessonDetailsTowActivity", so any receiver registered for those actions
                        // can react to the payment before this screen finishes.
                        Intent intentOrder = new Intent("OrderActivity");
                        sendBroadcast(intentOrder);
                        Intent intentLessonDetailsTowActivity = new Intent("LessonDetailsTowActivity");
                        sendBroadcast(intentLessonDetailsTowActivity);

                        finish();
                    } else {
                        Log.e("===前端检测===","支付失败");
                        Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * init also runs here, and onResume follows onCreate, so the first showing sends order_info
     * twice. Later returns to this screen reload the order, and a code "1" response overwrites the
     * views and order_id.
     */
    @Override
    protected void onResume() {
        super.onResume();
        init();
    }
}
