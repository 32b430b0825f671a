/*
 * Shows the order for the lesson passed in the launching intent and pays for it through Alipay or
 * WeChat Pay. init posts to Order/order_info in onCreate and again in onResume. It fills the order
 * labels and stores the server's order id. The pay button sends that id and the school id to
 * Pay/alipay or Pay/wxpay, chosen by the Payment field that the two radio rows set. The Alipay
 * path passes the returned order string to pay, which runs the blocking SDK call on a worker
 * thread and posts the result map to handler; the WeChat path builds a PayReq and sends it through
 * the shared DemoApplication.api.
 */
package com.evrozo.ftjt.ysyd.activity;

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
import com.evrozo.ftjt.ysyd.DemoApplication;
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.util.AlipayResult;

import java.util.Map;

import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    private SharedPreferences sharedPreferences;

    private LinearLayout ll_pay_ali, ll_pay_wx;
    /**
     * Selected payment method. 0 means WeChat Pay and 1 means Alipay, so WeChat is used when no
     * row has been clicked. onClick sets it and the pay button listener reads it.
     */
    private int Payment = 0;
    private ImageView pay_iv_ali, pay_iv_wx;

    private String lesson_id;
    private TextView pay_tv_name, pay_tv_number, pay_tv_order_fee, pay_tv_pay_fee;
    private Button pay_btn_pay;
    /**
     * Server-side id of the order, taken from the data.id field of Order/order_info rather than
     * the displayed order number. init fills it, both payment endpoints receive it, and it stays
     * null until init succeeds.
     */
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle("购买课程");
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // Read once here and captured by the pay button's listener, so later changes to the stored
        // value do not reach requests from this screen instance.
        final String school_id = sharedPreferences.getString("52", "52");
        // The lesson whose order init loads and sends as lesson_id; it is null if the launching
        // intent lacks this extra.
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
                Log.e("===pay",order_id);
                Log.e("===Payment",""+Payment);
                // Alipay branch: the response's data field is taken as the signed order string and
                // passed straight to pay. Any parse failure, including a missing data field, shows
                // the generic network error toast.
                if (Payment == 1) {
                    new HttpBuilder("Pay/alipay")
                            .isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {
                                        JSONObject jo = new JSONObject(model);
                                        String key = jo.getString("data");
                                        Log.e("===KEY===", key);
                                        pay(key);
                                    } catch (Exception e) {
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .error(new Error() {
                                @Override
                                public void Error(Object... objects) {
                                    for (int i = 0; i < objects.length; i++) {
                                        String model = objects[i].toString();
                                        Log.e("张三", "" + model);
                                    }
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .get();
                }

                // WeChat branch. The two branches are separate if statements, but Payment holds a
                // single value, so each click sends at most one payment request.
                if (Payment == 0) {
                    new HttpBuilder("Pay/wxpay")
                            .isConnected(context)
                            .params("order_id",order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {
                                        JSONObject jo1 = new JSONObject(model);
                                        // Only code "1" is a usable response. The data field is
                                        // itself a JSON string, so it is parsed a second time to
                                        // reach the seven fields PayReq needs; any other code
                                        // shows the server's msg as a toast.
                                        if (jo1.getString("code").equals("1")){
                                            JSONObject jsonObject = new JSONObject(jo1.getString("data"));
                                            String appid = jsonObject.getString("appid");
                                            String partnerid = jsonObject.getString("partnerid");
                                            String prepayid = jsonObject.getString("prepayid");
                                            String noncestr = jsonObject.getString("noncestr");
                                            String timestamp = jsonObject.getString("timestamp");
                                            String sign = jsonObject.getString("sign");
                                            String packagevalue = jsonObject.getString("package");

                                            // Creates the WeChat API object if the application has
                                            // not already done so, and stores it in the static
                                            // field so later calls reuse it.
                                            if(DemoApplication.api==null) {
                                                DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                                            }

                                            // Without the WeChat app installed, no request is sent
                                            // and only a toast is shown.
                                            if(!DemoApplication.api.isWXAppInstalled()){
                                                Toast.makeText(context,"您手机尚未安装微信，请安装后再登录",Toast.LENGTH_SHORT).show();
                                            }else {
                                                Log.e("===appid",appid);
                                                PayReq request = new PayReq();
                                                request.appId = appid;
                                                request.partnerId = partnerid;
                                                request.prepayId= prepayid;
                                                request.packageValue = packagevalue;
                                                request.nonceStr= noncestr;
                                                request.timeStamp= timestamp;
                                                request.sign= sign;
                                                // Nothing in this class waits for the WeChat result;
                                                // the listener returns as soon as the request is
                                                // handed to the SDK.
                                                DemoApplication.api.sendReq(request);
                                            }
                                        }else{
                                            Toast.makeText(context,jo1.getString("msg"),Toast.LENGTH_SHORT).show();
                                        }
                                    }catch (Exception e){
                                        Log.e("===wxpay","error1");
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .error(new Error() {
                                @Override
                                public void Error(Object... objects) {
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .get();
                 }
                }
        });
        // Loads the order once here; onResume calls init again, so on first start the order
        // request is sent twice.
        init();
    }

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
            default:
                break;
        }
    }

    /**
     * Posts the stored token, the user id, school id "52" and lesson_id to Order/order_info. On
     * code "1" it parses the nested data JSON string, shows the name, order number and both fees,
     * saves id into order_id and enables the pay button. Any other code leaves the screen
     * unchanged with no message. Parse errors and request failures show the network error toast.
     */
    private void init() {
        new HttpBuilder("Order/order_info")
                .isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "52")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===order_info", model);
                        try {
                            JSONObject jo = new JSONObject(model);
                            if (jo.getString("code").equals("1")) {
                                JSONObject jsonObject = new JSONObject(jo.getString("data"));
                                pay_tv_name.setText(jsonObject.getString("name"));
                                pay_tv_number.setText(jsonObject.getString("order_id"));
                                pay_tv_order_fee.setText(jsonObject.getString("total_fee"));
                                pay_tv_pay_fee.setText(jsonObject.getString("pay_fee"));
                                order_id = jsonObject.getString("id");
                                pay_btn_pay.setEnabled(true);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... objects) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }


    /*****
     * 支付宝支付结果
     ********/

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Created as a field with the activity, so it runs on the UI thread, where the Alipay
        // result can update the UI and call finish. Only what == 2, which pay posts, is handled.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Log.e("===Pay===", String.valueOf(msg.what));
                    // 支付宝
                    @SuppressWarnings("unchecked")
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===", "支付成功");
                        Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
                        // On status 9000 it sends two broadcasts whose actions are the strings
                        // OrderActivity and LessonDetailsTowActivity, for any receivers registered
                        // on those actions, then closes this screen. On any other status the user
                        // stays here and can press pay again.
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
                default:
                    break;
            }
        }
    };

    /**
     * Starts a new thread on each call because PayTask.payV2 blocks until the Alipay flow ends.
     * The thread then forwards the result map as message 2 to handler.
     */
    private void pay(final String orderInfo) {
        // 完整的符合支付宝参数规范的订单信息
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                // Sending through the handler moves result processing off this worker thread,
                // because toasts and finish must run on the UI thread.
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the order each time the screen returns to the foreground, for example after the
        // user leaves the WeChat or Alipay app.
        init();
    }
}
