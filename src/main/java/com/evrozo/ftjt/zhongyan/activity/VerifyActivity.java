/*
 * Second step of phone login: the user enters the SMS code sent to the number passed in the
 * "mobile" extra. Once the code view reports a complete code, it is posted with mobile_token to
 * Login/verifyCode. On success the user id, access token and type are saved in USER_INFO, RongIM
 * is connected with the returned token, and the screen closes. The resend link calls sendSmS(),
 * which replaces mobile_token, and starts a Timer whose MyTask counts resend_time down once a
 * second before enabling the link again. onDestroy cancels any running timer.
 */
package com.evrozo.ftjt.zhongyan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jyn.vcview.VerificationCodeView;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zhongyan.DemoApplication;
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.util.Utils;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerifyActivity extends BaseActivity {

    private ImageView verify_close_image_view; //关闭验证界面
    private VerificationCodeView verify_code_view; // 验证码输入
    private TextView mobile_number_text_view; //接受验证码的手机号码
    private TextView resend_sms_text_view; //是否重新发送验证码
    private TextView verify_error_text_view;  //收到验证码错误提示
    private String mobile; //电话号码
    /**
     * Starts from the "mobile_token" extra and is replaced on each successful resend; verifyCode
     * is sent whichever token is current.
     */
    private String mobile_token; //验证码令牌
    private SharedPreferences sharedPreferences;
    private SharedPreferences database;
    private Context context;
    /**
     * Created anew on each resend tap; cancelled when the countdown ends or the activity is
     * destroyed.
     */
    Timer timer = null;
    /**
     * Seconds left in the resend countdown; set back to 20 when the countdown finishes.
     */
    private int resend_time = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        context = this;
        mobile = getIntent().getStringExtra("mobile");
        mobile_token = getIntent().getStringExtra("mobile_token");
        mobile_number_text_view = (TextView) findViewById(R.id.mobile_number_text_view);
        mobile_number_text_view.setText("验证码已经发送至 +86 " + mobile);
        verify_error_text_view = (TextView) findViewById(R.id.verify_error_text_view);
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        verify_code_view = (VerificationCodeView) findViewById(R.id.verify_code_view);

        resend_sms_text_view = (TextView) findViewById(R.id.resend_sms_text_view);
        verify_close_image_view = (ImageView) findViewById(R.id.verify_close_image_view);
        verify_close_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After closing this screen, a fresh MobileLoginActivity is started, so the user
                // returns to number entry.
                finish();
                Intent intent = new Intent(VerifyActivity.this, MobileLoginActivity.class);
                startActivity(intent);
            }
        });

        resend_sms_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //20秒后是可以重获验证码的
                timer = new Timer();
                // Disabling the link before scheduling stops a second tap from starting another
                // timer while one is running.
                resend_sms_text_view.setEnabled(false);
                MyTask task = new MyTask();
                sendSmS();
                // First tick after one second, then one tick per second.
                timer.schedule(task, 1000, 1000);
            }
        });


        verify_code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                if (content.equals("1106")) {
                    finish();
                }
                Utils.showProgressDialog(VerifyActivity.this.context);
                new HttpBuilder("Login/verifyCode")
                        .params("mobile", VerifyActivity.this.mobile)
                        .params("code", content)
                        .params("token", mobile_token)
                        .params("school_id", "51")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    if (jsonObject.getString("code").equals("1")) {
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        JSONObject user_info = new JSONObject(data.getString("user_info"));
                                        String rong_token = user_info.getString("rong_token");
                                        // On code "1", user_id, access_token and the user type
                                        // come from the response, and the mobile number is stored
                                        // as NICKNAME. RONG_TOKEN is stored empty; the rong_token
                                        // read above is used only for the RongIM.connect call.
                                        SharedPreferences.Editor editor = VerifyActivity.this.sharedPreferences.edit();
                                        editor.putString("USER_ID", data.getString("user_id"));
                                        editor.putString("ACCESS_TOKEN", data.getString("access_token"));
                                        editor.putString("NICKNAME", VerifyActivity.this.mobile);
                                        editor.putString("RONG_TOKEN", "");
                                        editor.putString("USER_TYPE", user_info.getString("type"));
                                        editor.commit();

                                        DemoApplication application = (DemoApplication) getApplication();
                                        // Connection results go to the application's
                                        // connectCallback; finish() does not wait for them.
                                        RongIM.connect(rong_token, application.connectCallback);
                                        finish();
                                    } else {
                                        Log.e("===msg===", jsonObject.getString("msg"));
                                        // A server rejection shows its "msg" in the error text;
                                        // request errors are only logged and leave the text
                                        // unchanged.
                                        verify_error_text_view.setText(jsonObject.getString("msg"));

                                    }
                                } catch (Exception e) {
                                    Log.e("=modelERROR==", "" + e.getMessage());
                                    verify_error_text_view.setText("网络访问错误");
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... values) {
                                Utils.closeDialog();
                                Log.e("==error=", values.toString());
                                for (int i = 0; i < values.length; i++) {
                                    Log.e("==error=", values[i] + "");
                                }
                            }
                        })
                        .post();
            }
        });

    }

    /**
     * Posts the mobile number and school "51" to Login/getSmsCode. Code "0" shows the server's msg
     * in red; any other code takes data.token as the new mobile_token. Parse errors are only
     * logged, and request errors show a toast.
     */
    private void sendSmS() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Login/getSmsCode")
                .params("mobile", mobile)
                .params("school_id", "51")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject m = new JSONObject(model);
                            if (m.getString("code").equals("0")) {

                                verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                                verify_error_text_view.setText(m.getString("msg"));
                            } else {
                                JSONObject data = new JSONObject(m.getString("data"));
                                String my_mobile_token = data.getString("token");
                                mobile_token = my_mobile_token;
                            }
                        } catch (Exception e) {
                            Log.e("=modelERROR==", e.getMessage());
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }

    /**
     * Runs on the Timer thread but does its work through runOnUiThread, because it changes views
     * and resend_time, which the UI thread also uses. Starting from 20, the first tick shows 19
     * and the twentieth shows 0. The twenty-first takes resend_time to -1, re-enables the link,
     * shows "重新发送", resets the count to 20 and cancels the timer, so the link stays locked for
     * about 21 seconds.
     */
    class MyTask extends java.util.TimerTask {

        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    resend_time--;
                    resend_sms_text_view.setText("请在" + resend_time + "秒后重新发送");
                    resend_sms_text_view.setTextColor(getResources().getColor(R.color.red));
                    if (resend_time < 0) {
                        resend_sms_text_view.setEnabled(true);
                        resend_sms_text_view.setText("重新发送");
                        resend_sms_text_view.setTextColor(getResources().getColor(R.color.gray));
                        resend_time = 20;
                        timer.cancel();
                    }
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }
}
