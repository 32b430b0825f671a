/*
 * Lets the user pay for one lesson order. init() posts to Order/order_info with the stored token
 * and user id and the lesson_id from the intent, fills the summary views, keeps the server order
 * id and enables the pay button. The two payment rows set Payment through onClick, and the pay
 * button then asks the server for either an Alipay order string or WeChat pay parameters. Alipay
 * runs on a worker thread and reports back through handler on the main thread. Because onResume
 * follows onCreate, the order info request is sent twice when the screen first opens and again
 * each time it comes back to the front.
 */
package com.evrozo.ftjt.clrl.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.evrozo.ftjt.clrl.DemoApplication;
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.util.AlipayResult;

import java.util.Map;

import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_pay_ali,ll_pay_wx;
    private TextView pay_tv_name, pay_tv_number, pay_tv_order_fee, pay_tv_pay_fee;
    private ImageView pay_iv_ali, pay_iv_wx;
    private Button pay_btn_pay;
    private String lesson_id,order_id;
    /**
     * Selects the payment route: 1 means Alipay and 0 means WeChat. It starts at 0, so WeChat is
     * used unless the Alipay row was tapped.
     */
    private int Payment = 0;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        setTitle("购买课程");

        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // The school id sent with both payment requests is read from USER_INFO under the key shown
        // and falls back to the same literal when absent.
        final String school_id = sharedPreferences.getString("45", "45");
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
        // Has its own listener, so the activity's onClick only ever sees the two payment rows.
        // order_id is filled only by a successful init() response.
        pay_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("===pay", order_id);
                Log.e("===Payment", Payment + "");
                // These are two separate ifs, and Payment only ever holds 0 or 1, so exactly one
                // request is sent per tap.
                if (Payment == 1) {
                    // GET Pay/alipay returns the signed order string in its data field, which is
                    // passed unchanged to pay().
                    new HttpBuilder("Pay/alipay")
                            .isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new com.sunshine.retrofit.interfaces.Success() {
                                @Override
                                public void Success(String model) {
                                    try {

                                        JSONObject jsonObject = new JSONObject(model);
                                        String key = jsonObject.getString("data");
                                        Log.e("===KEY===",key);
                                        pay(key);
                                    } catch (Exception e) {
                                        // A body that is not JSON or has no data field ends here
                                        // with the generic network-error toast, and pay() is not
                                        // called.
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... values) {
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    for (int i = 0; i < values.length; i++) {
                                        String as = (values[i]).toString();
                                        Log.e("===http_error===", "" + as);
                                    }
                                }
                            })
                            .get();
                }
                if (Payment == 0) {
                    new HttpBuilder("Pay/wxpay")
                            .isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new com.sunshine.retrofit.interfaces.Success() {
                                @Override
                                public void Success(String model) {

                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        // Only code "1" counts as success; any other code shows
                                        // the server's msg text instead.
                                        if (jsonObject.getString("code").equals("1")) {
                                            // data arrives as a JSON string rather than a nested
                                            // object, so it is parsed a second time before the
                                            // WeChat fields are read.
                                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                                            String appid = data.getString("appid");
                                            String partnerid = data.getString("partnerid");
                                            String prepayid = data.getString("prepayid");
                                            String noncestr = data.getString("noncestr");
                                            String timestamp = data.getString("timestamp");
                                            String sign = data.getString("sign");
                                            String package_str = data.getString("package");
                                            // Creates the shared WeChat API on first use if the
                                            // application has not already done so, so later taps
                                            // reuse the same instance.
                                            if (DemoApplication.api == null) {
                                                DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                                            }
                                            // 判断手机是否安装微信APP
                                            if (!DemoApplication.api.isWXAppInstalled()) {
                                                Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Log.e("===appid", appid);
                                                PayReq req = new PayReq();

                                                req.appId = appid;
                                                req.partnerId = partnerid;
                                                req.prepayId = prepayid;
                                                req.packageValue = package_str;
                                                req.nonceStr = noncestr;
                                                req.timeStamp = timestamp;
                                                req.sign = sign;
                                                // Hands the request to the WeChat app. No result
                                                // comes back to this class; the order is refreshed
                                                // only by init() in onResume when the user returns.
                                                DemoApplication.api.sendReq(req);
                                            }
                                        } else {
                                            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("===wxpay", "error1");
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

        init();
    }

    @Override
    public void onClick(View v) {
        // Handles taps on the two payment rows. The tapped row's icon gets R.drawable.radio and
        // the other row's icon gets R.drawable.radio_, so the icons always show one choice.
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
     * Loads the order for lesson_id. The stored token and user id fall back to their own key names
     * when missing.
     */
    private void init() {
        new HttpBuilder("Order/order_info")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "45")
                .params("lesson_id", lesson_id)
                .success(new com.sunshine.retrofit.interfaces.Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===order_info", model);
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // When code is not "1", nothing is shown and the pay button is left as
                            // it was.
                            if (jsonObject.getString("code").equals("1")) {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                pay_tv_name.setText(data.getString("name"));
                                // The visible order number comes from order_id, but the payment
                                // requests use the separate id field stored below.
                                pay_tv_number.setText(data.getString("order_id"));
                                pay_tv_order_fee.setText(data.getString("total_fee"));
                                pay_tv_pay_fee.setText(data.getString("pay_fee"));
                                order_id = data.getString("id");
                                // The button is enabled only after order_id holds the server id.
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
     * PayTask.payV2 blocks until the Alipay flow finishes, so it runs on a new thread. Its result
     * map is handed to handler as message 2.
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

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * Alipay result is handled on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Log.e("===Pay===", msg.what + "");
                    @SuppressWarnings("unchecked")
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    // The return value is not used; only the status string read next decides the
                    // outcome.
                    alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===", "支付成功");
                        Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
                        // Broadcasts the action strings "OrderActivity" and then
                        // "LessonDetailsTowActivity" so receivers registered for them can refresh
                        // before this screen closes.
                        Intent intent = new Intent("OrderActivity");
                        sendBroadcast(intent);
                        intent = new Intent("LessonDetailsTowActivity");
                        sendBroadcast(intent);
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
     * Re-runs init() each time the screen returns, for example from the WeChat app, so the order
     * details shown are reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        init();
    }
}
