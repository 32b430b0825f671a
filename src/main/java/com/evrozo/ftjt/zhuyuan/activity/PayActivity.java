/*
 * Loads an existing order for a lesson and pays it through Alipay or WeChat. init runs on create
 * and again on every resume; it posts the lesson id to Order/order_info, fills the order views and
 * records order_id. The two payment rows set Payment, which the pay button reads to request either
 * Pay/alipay or Pay/wxpay with that order_id. The Alipay route runs the SDK on a worker thread and
 * returns its result to handler on the main thread. The WeChat route builds a PayReq and hands it
 * to the API object shared through DemoApplication.
 */
package com.evrozo.ftjt.zhuyuan.activity;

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
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evrozo.ftjt.zhuyuan.DemoApplication;
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.util.AlipayResult;

import java.util.Map;

import org.json.JSONObject;

/** 支付界面 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
    private String lesson_id;
    /**
     * Internal order id taken from the "id" field of order_info, not the order number shown in
     * pay_tv_number. It is null until init succeeds.
     */
    private String order_id;
    /**
     * Selected payment method: 0 for WeChat, 1 for Alipay. It starts at 0, so WeChat is used
     * unless the Alipay row is tapped.
     */
    private int Payment = 0;
    private LinearLayout ll_pay_ali;
    private LinearLayout ll_pay_wx;
    private ImageView pay_iv_ali;
    private ImageView pay_iv_wx;
    private TextView pay_tv_name;//课程名称
    private TextView pay_tv_number;//订单号
    private TextView pay_tv_order_fee;
    private TextView pay_tv_pay_fee;
    private Button pay_btn_pay;

    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle("购买课程");
        sharedPreferences = PayActivity.this.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // Read from the preference stored under "58", with "58" as the fallback. It is final so
        // the pay button's requests can capture it; init sends a literal "58" instead.
        final String school_id = sharedPreferences.getString("58", "58");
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
            public void onClick(View view) {
                // Payment is only ever set to 0 or 1, so exactly one of the two following requests
                // is sent per tap.
                Log.e("===pay",order_id);
                Log.e("===Payment",Payment+"");
                //支付宝支付
                if (Payment==1) {
                    // No code check on this route. The data string is handed straight to pay as
                    // the Alipay order info, and a response without data ends in the error toast.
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
                                        Log.e("===KEY===",data);

                                   //调取支付宝
                                    pay(data);
                                    } catch (Exception e) {
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .error(new Error() {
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

                //微信支付
                if (Payment==0) {
                    // On code "1", the seven signing fields from data are copied into a PayReq.
                    // Any other code shows the server's msg.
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
                                            // The WeChat API object lives in a static field of
                                            // DemoApplication and is created here only if nothing
                                            // has set it yet.
                                            if (DemoApplication.api == null) {
                                                DemoApplication.api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID", true);
                                            }
                                            // sendReq only hands the request to the WeChat app; no
                                            // result from this route is handled in this activity.
                                            if (!DemoApplication.api.isWXAppInstalled()) {
                                                Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Log.e("===appid", appid);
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
                                    }catch(Exception e){
                                        Log.e("===wxpay", "error1");
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .error(new Error() {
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
    public void onClick(View view) {
        Log.e("===pay===",view.getId()+"");
        // Each row swaps the two radio drawables so the chosen method shows radio and the other
        // shows radio_, then records the choice in Payment.
        switch (view.getId()) {
            case R.id.pay_ll_ali://选择支付宝支付
                    pay_iv_wx.setBackgroundResource(R.drawable.radio_);
                    pay_iv_ali.setBackgroundResource(R.drawable.radio);
                    Payment=1;
                break;
            case R.id.pay_ll_wx://选择微信支付
                    pay_iv_wx.setBackgroundResource(R.drawable.radio);
                    pay_iv_ali.setBackgroundResource(R.drawable.radio_);
                    Payment=0;
                break;
        }
    }

    /**
     * 获取订单信息
     */
    private void init() {
        // Uses POST, while both payment requests use GET. On code "1" it fills the four views,
        // stores the row id as order_id and enables the pay button. Other codes change nothing.
        new HttpBuilder("Order/order_info")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "58")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===order_info",model);
                        try {

                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("1")) {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                pay_tv_name.setText(data.getString("name"));
                                pay_tv_number.setText(data.getString("order_id"));
                                pay_tv_order_fee.setText(data.getString("total_fee"));
                                pay_tv_pay_fee.setText(data.getString("pay_fee"));
                                order_id= data.getString("id");
                               pay_btn_pay.setEnabled(true);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }


    /**
     * 调取支付宝支付
     */
    private static final int SDK_PAY_FLAG = 2;
    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
     * posted to handler tagged SDK_PAY_FLAG, so the toasts and finish happen back on the main
     * thread.
     */
    private void pay(final String info) {


        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(info, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during field initialisation, which happens on the main thread. It is therefore bound
     * to the main looper, and handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Log.e("===Pay===", msg.what+"");
                    // The raw map from payV2 is wrapped in AlipayResult to read its result and
                    // status strings.
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = alipayResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = alipayResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success, broadcasts with the action strings "OrderActivity" and
                        // "LessonDetailsTowActivity" go out to any registered receivers, then the
                        // activity closes. Any other status only shows a failure toast and stays
                        // on this screen.
                        Log.e("===前端检测===", "支付成功");
                        Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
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
                default:
                    break;
            }
        }
    };

    /**
     * init reruns on each resume, so the order info is requested twice on first start. It is also
     * refreshed when returning from another screen or app.
     */
    @Override
    protected void onResume() {
        super.onResume();
        init();
    }
}
