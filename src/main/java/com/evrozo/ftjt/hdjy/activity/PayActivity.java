/*
 * Lets the user pay for one lesson order by Alipay or WeChat. onCreate reads lesson_id from the
 * intent and calls init, which posts to Order/order_info and fills the order fields and order_id;
 * init runs again on every resume. Tapping a payment row sets Payment. The pay button then asks
 * the server for payment data for order_id. For Alipay, the returned string goes to pay, which
 * runs the blocking SDK call on a worker thread and posts the result map to handler on the main
 * thread. For WeChat, a PayReq is built and sent through the shared DemoApplication.api.
 */
package com.evrozo.ftjt.hdjy.activity;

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
import com.evrozo.ftjt.hdjy.DemoApplication;
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.util.AlipayResult;

import java.util.Map;

import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {




    private LinearLayout ll_pay_ali;
    private LinearLayout ll_pay_wx;
    private ImageView pay_iv_ali, pay_iv_wx;
    /**
     * Current choice read by the pay button. It starts at 0, so the WeChat path runs if no row is
     * tapped. Only onClick changes it, and only to 0 or 1, so exactly one of the two request
     * branches runs per tap.
     */
    private int Payment = 0;                            //支付方式（支付宝=1，微信=0）
    private TextView pay_tv_name;
    private TextView pay_tv_number;
    private TextView pay_tv_order_fee;
    private TextView pay_tv_pay_fee;
    private Button pay_btn_pay;
    private String lesson_id;
    /**
     * Holds the server's "id" field from order_info, not its "order_id" field, which is only
     * displayed in pay_tv_number. It stays null until init succeeds, and both pay requests send it
     * as order_id.
     */
    private String order_id;
    private SharedPreferences sharedPreferences;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle("购买课程");
        sharedPreferences = getSharedPreferences("USER_INFO", 0);
        // Read once per creation and captured as final, so both pay requests in the listener below
        // send the same school_id.
        final String school_id = sharedPreferences.getString("46", "46");
        lesson_id = getIntent().getStringExtra("lesson_id");
        ll_pay_ali = (LinearLayout) findViewById(R.id.pay_ll_ali);
        ll_pay_ali.setOnClickListener(this);
        ll_pay_wx = (LinearLayout) findViewById(R.id.pay_ll_wx);
        ll_pay_wx.setOnClickListener(this);
        pay_iv_ali = (ImageView) findViewById(R.id.pay_iv_ali);
        pay_iv_wx = (ImageView) findViewById(R.id.pay_iv_wx);
        pay_tv_name = (TextView)findViewById(R.id.pay_tv_name);
        pay_tv_number = (TextView)findViewById(R.id.pay_tv_number);
        pay_tv_order_fee = (TextView)findViewById(R.id.pay_tv_order_fee);
        pay_tv_pay_fee = (TextView)findViewById(R.id.pay_tv_pay_fee);
        pay_btn_pay = (Button)findViewById(R.id.pay_btn_pay);
        pay_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("===pay",order_id);
                Log.e("===Payment",Payment+"");
                if (Payment==1){
                    // Alipay branch: a GET to Pay/alipay whose success hands the response to pay.
                    // A network error logs each errorInfo item and shows a toast.
                    new HttpBuilder("Pay/alipay")
                            .isConnected(context)
                            .params("order_id",order_id)
                            .params("school_id",school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try{
                                        // The response's "data" string goes unchanged to payV2 as
                                        // the order string. "code" is not checked on this path;
                                        // a parse error is shown to the user.
                                        JSONObject jsonObject = new JSONObject(model);
                                        String data = jsonObject.getString("data");
                                        Log.e("===KEY===",data);
                                        pay(data);
                                    }catch (Exception e){
                                        Toast.makeText(context,"网络访问错误",Toast.LENGTH_SHORT).show();
                                    }

                                }
                            })
                            .error(new Error() {
                                @Override
                                public void Error(Object... errorInfo) {
                                    for(int i= 0;i<errorInfo.length;i++){
                                        String error  = errorInfo[i].toString();
                                        Log.e("王小明",error+"");
                                    }
                                    Toast.makeText(context,"网络访问错误",Toast.LENGTH_SHORT).show();
                                }
                            })
                            .get();
                }
                if (Payment==0){
                    // WeChat branch: a GET to Pay/wxpay. Only code "1" builds a payment request;
                    // any other code shows the server's msg as a toast. A missing key or bad JSON
                    // falls into the catch and shows the generic network error.
                    new HttpBuilder("Pay/wxpay")
                            .isConnected(context)
                            .params("order_id",order_id)
                            .params("school_id",school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try{
                                        JSONObject object = new JSONObject(model);
                                        if(object.getString("code").equals("1")){
                                            // Calling getString and then parsing again accepts
                                            // data either as a nested object or as JSON text
                                            // inside a string, because org.json's getString turns
                                            // an object into its JSON text.
                                            JSONObject data=new JSONObject(object.getString("data"));
                                            String appid=data.getString("appid");
                                            String partnerid = data.getString("partnerid");
                                            String prepayid = data.getString("prepayid");
                                            String noncestr = data.getString("noncestr");
                                            String timestamp = data.getString("timestamp");
                                            String sign = data.getString("sign");
                                            String packageStr = data.getString("package");

                                            // APP_ID    微信开放平台审核通过的应用appid
                                            if (DemoApplication.api == null) {
                                                DemoApplication.api = WXAPIFactory.createWXAPI(context, "WX_APP_ID", true);
                                            }

                                            if(!DemoApplication.api.isWXAppInstalled()){
                                                Toast.makeText(context, "您手机尚未安装微信，请安装后再登录",Toast.LENGTH_SHORT).show();
                                            }else{
                                                Log.e("===appid",appid);
                                                // All seven fields, sign included, come straight
                                                // from the server response, so the client does no
                                                // signing. sendReq only hands the request to the
                                                // WeChat app; its result does not come back through
                                                // this activity's handler, which serves only the
                                                // Alipay path.
                                                final PayReq req = new PayReq();
                                                req.appId = appid;
                                                req.partnerId = partnerid;
                                                req.prepayId = prepayid;
                                                req.packageValue = packageStr;
                                                req.nonceStr = noncestr;
                                                req.timeStamp = timestamp;
                                                req.sign = sign;
                                                DemoApplication.api.sendReq(req);

                                            }
                                        }else{
                                            Toast.makeText(context,object.getString("msg"),Toast.LENGTH_SHORT).show();
                                        }
                                    }catch (Exception e){
                                        Log.e("===wxpay","error1");
                                        Toast.makeText(context,"网络访问错误",Toast.LENGTH_SHORT).show();
                                    }

                                }
                            })
                            .error(new Error() {
                                @Override
                                public void Error(Object... errorInfo) {
                                    Toast.makeText(context,"网络访问错误",Toast.LENGTH_SHORT).show();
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
        Log.e("===pay===",String.valueOf(v.getId()));
        switch (v.getId()){
            case R.id.pay_ll_ali:
                // The selected row gets the radio drawable and the other row gets radio_, so the
                // two images always show one choice, matching Payment.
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
     * Posts the stored access token and user id with lesson_id. On code "1" it parses the nested
     * data object, fills name, order number, total fee and pay fee, stores id in order_id and
     * enables the pay button. Any other code changes nothing and shows nothing; parse failures
     * show the network error toast.
     */
    private void init(){
        new HttpBuilder("Order/order_info")
                .isConnected(PayActivity.this)
                .params("token",sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id",sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id","46")
                .params("lesson_id",lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===order_info",model);
                        try{
                            JSONObject jsonObject = new JSONObject(model);
                            if(jsonObject.getString("code").equals("1")){
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                pay_tv_name.setText(data.getString("name"));
                                pay_tv_number.setText(data.getString("order_id"));
                                pay_tv_order_fee.setText(data.getString("total_fee"));
                                pay_tv_pay_fee.setText(data.getString("pay_fee"));
                                order_id = data.getString("id");
                                pay_btn_pay.setEnabled(true);
                            }
                        }catch (Exception e){
                            Toast.makeText(context,"网络访问错误",Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... errorInfo) {
                        Toast.makeText(context,"网络访问错误",Toast.LENGTH_SHORT).show();
                    }
                })
                .post();

    }



    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
     * travels back as a Message with what 2, because the toasts, broadcasts and finish in handler
     * must run on the main thread.
     */
    private void pay(final String orderInfo){
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String,String> result = alipay.payV2(orderInfo,true);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 启动支付线程
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }



    /**
     * Built while the activity is constructed on the main thread, so it is bound to the main
     * looper and handleMessage runs there. Only what 2 is handled; other codes fall through the
     * switch with no effect.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 2:
                    Log.e("===Pay===",String.valueOf(msg.what));
                    AlipayResult alipayResult = new AlipayResult((Map<String,String>)msg.obj);
                    alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();
                    // Only resultStatus "9000" counts as success. Any other value goes to the
                    // failure toast, and the screen stays open so the user can pay again.
                    if(TextUtils.equals(resultStatus,"9000")){
                        Log.e("===前端检测===","支付成功");
                        Toast.makeText(context,"支付成功",Toast.LENGTH_LONG).show();
                        // Two implicit broadcasts with these action strings let any registered
                        // receivers know the payment went through, before this screen closes.
                        Intent orderActivity = new Intent("OrderActivity");
                        sendBroadcast(orderActivity);
                        Intent lessonDetailsTowActivity = new Intent("LessonDetailsTowActivity");
                        sendBroadcast(lessonDetailsTowActivity);
                        finish();
                    }else{
                        Log.e("===前端检测===","支付失败");
                        Toast.makeText(context,"支付失败",Toast.LENGTH_LONG).show();
                    }


            }
        }
    };



    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the order whenever the screen comes back to the front, such as after returning
        // from a payment app. On first launch this runs right after onCreate, so order_info is
        // requested twice.
        init();
    }
}
