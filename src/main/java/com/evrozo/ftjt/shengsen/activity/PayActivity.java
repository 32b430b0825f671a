/*
 * Shows the order summary for one lesson and pays it through Alipay or WeChat Pay. init() posts
 * the lesson id with the stored token and user id to "Order/order_info", fills the labels and
 * keeps the order's "id" in order_id. The pay button later sends order_id and school_id to
 * "Pay/alipay" or "Pay/wxpay". The two radio rows set Payment, which picks the route. Alipay runs
 * PayTask on a worker thread and passes the result map back to the main thread through handler.
 * WeChat gets a PayReq through the shared DemoApplication.api, and init() runs in both onCreate
 * and onResume.
 */
package com.evrozo.ftjt.shengsen.activity;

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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evrozo.ftjt.shengsen.DemoApplication;
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.util.AlipayResult;

import java.util.Map;

import org.json.JSONObject;

public class PayActivity extends  BaseActivity implements View.OnClickListener {

    /**
     * Message.what tag for Alipay results, and the only value that handler acts on.
     */
    private static final int SDK_PAY_FLAG = 2;

    private LinearLayout ll_pay_ali;
    private LinearLayout ll_pay_wx;
    /**
     * Chosen route: 0 is WeChat, the default, and 1 is Alipay. Only onClick changes it, and the
     * pay button checks for exactly these two values.
     */
    private int Payment = 0;
    private ImageView pay_iv_ali;
    private ImageView pay_iv_wx;
    private TextView pay_tv_name;
    private TextView pay_tv_number;
    private TextView pay_tv_order_fee;
    private TextView pay_tv_pay_fee;
    private Button pay_btn_pay;
    private SharedPreferences sharedPreferences;
    private String lesson_id;
    /**
     * Server-side order id, set only by a successful init() response and sent by both pay routes.
     */
    private String order_id;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle("购买课程");

        // Same "USER_INFO" store that VerifyActivity fills with USER_ID and ACCESS_TOKEN at login;
        // init() reads those keys from it.
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);

        // Read under the key "57" with "57" as the default. It is final so the anonymous click
        // listener below can capture it, while init() sends the literal "57" instead.
        final  String school_id  = sharedPreferences.getString("57","57");

        lesson_id = getIntent().getStringExtra("lesson_id");
        ll_pay_ali = (LinearLayout)findViewById(R.id.pay_ll_ali);
        ll_pay_ali.setOnClickListener(this);
        ll_pay_wx = (LinearLayout)findViewById(R.id.pay_ll_wx);
        ll_pay_wx.setOnClickListener(this);

        pay_iv_ali = (ImageView)findViewById(R.id.pay_iv_ali);
        pay_iv_wx =(ImageView)findViewById(R.id.pay_iv_wx);

        pay_tv_name = (TextView)findViewById(R.id.pay_tv_name);
        pay_tv_number = (TextView)findViewById(R.id.pay_tv_number);
        pay_tv_order_fee = (TextView)findViewById(R.id.pay_tv_order_fee);
        pay_tv_pay_fee = (TextView)findViewById(R.id.pay_tv_pay_fee);
        pay_btn_pay = (Button)findViewById(R.id.pay_btn_pay);

        // The two checks run in order, but Payment holds a single value, so at most one pay
        // request goes out per tap.
        pay_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("===pay",order_id);
                Log.e("===Payment",""+Payment);
                if (Payment == 1) {
                    // For Alipay the server returns the signed order string in "data", and it is
                    // passed unchanged to pay(). A response without "data" ends in the catch and
                    // shows the network error toast.
                    new HttpBuilder("Pay/alipay")
                            .isConnected(context)
                            .params("order_id",order_id)
                            .params("school_id",school_id)
                            .success(new com.sunshine.retrofit.interfaces.Success() {
                                @Override
                                public void Success(String model) {
                                    try{
                                        JSONObject jsonObject = new JSONObject(model);
                                       String data = jsonObject.getString("data");
                                        Log.e("===KEY===",data);
                                        pay(data);
                                    }catch (Exception e){
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... values) {
                                    for (int i=0;i<values.length;i++){
                                        String as = values[i].toString();
                                        Log.e("李华",""+as);
                                    }
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .get();
                }
                if (Payment == 0){
                    // The WeChat route only goes on when "code" is "1".
                    new HttpBuilder("Pay/wxpay")
                            .isConnected(context)
                            .params("order_id",order_id)
                            .params("school_id",school_id)
                            .success(new com.sunshine.retrofit.interfaces.Success() {
                                @Override
                                public void Success(String model) {
                                    try{
                                        JSONObject jsonObject = new JSONObject(model);
                                        if (jsonObject.getString("code").equals("1")){

                                            // "data" holds a JSON object as a string, so it is
                                            // parsed a second time. Its seven fields map one to
                                            // one onto PayReq, with the "package" key going to
                                            // packageValue.
                                            JSONObject array = new JSONObject(jsonObject.getString("data"));
                                            String appid;
                                            String partnerid;
                                            String prepayid;
                                            String noncestr;
                                            String timestamp;
                                            String sign;
                                            String packageStr;

                                            appid = array.getString("appid");
                                            partnerid = array.getString("partnerid");
                                            prepayid = array.getString("prepayid");
                                            noncestr = array.getString("noncestr");
                                            timestamp = array.getString("timestamp");
                                            sign = array.getString("sign");
                                            packageStr = array.getString("package");

                                            // The WeChat API object is created on first use and
                                            // kept in a static field, so later payments reuse it.
                                            if (DemoApplication.api == null){
                                                DemoApplication.api  = WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID",true);
                                            }
                                            // Without the WeChat app installed the user gets a
                                            // toast and no request is sent.
                                            if (!DemoApplication.api  .isWXAppInstalled()){
                                                Toast.makeText(context,"您手机尚未安装微信，请安装后再登录",Toast.LENGTH_SHORT).show();
                                                return;
                                            }else {
                                                Log.e("===appid",appid);
                                                PayReq wx_pay_req = new PayReq();
                                                wx_pay_req.appId = appid;
                                                wx_pay_req.partnerId = partnerid;
                                                wx_pay_req.prepayId  = prepayid;
                                                wx_pay_req.packageValue = packageStr;
                                                wx_pay_req.nonceStr = noncestr;
                                                wx_pay_req.timeStamp = timestamp;
                                                wx_pay_req.sign     = sign ;
                                                // Only hands the request to WeChat; this screen does
                                                // not wait for a result, and unlike the Alipay path
                                                // nothing here finishes the activity.
                                                DemoApplication.api.sendReq(wx_pay_req);
                                            }

                                        }else{
                                            // Any code other than "1" shows the server's "msg"
                                            // text. Parse errors are logged and shown.
                                            Toast.makeText(context,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                                        }
                                    }catch (Exception e){
                                        Log.e("===wxpay","error1");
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
                            .get();
                }
            }
        });
        init();
    }

    /**
     * Swaps the radio drawables so the tapped row shows R.drawable.radio and the other shows
     * radio_, then records the route in Payment.
     */
    @Override
    public void onClick(View v) {
        Log.e("===pay===",String.valueOf( v.getId()));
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
     * Only code "1" fills the labels, stores order_id and enables the pay button. Any other code
     * changes nothing and shows no message, and parse errors show the network error toast.
     */
    private void init(){
        new HttpBuilder("Order/order_info")
                .isConnected(this)
                .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id","57")
                .params("lesson_id",lesson_id)
                .success(new com.sunshine.retrofit.interfaces.Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===order_info",model);
                        try{
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("1")){
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                pay_tv_name.setText(jsonObject1.getString("name"));
                                // The number shown to the user is the server's "order_id" field,
                                // while the id sent to the pay endpoints comes from "id" below.
                                pay_tv_number.setText(jsonObject1.getString("order_id"));
                                pay_tv_order_fee.setText(jsonObject1.getString("total_fee"));
                                pay_tv_pay_fee.setText(jsonObject1.getString("pay_fee"));
                                order_id = jsonObject1.getString("id");
                                pay_btn_pay.setEnabled(true);
                            }
                        }catch (Exception e){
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
     * Built during construction on the main thread, so messages sent from payThread are handled on
     * the UI thread, where the toasts, broadcasts and finish() must run.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Log.e("===Pay===",String.valueOf(msg.what));
                    // msg.obj is the Map returned by payV2, so the cast is unchecked.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    // The returned value is not used; only resultStatus decides the outcome.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===","支付成功");
                        Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
                        // Broadcasts the action strings "OrderActivity" and
                        // "LessonDetailsTowActivity" for any receiver registered on them, then
                        // closes this screen.
                        Intent intent = new Intent("OrderActivity");
                        sendBroadcast(intent);
                        Intent intent1 = new Intent("LessonDetailsTowActivity");
                        sendBroadcast(intent1);
                        finish();
                    } else {
                        // Any other status, including an empty or missing one, counts as failure,
                        // and the screen stays open so the user can pay again.
                        Log.e("===前端检测===","支付失败");
                        Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
            }
        }
    };


    /**
     * payV2 blocks until Alipay returns, so it runs on a new thread and sends its result to
     * handler tagged SDK_PAY_FLAG.
     */
    private void pay(final  String orderInfo ){

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 支付调用在子线程中执行
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate also calls init(), so the first showing sends the order_info request twice.
        // Returning to the screen later refreshes the order each time.
        init();
    }
}
