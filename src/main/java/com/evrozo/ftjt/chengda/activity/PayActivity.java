/*
 * Shows the order for one lesson and pays it through WeChat Pay or Alipay. init posts
 * Order/order_info with the stored token and user id plus the lesson_id extra, fills the four text
 * views and keeps the response's id as order_id, which both payment requests send. The two option
 * rows set Payment, and the pay button then fetches payment parameters from Pay/wxpay or
 * Pay/alipay. WeChat parameters go to the shared IWXAPI as a PayReq. Alipay order info goes to
 * payV2 on a worker thread, whose result returns through handler; on status 9000 the screen sends
 * two broadcasts and finishes.
 */
package com.evrozo.ftjt.chengda.activity;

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
import com.evrozo.ftjt.chengda.DemoApplication;
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.util.AlipayResult;

import java.util.Map;

import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_pay_ali, ll_pay_wx;
    private ImageView pay_iv_ali, pay_iv_wx;
    /**
     * Selected method: 0 is WeChat Pay and 1 is Alipay. It starts at 0, so WeChat is used when
     * neither row has been tapped, and onClick only ever writes 0 or 1.
     */
    private int Payment = 0;
    private TextView pay_tv_name, pay_tv_number, pay_tv_order_fee, pay_tv_pay_fee;
    private Button pay_btn_pay;
    private SharedPreferences sharedPreferences;

    /**
     * lesson_id comes from the launching intent and is sent to order_info. order_id stays null
     * until order_info succeeds. It then holds the response's id field, not the order number shown
     * on screen.
     */
    private String lesson_id, order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle("购买课程");
        // Mode 0 is MODE_PRIVATE. The school id is read once here and captured as a final local,
        // so the pay button's listener can send it with either payment request.
        sharedPreferences = getSharedPreferences("USER_INFO", 0);
        final String school_id = sharedPreferences.getString("04", "04");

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
                // Payment holds a single value, so at most one of the two blocks below runs per
                // tap. Both send order_id and school_id through the builder's get().
                if (Payment == 1) {
                    HttpBuilder builder = new HttpBuilder("Pay/alipay");
                    builder.isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        // The "data" string goes to payV2 unchanged as the Alipay
                                        // order info. A response without "data" is caught below
                                        // and shows an error.
                                        String data = jsonObject.getString("data");
                                        Log.e("===KEY===", data);
                                        pay(data);
                                    } catch (Exception e) {
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... values) {
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    for (int i = 0; i < values.length; i++) {
                                        String as = values[i].toString();
                                        Log.e("李华", as + "");
                                    }
                                }
                            })
                            .get();
                }
                if (Payment == 0) {
                    HttpBuilder builder = new HttpBuilder("Pay/wxpay");
                    builder.isConnected(context)
                            .params("order_id", order_id)
                            .params("school_id", school_id)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        // Code "1" means the server prepared a WeChat order; any
                                        // other code shows the server's msg text instead.
                                        if (code.equals("1")) {
                                            // data is read with getString and parsed again, which
                                            // accepts it either as a nested JSON object or as JSON
                                            // text inside a string.
                                            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                            String appid = jsonObject1.getString("appid");
                                            String partnerid = jsonObject1.getString("partnerid");
                                            String prepayid = jsonObject1.getString("prepayid");
                                            String noncestr = jsonObject1.getString("noncestr");
                                            String timestamp = jsonObject1.getString("timestamp");
                                            String sign = jsonObject1.getString("sign");
                                            String packageStr = jsonObject1.getString("package");

                                            // The IWXAPI is created lazily and stored on
                                            // DemoApplication, so later payments reuse it. The
                                            // third argument asks the SDK to check the app
                                            // signature.
                                            if (DemoApplication.api == null) {
                                                // 通过WXAPIFactory工厂，获取IWXAPI的实例
                                                DemoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
                                            }
                                            // Checked before the request is built: without WeChat
                                            // installed the user only sees a toast and nothing is
                                            // sent.
                                            boolean isWXAppInstalled = DemoApplication.api.isWXAppInstalled();
                                            if (!isWXAppInstalled) {
                                                // 未安装微信
                                                Toast.makeText(context, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Log.e("===appid", appid);
                                                // Each PayReq field is copied unchanged from the
                                                // server response. The key "package" fills
                                                // packageValue because package is a Java keyword and
                                                // cannot be a field name.
                                                PayReq request = new PayReq();
                                                request.appId = appid;
                                                request.partnerId = partnerid;
                                                request.prepayId = prepayid;
                                                request.packageValue = packageStr;
                                                request.nonceStr = noncestr;
                                                request.timeStamp = timestamp;
                                                request.sign = sign;
                                                // sendReq only hands the request to WeChat; nothing
                                                // in this class reads the payment outcome.
                                                DemoApplication.api.sendReq(request);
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

    /**
     * The two option rows share this listener; the pay button has its own anonymous listener set
     * in onCreate.
     */
    @Override
    public void onClick(View v) {
        Log.e("===pay===", v.getId() + "");
        switch (v.getId()) {
            case R.id.pay_ll_ali:

                // The chosen row's icon gets radio and the other gets radio_, so the two icons
                // always show opposite drawables.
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
     * Runs from onCreate and again from every onResume, so the order and order_id are refreshed
     * whenever the screen returns; on the first launch the request goes out twice. A code other
     * than "1" leaves the views and order_id untouched and shows no message. A parse failure or a
     * network error shows a toast.
     */
    private void init() {
        HttpBuilder builder = new HttpBuilder("Order/order_info");
        builder.isConnected(this)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "04")
                .params("lesson_id", lesson_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("===order_info", model);
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            if (code.equals("1")) {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                pay_tv_name.setText(jsonObject1.getString("name"));
                                // The visible order number and the id used for payment come from
                                // different fields. With {"id":"57","order_id":"A100"} the screen
                                // shows A100 while order_id becomes 57, and 57 is what Pay/alipay
                                // and Pay/wxpay receive.
                                pay_tv_number.setText(jsonObject1.getString("order_id"));
                                pay_tv_order_fee.setText(jsonObject1.getString("total_fee"));
                                pay_tv_pay_fee.setText(jsonObject1.getString("pay_fee"));
                                order_id = jsonObject1.getString("id");
                                // The button is enabled here, after order_id has been set.
                                pay_btn_pay.setEnabled(true);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "订单信息加载失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Toast.makeText(context, "订单信息加载失败", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }

    /**
     * info is the data string returned by Pay/alipay and reaches payV2 unchanged. Each call starts
     * a new thread.
     */
    private void pay(final String info) {
        // 支付宝支付需在子线程中调用，结果通过handler返回
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                // payV2 blocks until the Alipay flow ends and returns its result fields as a map.
                Map<String, String> result = alipay.payV2(info, true);

                Message msg = new Message();
                // what = 2 is the only value the handler acts on; it ignores any other value.
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during field initialisation on the main thread with no explicit Looper, so
     * handleMessage runs on the main thread. Showing a Toast, sending broadcasts and calling
     * finish are allowed there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Log.e("===Pay===", msg.what + "");

                    // Of the wrapped result, only resultStatus decides what happens next.
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();

                    // Only "9000" counts as success. Any other status, or a null one
                    // (TextUtils.equals returns false for it), shows the failure toast and keeps
                    // the screen open so the user can pay again.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===前端检测===", "支付成功");
                        Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
                        // Two broadcasts with the action strings "OrderActivity" and
                        // "LessonDetailsTowActivity" go out before finish, so any receiver
                        // registered for those actions learns of the payment.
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

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }
}
