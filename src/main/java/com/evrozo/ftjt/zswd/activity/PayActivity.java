/*
 * Loads one lesson order and lets the user pay it by Alipay or WeChat. init posts the lesson id
 * with the stored token and user id, fills the name, number and fee views, and keeps the server's
 * order id in order_id. It runs on create and again on every resume. Tapping a payment row sets
 * Payment, and the pay button reads it. For Alipay it fetches an order string and hands it to pay,
 * which runs the SDK off the main thread and reports to handler. For WeChat it fetches prepay
 * fields and sends them through the shared API held in DemoApplication.
 */
package com.evrozo.ftjt.zswd.activity;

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
import com.evrozo.ftjt.zswd.DemoApplication;
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.util.AlipayResult;

import java.util.Map;

import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set only in init's success callback, from the reply's "id" field rather than its "order_id"
     * field (that one is only displayed). It is null until that reply arrives, and both payment
     * requests send it.
     */
    private String order_id;
    private String lesson_id;
    private Button pay_btn_pay;
    private TextView pay_tv_name,pay_tv_number,pay_tv_order_fee,pay_tv_pay_fee;

    private ImageView pay_iv_ali,pay_iv_wx;
    private LinearLayout ll_pay_ali,ll_pay_wx;
    //支付类型
    private int Payment=0;
    //用来读取app里面的内容
    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        //设置标题
        setTitle("购买课程");
        //获取app的数据
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        // Read from preferences under the key "48", with the same string as the fallback. It is
        // final so the anonymous click listener below can capture it; init sends the literal "48"
        // instead.
        final String school_id = sharedPreferences.getString("48", "48");
        // Comes from the launching intent's "lesson_id" extra and is sent by init to the
        // order-info request.
        lesson_id=getIntent().getStringExtra("lesson_id");

        ll_pay_ali=(LinearLayout)findViewById(R.id.pay_ll_ali);
        ll_pay_ali.setOnClickListener(this);
        ll_pay_wx=(LinearLayout)findViewById(R.id.pay_ll_wx);
        ll_pay_wx.setOnClickListener(this);

        pay_iv_ali=findViewById(R.id.pay_iv_ali);
        pay_iv_wx=findViewById(R.id.pay_iv_wx);

        pay_tv_name=(TextView)findViewById(R.id.pay_tv_name);
        pay_tv_number=(TextView)findViewById(R.id.pay_tv_number);
        pay_tv_order_fee=(TextView)findViewById(R.id.pay_tv_order_fee);
        pay_tv_pay_fee=(TextView)findViewById(R.id.pay_tv_pay_fee);
        pay_btn_pay=(Button)findViewById(R.id.pay_btn_pay);
        // Branches on Payment, which onClick only ever sets to 1 (Alipay) or 0 (WeChat), so at
        // most one of the two requests runs. Payment starts at 0, so WeChat is used if the user
        // never taps a row.
        pay_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("===pay",order_id);
                Log.e("===Payment",""+Payment);
                //如果是支付宝支付的话,先获取key
                if(Payment == 1){
                    new HttpBuilder("Pay/alipay")
                            .isConnected(context)      //判断网络
                            .params("order_id",order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {
                                        // The reply's "data" string goes to pay unchanged as the
                                        // Alipay order info, with no check of "code" as the WeChat
                                        // branch does. A missing "data" field throws and ends in
                                        // the network toast.
                                        JSONObject jsonObject=new JSONObject(model);
                                        String data=jsonObject.getString("data");
                                        Log.e("===KEY===",data);
                                        pay(data);
                                    }catch(Exception e){
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).error(new Error() {
                        @Override
                        public void Error(Object... error) {
                            for(int i=0;i<error.length;i++){
                                String as=error[i].toString();
                                Log.e("王晓丽",""+as);
                            }
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).get();
                }
                //如果是微信支付的话，先去获取数据然后进行支付
                if(Payment == 0){
                    new HttpBuilder("Pay/wxpay")
                            .isConnected(context)      //判断网络
                            .params("order_id",order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {
                                        JSONObject jsonObject=new JSONObject(model);
                                        // Only code "1" counts as success; any other code shows
                                        // the server's "msg" instead.
                                        if(jsonObject.getString("code").equals("1")){
                                            // "data" holds JSON as a string, so it is parsed a
                                            // second time. Its seven fields map one to one onto
                                            // PayReq, with "package" going to packageValue.
                                            JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                                            String appid=jsonObject1.getString("appid");
                                            String partnerid=jsonObject1.getString("partnerid");
                                            String prepayid=jsonObject1.getString("prepayid");
                                            String noncestr=jsonObject1.getString("noncestr");
                                            String timeStamp=jsonObject1.getString("timestamp");
                                            String sign=jsonObject1.getString("sign");
                                            String packageValue=jsonObject1.getString("package");
                                            // The WeChat API object is created lazily and kept in
                                            // the static DemoApplication.api, so later payments
                                            // reuse it.
                                            if (DemoApplication.api == null) {
                                                DemoApplication.api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER",true);
                                            }
                                            // Nothing is sent when WeChat is missing; the order
                                            // stays unpaid and the screen stays open.
                                            if (!DemoApplication.api.isWXAppInstalled()) {
                                                Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                            }else {
                                                Log.e("===appid",appid);
                                                PayReq request = new PayReq();
                                                request.appId = appid;
                                                request.partnerId = partnerid;
                                                request.prepayId= prepayid;
                                                request.packageValue = packageValue;
                                                request.nonceStr= noncestr;
                                                request.timeStamp= timeStamp;
                                                request.sign= sign;
                                                // sendReq only hands the request to WeChat; this
                                                // class handles no WeChat result, and onResume
                                                // reloading the order is what refreshes the screen
                                                // afterwards.
                                                DemoApplication.api.sendReq(request);
                                            }
                                        }else {
                                            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                        }
                                    }catch(Exception e){
                                        Log.e("===wxpay","error1");
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).error(new Error() {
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

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {

                    Log.e("===Pay===",String.valueOf(msg.what) );
                    // Wraps the SDK's result map to read its status and result strings.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===", "支付成功");
                        Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
                        //刷新订单列表
                        Intent order_intent=new Intent("OrderActivity");
                        sendBroadcast(order_intent);

                        Intent ltd_intent=new Intent("LessonDetailsTowActivity");
                        sendBroadcast(ltd_intent);
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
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
     * Handles only the two payment rows, because the pay button has its own listener. The chosen
     * row's image gets the radio drawable, the other gets radio_, and Payment becomes 1 for Alipay
     * or 0 for WeChat.
     */
    @Override
    public void onClick(View view) {
        Log.e("===pay===",String.valueOf(view.getId()));
        switch (view.getId()){
            case R.id.pay_ll_ali:
                pay_iv_wx.setBackgroundResource(R.drawable.radio_);
                pay_iv_ali.setBackgroundResource(R.drawable.radio);
                Payment=1;
                break;
            case R.id.pay_ll_wx:
                pay_iv_wx.setBackgroundResource(R.drawable.radio);
                pay_iv_ali.setBackgroundResource(R.drawable.radio_);
                Payment=0;
                break;
            default:
                break;
        }
    }

    /**
     * Posts the token, user id, a fixed school id and lesson_id; a missing preference falls back
     * to its own key name as the value. On code "1" it parses the nested data, fills four
     * TextViews, stores order_id and enables the pay button. Other codes change nothing and show
     * nothing. It is called from both onCreate and onResume, so the first display sends two
     * requests.
     */
    private void init(){
        new HttpBuilder("Order/order_info")
                .isConnected(this)      //判断网络
                .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id", "48")
                .params("lesson_id",lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===order_info",model);
                        try {
                            JSONObject jsonObject=new JSONObject(model);
                            if(jsonObject.getString("code").equals("1")){
                                JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                                pay_tv_name.setText(jsonObject1.getString("name"));
                                pay_tv_number.setText(jsonObject1.getString("order_id"));
                                pay_tv_order_fee.setText(jsonObject1.getString("total_fee"));
                                pay_tv_pay_fee.setText(jsonObject1.getString("pay_fee"));
                                order_id=jsonObject1.getString("id");
                                pay_btn_pay.setEnabled(true);
                            }
                        }catch(Exception e){
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... error) {
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }
    /**
     * payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread. The result
     * goes back through handler with what 2 because the toast, the broadcasts and finish must run
     * on the main thread.
     */
    private void pay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what =2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }//支付宝支付

    /**
     * Reloads the order each time the screen comes back, for example after returning from WeChat,
     * so the fees and order_id match the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        init();
    }
}
