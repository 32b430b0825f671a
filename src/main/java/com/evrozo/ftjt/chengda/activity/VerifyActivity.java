/*
 * Checks the SMS code for the mobile number and token passed in the intent. When the code view
 * reports completion, onComplete posts Login/verifyCode. On code "1" it stores the login fields in
 * USER_INFO, connects RongIM with the returned rong_token and finishes; otherwise the server
 * message or a retry hint appears under the code. Tapping the resend text disables it, requests a
 * new SMS through sendSmS (which replaces mobile_token) and starts a one-second countdown in
 * MyTask that re-enables it. onDestroy cancels the timer.
 */
package com.evrozo.ftjt.chengda.activity;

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
import com.evrozo.ftjt.chengda.DemoApplication;
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.util.Utils;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerifyActivity extends BaseActivity {
    private VerificationCodeView verify_code_view;
    private TextView resend_sms_text_view, verify_error_text_view, mobile_number_text_view;
    /**
     * Seconds left before resending is allowed. MyTask counts it down and puts it back to 20 when
     * the countdown ends.
     */
    private int resend_time = 20;
    private ImageView verify_close_image_view;
    private String mobile, mobile_token;
    private SharedPreferences sharedPreferences, database;
    /**
     * Set to this activity in onCreate, before any listener or callback can use it.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        context = this;
        mobile = getIntent().getStringExtra("mobile");
        // The initial token comes from the previous screen. sendSmS overwrites it, and verifyCode
        // sends whichever value is current when the code is completed.
        mobile_token = getIntent().getStringExtra("mobile_token");

        mobile_number_text_view = (TextView) findViewById(R.id.mobile_number_text_view);
        mobile_number_text_view.setText("验证码已经发送至 +86 " + mobile);

        verify_error_text_view = (TextView) findViewById(R.id.verify_error_text_view);

        sharedPreferences = getSharedPreferences("USER_INFO", 0);
        verify_code_view = (VerificationCodeView) findViewById(R.id.verify_code_view);
        resend_sms_text_view = (TextView) findViewById(R.id.resend_sms_text_view);
        verify_close_image_view = (ImageView) findViewById(R.id.verify_close_image_view);
        verify_close_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns the user to MobileLoginActivity rather than just going back.
                finish();
                Intent mobile_login_intent = new Intent(VerifyActivity.this,MobileLoginActivity.class);
                startActivity(mobile_login_intent);
            }
        });
        resend_sms_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Timer is needed on each tap because a cancelled java.util.Timer cannot
                // schedule tasks again. The text stays disabled until the countdown ends, so only
                // one timer runs at a time.
                timer = new Timer();
                resend_sms_text_view.setEnabled(false);
                MyTask myTask = new MyTask();
                sendSmS();
                // The first tick comes one second after the tap, then one every second.
                timer.schedule(myTask,1000,1000);
            }
        });
        verify_code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String s) {
                if (s.equals("1106")) {
                    finish();
                }
                Utils.showProgressDialog(context);
                HttpBuilder httpBuilder = new HttpBuilder("Login/verifyCode");
                httpBuilder.params("mobile",mobile)
                        .params("code",s)
                        .params("token",mobile_token)
                        .params("school_id","04")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    if (code.equals("1")) {
                                        // data and its user_info are each read as strings and
                                        // parsed again, so either nested objects or JSON text
                                        // work.
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                        JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("user_info"));
                                        String rong_token = jsonObject2.getString("rong_token");
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("USER_ID", jsonObject1.getString("user_id"));
                                        editor.putString("ACCESS_TOKEN", jsonObject1.getString("access_token"));
                                        editor.putString("NICKNAME", mobile);
                                        editor.putString("RONG_TOKEN", "");
                                        editor.putString("USER_TYPE", jsonObject2.getString("type"));
                                        editor.commit();

                                        // 连接融云
                                        DemoApplication demoApplication = (DemoApplication) getApplication();
                                        // The connection result goes to the application's
                                        // connectCallback; finish does not wait for it.
                                        RongIM.connect(rong_token, demoApplication.connectCallback);
                                        finish();
                                    } else {
                                        Log.e("===msg===", jsonObject.getString("msg"));
                                        verify_error_text_view.setText(jsonObject.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    Log.e("=modelERROR==", String.valueOf(e.getMessage()));
                                    // A reply that is not JSON, or that lacks any field read
                                    // above, shows a generic retry hint.
                                    verify_error_text_view.setText("验证失败，请重试");
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... values) {
                                Utils.closeDialog();
                                Log.e("==error=",values.toString()+"");
                                for (int i = 0; i < values.length; i++) {
                                    Log.e("==error=",values[i]+"");
                                }
                            }
                        })
                        .post();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks so they do not update the views of a destroyed activity.
        // timer is null if resend was never tapped.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    Timer timer;
    class MyTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread, so the view updates are posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resend_time--;
                    resend_sms_text_view.setText("请在" + resend_time + "秒后重新发送");
                    resend_sms_text_view.setTextColor(getResources().getColor(R.color.red));
                    // Worked example: from 20 the ticks show 19 down to 0. The 21st tick makes it
                    // -1, and the same pass restores 重新发送 and the gray color, so resend opens
                    // after about 21 seconds and -1 is never drawn.
                    if (resend_time < 0) {
                        //取消定时器
                        resend_sms_text_view.setEnabled(true);
                        resend_sms_text_view.setText("重新发送");
                        resend_sms_text_view.setTextColor(getResources().getColor(R.color.gray));
                        resend_time = 20;
                        // timer refers to the field, which is the Timer created by the latest tap.
                        timer.cancel();
                    }
                }
            });
        }
    }
    private void sendSmS() {
        Utils.showProgressDialog(context);
        HttpBuilder httpBuilder = new HttpBuilder("Login/getSmsCode");
        httpBuilder.params("mobile", mobile)
                .params("school_id","04")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            // Code "0" shows the server's msg in red. Any other code must carry
                            // data with a token; otherwise the exception is only logged.
                            if (code.equals("0")) {
                                verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                                verify_error_text_view.setText(jsonObject.getString("msg"));
                            } else {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));


                                String my_mobile_token = jsonObject1.getString("token");
                                // Replacing mobile_token makes the next verifyCode request pair
                                // the code with the token of the SMS just sent.
                                mobile_token = my_mobile_token;
                            }
                        } catch (Exception e) {
                            Log.e("=modelERROR==",e.getMessage());
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Network failures show a red hint under the code view; the countdown
                        // keeps running regardless.
                        verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                        verify_error_text_view.setText("网络访问错误");
                        for (int i = 0; i < values.length; i++) {
                            Log.e("==error=",values[i]+"");
                        }
                    }
                })
                .post();
    }
}
