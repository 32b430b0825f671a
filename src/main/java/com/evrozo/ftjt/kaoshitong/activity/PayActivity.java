/*
 * Shows the details of the order created for a lesson and pays for it with Alipay or WeChat Pay.
 * init fetches Order/order_info by lesson_id, fills the labels, stores the order's id and enables
 * the pay button. The two payment rows set Payment, and the pay button requests signed parameters
 * for the chosen channel with that order id and hands them to the matching SDK. For Alipay, pay
 * runs the blocking SDK call on a new thread and posts the result map to handler, which checks the
 * status and, on success, sends two broadcasts and finishes. order_id stays null until an
 * order_info reply with code "1" arrives.
 */
package com.evrozo.ftjt.kaoshitong.activity;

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
import com.evrozo.ftjt.kaoshitong.DemoApplication;
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.util.AlipayResult;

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
    private String order_id;
    /**
     * 0 selects WeChat Pay and 1 selects Alipay; onClick switches between them, and the field
     * starts at 0.
     */
    private int Payment = 0;
    private String lesson_id;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle("购买课程");
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // The school_id sent to both pay endpoints comes from the preference key "59", falling
        // back to the string "59". It is final so the click listener can capture it.
        final String school_id = sharedPreferences.getString("59", "59");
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
                Log.e("===Payment", Payment + "");
                // Two separate ifs rather than else-if, but Payment only ever holds 0 or 1, so
                // exactly one branch runs per tap.
                if (Payment == 1) {
                    // The reply's code is not checked. Its "data" string is passed untouched to
                    // pay() as the Alipay order info, and a missing "data" ends in the catch
                    // toast.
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
                            }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... model) {
                            for (int i = 0; i < model.length; i++) {
                                String as = model[i].toString();
                                Log.e("王晓", "" + as);
                            }
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).get();
                }
                if (Payment == 0) {
                    // Needs code "1" plus all seven fields in "data"; any missing field throws
                    // into the catch, so no partial request is sent.
                    new HttpBuilder("Pay/wxpay")
                            .isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        if (jsonObject.getString("code").equals("1")) {
                                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                                            String appid = data.getString("appid");
                                            String partnerid = data.getString("partnerid");
                                            String prepayid = data.getString("prepayid");
                                            String noncestr = data.getString("noncestr");
                                            String timestamp = data.getString("timestamp");
                                            String sign = data.getString("sign");
                                            String packageStr = data.getString("package");
                                            // The API object lives in a static field on
                                            // DemoApplication, so it is created once and reused by
                                            // later payments.
                                            if (DemoApplication.api == null) {
                                                DemoApplication.api = WXAPIFactory.createWXAPI(context, "WX_APP_ID", true);
                                            }
                                            // Checked before building the request, so the method
                                            // returns with only a toast when the WeChat app is
                                            // absent.
                                            if (!DemoApplication.api.isWXAppInstalled()) {
                                                //设置弹窗提示用户没有安装微信
                                                Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                                return;
                                            } else {

                                                Log.e("===appid", appid);
                                                PayReq payReq = new PayReq();
                                                payReq.appId = appid;
                                                payReq.partnerId = partnerid; // 商户号
                                                payReq.prepayId = prepayid; //调用微信支付的必须参数
                                                payReq.packageValue = packageStr;
                                                payReq.nonceStr = noncestr;//字符串随机数
                                                payReq.timeStamp = timestamp;//时间戳
                                                payReq.sign = sign;//返回的签名串
                                                // The request is handed to the WeChat app; nothing
                                                // in this activity waits on the outcome.
                                                DemoApplication.api.sendReq(payReq);//调用微信支付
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
                        public void Error(Object... model) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).get();
                }
            }
        });
        init();
    }

    /**
     * Swaps the two radio backgrounds so the tapped row gets R.drawable.radio and the other gets
     * R.drawable.radio_, and records the choice. Views with other ids fall through the switch
     * unchanged.
     */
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

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 2 is the message code set in pay(); the switch ignores all other codes.
                case 2:
                    Log.e("===Pay===", String.valueOf(msg.what));
                    // msg.obj is the map returned by payV2 in pay().
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===", "支付成功");
                        Toast.makeText(PayActivity.this.context, "支付成功", Toast.LENGTH_LONG).show();
                        // Each broadcast carries only an action string, so any receiver registered
                        // for "OrderActivity" or "LessonDetailsTowActivity" can react to the
                        // payment.
                        Intent intent1 = new Intent("OrderActivity");
                        sendBroadcast(intent1);
                        Intent intent2 = new Intent("LessonDetailsTowActivity");
                        sendBroadcast(intent2);
                        PayActivity.this.finish();
                    } else {
                        Log.e("===前端检测===", "支付失败");
                        // The activity stays open with the pay button still usable, so the user
                        // can retry or switch channels.
                        Toast.makeText(PayActivity.this.context, "支付失败", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    /**
     * Posts with the same token, user_id, school_id and lesson_id as the order screen. Only code
     * "1" fills the screen and enables the pay button; other codes change nothing.
     */
    private void init() {
        new HttpBuilder("Order/order_info")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "59")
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
                                // The label shows the order number from "order_id", but the pay
                                // endpoints are sent the "id" field stored below, not this value.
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
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... model) {
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }

    /**
     * payV2 does not return until the Alipay flow finishes, so it runs on a new thread. Its result
     * reaches the UI only through handler with what = 2.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first start too, and again on return from a payment app, so the
        // labels and order_id are refreshed each time the screen comes back.
        init();
    }
}
