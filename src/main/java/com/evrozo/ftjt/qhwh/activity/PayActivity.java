/*
 * Shows the order for one lesson and starts its payment through WeChat or Alipay. init posts
 * Order/order_info with the stored token, user id and lesson_id. On code "1" it fills the four
 * detail views, keeps the order's "id" in order_id and enables the pay button. init runs from
 * onCreate and again from every onResume, so the details are fetched at least twice on first
 * start. The pay button branches on Payment, which onClick sets: WeChat params go out as a PayReq
 * through DemoApplication.api, and an Alipay order string goes to pay(), whose result returns to
 * handler on the main thread.
 */
package com.evrozo.ftjt.qhwh.activity;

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
import com.evrozo.ftjt.qhwh.DemoApplication;
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.util.AlipayResult;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付页面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * init enables this button after it has set order_id from a successful order_info reply.
     */
    private Button pay_btn_pay;
    private SharedPreferences sharedPreferences;
    /**
     * Holds the order's "id" field from order_info, not its "order_id" field, which is only
     * displayed; it is sent as order_id to both payment endpoints and stays null until init
     * succeeds.
     */
    private String order_id;
    /**
     * Read once from the launching intent and sent with every order_info request, including the
     * ones from onResume.
     */
    private String lesson_id;
    private LinearLayout ll_pay_ali; // 支付宝选项
    private LinearLayout ll_pay_wx; // 微信选项
    private ImageView pay_iv_wx; // 微信选中按钮
    private ImageView pay_iv_ali; // 支付宝选中按钮
    /**
     * Starts at 0, so WeChat is chosen until the Alipay row is tapped; onClick only ever writes 0
     * or 1.
     */
    private int Payment = 0;  // 支付方式 0微信 1支付宝

    // 订单详情
    private TextView pay_tv_name; // 课程名称
    private TextView pay_tv_number; // 课程订单号
    private TextView pay_tv_order_fee; // 订单应支付
    private TextView pay_tv_pay_fee; // 实付金额

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Log.e("===Pay===", String.valueOf(msg.what));
                    // msg.obj is the result map from payV2, cast without a check.
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    // 获取alipayResult中信息
                    alipayResult.getResult();
                    // 获取支付结果
                    String resultStatus = alipayResult.getResultStatus();
                    // 判断resultStatus为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===", "支付成功");
                        Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
                        // 确认支付发送广播
                        Intent intentOrder = new Intent("OrderActivity");
                        sendBroadcast(intentOrder);
                        Intent intentLessonDetailsTowActivity = new Intent("LessonDetailsTowActivity");
                        sendBroadcast(intentLessonDetailsTowActivity);
                        PayActivity.this.finish();
                    } else {
                        Log.e("===前端检测===", "支付失败");
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();

                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle("购买课程");
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // Captured by both payment requests in the click handler below, while init sends a literal
        // school_id instead of this value.
        String school_id = sharedPreferences.getString("47", "47");
        lesson_id = getIntent().getStringExtra("lesson_id");
        ll_pay_ali = (LinearLayout)this.findViewById(R.id.pay_ll_ali);
        ll_pay_ali.setOnClickListener(this);
        ll_pay_wx = (LinearLayout)this.findViewById(R.id.pay_ll_wx);
        ll_pay_wx.setOnClickListener(this);
        pay_iv_ali = (ImageView)this.findViewById(R.id.pay_iv_ali);
        pay_iv_wx = (ImageView)this.findViewById(R.id.pay_iv_wx);
        // 订单详情
        pay_tv_name = (TextView)this.findViewById(R.id.pay_tv_name);
        pay_tv_number = (TextView)this.findViewById(R.id.pay_tv_number);
        pay_tv_order_fee = (TextView)this.findViewById(R.id.pay_tv_order_fee);
        pay_tv_pay_fee = (TextView)this.findViewById(R.id.pay_tv_pay_fee);

        pay_btn_pay = (Button) findViewById(R.id.pay_btn_pay);
        // The two ifs below test Payment separately; since onClick only sets 0 or 1, exactly one
        // request is sent per tap.
        pay_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("===pay", order_id);
                Log.e("===Payment", "" + Payment);

                // 支付宝支付
                if (Payment == 1) {
                    // Asks the server for a ready Alipay order string for order_id; the response's
                    // "data" field is handed to pay().
                    new HttpBuilder("Pay/alipay").isConnected(context).params("order_id", order_id).params("school_id", school_id).success(new Success() {
                        @Override
                        public void Success(String model) {
                            try {
                                JSONObject json = new JSONObject(model);
                                // The "data" string goes unchanged to payV2 as the order info. A
                                // parse error shows an error and no payment starts.
                                String data = json.getString("data");
                                Log.e("===KEY===", data);
                                PayActivity.this.pay(data);
                            } catch (Exception e) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... error) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                            for (Object anError : error) {
                                String as = anError.toString();
                                Log.e("赵小雨", "" + as);
                            }
                        }
                    }).get();
                }
                // 微信支付
                if (Payment == 0) {
                    // Asks the server for WeChat payment parameters; only code "1" carries them,
                    // and any other code shows the server's msg.
                    new HttpBuilder("Pay/wxpay").isConnected(context).params("order_id", order_id).params("school_id", school_id).success(new Success() {
                        @Override
                        public void Success(String model) {
                            try {
                                JSONObject json = new JSONObject(model);
                                String code = json.getString("code");
                                if (code.equals("1")) { // 生成信息成功
                                    // getString returns the nested "data" value as text, which is
                                    // then parsed again as its own object.
                                    JSONObject wxpay = new JSONObject(json.getString("data"));

                                    String appid = wxpay.getString("appid");
                                    String partnerid = wxpay.getString("partnerid");
                                    String prepayid = wxpay.getString("prepayid");
                                    String noncestr = wxpay.getString("noncestr");
                                    String timestamp = wxpay.getString("timestamp");
                                    String sign = wxpay.getString("sign");
                                    // The JSON key is "package"; its value goes into
                                    // PayReq.packageValue.
                                    String packages = wxpay.getString("package");
                                    // Creates the shared API object only if nothing has set
                                    // DemoApplication.api yet, and later requests reuse it.
                                    if (DemoApplication.api == null) {
                                        DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
                                    }
                                    if (!DemoApplication.api.isWXAppInstalled()) {
                                        Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Log.e("===appid", appid);
                                        PayReq request = new PayReq();
                                        request.appId = appid;
                                        request.partnerId = partnerid;
                                        request.prepayId = prepayid;
                                        request.packageValue = packages;
                                        request.nonceStr = noncestr;
                                        request.timeStamp = timestamp;
                                        request.sign = sign;
                                        // Hands the request to the WeChat app; its outcome does
                                        // not come back through this activity's handler.
                                        DemoApplication.api.sendReq(request);
                                    }
                                } else { // 生成信息失败
                                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                Log.e("===wxpay", "error1");
                            }
                        }
                    }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... error) {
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
        switch (v.getId()) {
            case R.id.pay_ll_ali: // 支付宝
                pay_iv_wx.setBackgroundResource(R.drawable.radio_);
                pay_iv_ali.setBackgroundResource(R.drawable.radio);
                Payment = 1;
                break;
            case R.id.pay_ll_wx: // 微信
                pay_iv_wx.setBackgroundResource(R.drawable.radio);
                pay_iv_ali.setBackgroundResource(R.drawable.radio_);
                Payment = 0;
                break;
        }
    }

    // 初始化
    private void init() {
        // Missing token or user id fall back to their own key names as values; a reply whose code
        // is not "1" changes nothing and shows nothing, and only an unparsable reply or a network
        // error shows a Toast.
        new HttpBuilder("Order/order_info").isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "47").params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===order_info", model);
                        try {
                            JSONObject json = new JSONObject(model);
                            if (json.getString("code").equals("1")) {
                                JSONObject data = new JSONObject(json.getString("data"));
                                pay_tv_name.setText(data.getString("name"));
                                pay_tv_number.setText(data.getString("order_id"));
                                pay_tv_order_fee.setText(data.getString("total_fee"));
                                pay_tv_pay_fee.setText(data.getString("pay_fee"));
                                // The internal "id" is kept for paying, while the "order_id" shown
                                // above is only for display.
                                order_id = data.getString("id");
                                pay_btn_pay.setEnabled(true);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }

    /**
     * 支付宝支付业务
     */
    private void pay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; the result map is
        // posted to handler as what == 2 because Toasts and finish must run on the main thread.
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

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onResume() {
        // Reloads the order whenever the screen returns to the foreground, for example after
        // coming back from the WeChat or Alipay app, so the shown details and order_id are
        // refreshed.
        super.onResume();
        init();

    }
}
