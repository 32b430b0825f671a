/*
 * Second step of SMS login: shows the number from the intent and checks the code typed into the
 * VerificationCodeView against Login/verifyCode with mobile, code and mobile_token. On code "1" it
 * stores the user id, access token, mobile and user type in USER_INFO, connects Rong IM with the
 * returned rong_token and finishes. The resend link calls sendSmS, which replaces mobile_token so
 * the next check uses the newest token, and starts a one-second Timer driving MyTask's countdown.
 * timer and resend_time are shared by the click handler, MyTask and onDestroy.
 */
package com.evrozo.ftjt.qhwh.activity;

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
import com.evrozo.ftjt.qhwh.DemoApplication;
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.util.Utils;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 验证码 验证码登录页面
 */
public class VerifyActivity extends BaseActivity {

    /**
     * A new Timer is made on each resend tap; it is cancelled when the countdown ends or in
     * onDestroy, and the link stays disabled meanwhile so only one runs at a time.
     */
    Timer timer;
    private SharedPreferences sharedPreferences;

    private SharedPreferences database;

    private VerificationCodeView verify_code_view;
    private TextView mobile_number_text_view;
    private TextView resend_sms_text_view;
    private TextView verify_error_text_view;
    private ImageView verify_close_image_view;

    private Context context;

    /**
     * Counts down once per MyTask tick and is set back to 20 when the countdown ends.
     */
    private int resend_time = 20; // 重发时间间隔

    private String mobile; // 电话号码
    /**
     * Starts as the intent's token and is overwritten by each successful sendSmS, so verification
     * always sends the latest one.
     */
    private String mobile_token; // token

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        context = this;
        mobile = getIntent().getStringExtra("mobile"); // 获取电话号码
        mobile_token = getIntent().getStringExtra("mobile_token"); // 获取token
        mobile_number_text_view = (TextView) findViewById(R.id.mobile_number_text_view);
        mobile_number_text_view.setText("验证码已经发送至 +86 " + mobile);
        verify_error_text_view = (TextView) findViewById(R.id.verify_error_text_view);
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        verify_code_view = (VerificationCodeView) findViewById(R.id.verify_code_view);
        resend_sms_text_view = (TextView) findViewById(R.id.resend_sms_text_view);
        verify_close_image_view = (ImageView) findViewById(R.id.verify_close_image_view);

        verify_close_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and reopens MobileLoginActivity so a different number can be
                // entered.
                finish();
                Intent intent = new Intent(VerifyActivity.this, MobileLoginActivity.class);
                startActivity(intent);
            }
        });

        resend_sms_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer = new Timer();
                resend_sms_text_view.setEnabled(false);
                MyTask myTask = new MyTask();
                sendSmS();
                // The first tick comes one second after the tap, so the label first reads 19.
                timer.schedule(myTask, 1000, 1000); // 每秒执行一次
            }
        });

        verify_code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String code) {
                if (code.equals("1106")) {
                    finish();
                }
                Utils.showProgressDialog(context);
                // The progress dialog shown above is closed in both callbacks below.
                new HttpBuilder("Login/verifyCode").params("mobile", mobile).params("code", code).params("token", mobile_token).params("school_id","47").success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject json = new JSONObject(model);
                            if (json.getString("code").equals("1")) {
                                JSONObject data = new JSONObject(json.getString("data"));

                                JSONObject user_info = new JSONObject(data.getString("user_info"));
                                String rong_token = user_info.getString("rong_token");
                                // 存储用户信息
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("USER_ID", data.getString("user_id")); // user_id
                                editor.putString("ACCESS_TOKEN", data.getString("access_token")); // token
                                editor.putString("NICKNAME", mobile); // 手机号
                                // The rong_token read above is passed straight to RongIM.connect
                                // below rather than read back from preferences.
                                editor.putString("RONG_TOKEN", ""); // 融云token
                                editor.putString("USER_TYPE", user_info.getString("type"));
                                editor.commit();

                                DemoApplication demoApplication = (DemoApplication) getApplication();
                                // The connection result goes to the callback held by the
                                // application object, not to this screen.
                                RongIM.connect(rong_token,demoApplication.connectCallback);

                                finish();
                            } else {
                                Log.e("===msg===", json.getString("msg"));
                                // The screen stays open, so the user can type another code.
                                verify_error_text_view.setText(json.getString("msg"));
                            }
                        } catch (Exception e) {
                            Log.e("=modelERROR==", "" + e.getMessage());
                            verify_error_text_view.setText("网络访问错误");
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        Log.e("==error=", error.toString());
                        for (int i = 0; i < error.length; i++) {
                            Log.e("==error=", "" + error[i]);
                        }
                    }
                }).post();
            }
        });
    }

    /**
     * 发送短信验证码请求
     */
    private void sendSmS() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Login/getSmsCode").params("mobile", mobile).params("school_id","47").success(new Success() {
            @Override
            public void Success(String model) {
                Utils.closeDialog();
                try {
                    JSONObject json = new JSONObject(model);
                    // Code "0" shows the server's message in red; any other code must carry
                    // data.token, which becomes mobile_token.
                    if (json.getString("code").equals("0")) {
                        verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                        verify_error_text_view.setText(json.getString("msg"));
                    } else {
                        JSONObject data = new JSONObject(json.getString("data"));
                        String my_mobile_token = data.getString("token");
                        mobile_token = my_mobile_token;
                    }
                } catch (Exception e) {
                    Log.e("=modelERROR==", e.getMessage());
                }
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                Utils.closeDialog();
                verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                verify_error_text_view.setText("网络访问错误");
            }
        }).post();
    }

    /**
     * 重新发送的定时器
     */
    class MyTask extends TimerTask {
        /**
         * Runs on the Timer's thread, so each change to the views goes through runOnUiThread.
         * Starting from 20, ticks 1 to 20 show 19 down to 0. Tick 21 makes resend_time -1, which
         * re-enables the link, restores its text and gray color, resets the count to 20 and
         * cancels the timer, so the wait is about 21 seconds.
         */
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resend_time--; // 按秒减少
                    resend_sms_text_view.setText("请在" + resend_time + "秒后重新发送");
                    resend_sms_text_view.setTextColor(getResources().getColor(R.color.red));
                    if (resend_time < 0) { // 倒计时结束，恢复重发按钮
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
        // Cancelling here stops further ticks from posting view updates after the activity is
        // gone.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }
}
