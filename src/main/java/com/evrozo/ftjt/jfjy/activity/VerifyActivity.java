/*
 * Checks the SMS code for the phone number passed in the intent by posting it to Login/verifyCode
 * with mobile_token. That token comes from the intent, or from the latest resend. On code "1" it
 * saves user id, access token, nickname and type to USER_INFO, connects RongIM with the returned
 * rong_token and closes; otherwise the server message or an error text appears in
 * verify_error_text_view. The resend link calls sendSmS() and starts a Timer whose MyTask counts
 * resend_time down on the UI thread and re-enables the link at the end. onDestroy cancels that
 * timer.
 */
package com.evrozo.ftjt.jfjy.activity;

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
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.jfjy.DemoApplication;
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.util.Utils;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 验证码界面
 */
public class VerifyActivity extends BaseActivity {

    private VerificationCodeView verify_code_view;
    private TextView mobile_number_text_view;
    private String mobile;
    private ImageView verify_close_image_view;
    private TextView resend_sms_text_view,verify_error_text_view;
    /**
     * Set to this in onCreate. The listeners reach it explicitly through
     * VerifyActivity.this.context.
     */
    private Context context;
    /**
     * Starts from the intent and is replaced by each successful sendSmS() reply. Verification
     * sends whichever value is current.
     */
    private String mobile_token;
    private SharedPreferences sharedPreferences;
    private SharedPreferences database;
    /**
     * A new Timer is made for each resend click. It is cancelled when the countdown ends or in
     * onDestroy.
     */
    Timer timer;
    /**
     * Seconds left before another resend is allowed. MyTask restores it to 20 after each
     * countdown.
     */
    private int resend_time = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        context = this;
        mobile = getIntent().getStringExtra("mobile");
        mobile_token = getIntent().getStringExtra("mobile_token");
        mobile_number_text_view = findViewById(R.id.mobile_number_text_view);
        mobile_number_text_view.setText("验证码已经发送至 +86 " + mobile);
        verify_error_text_view = findViewById(R.id.verify_error_text_view);
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        verify_code_view = findViewById(R.id.verify_code_view);
        resend_sms_text_view = findViewById(R.id.resend_sms_text_view);
        verify_close_image_view = findViewById(R.id.verify_close_image_view);
        verify_close_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this screen and opens the phone login screen again.
                finish();
                Intent intent=new Intent(VerifyActivity.this,MobileLoginActivity.class);
                startActivity(intent);
            }
        });
        resend_sms_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer=new Timer();
                // The link is disabled before the timer starts, so no second countdown can begin
                // until this one re-enables it.
                resend_sms_text_view.setEnabled(false);
                MyTask mTask = new MyTask();
                //重新发送短信
                sendSmS();
                // The first tick comes one second after the click, then one every second.
                timer.schedule(mTask, 1000, 1000);
            }
        });
        verify_code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(final String content) {
                if(content.equals("1106")){
                    finish();
                }

                Utils.showProgressDialog(VerifyActivity.this.context);
                // Sent with the current mobile_token, which a resend may have replaced.
                new HttpBuilder("Login/verifyCode")
                        .params("mobile", mobile)
                        .params("code", content)
                        .params("token", mobile_token)
                        .params("school_id", "44")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    if (jsonObject.getString("code").equals("1")) {
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                        // "user_info" is a JSON string nested inside "data" and is
                                        // parsed separately.
                                        JSONObject userObject=new JSONObject(jsonObject1.getString("user_info"));
                                        String rong_token=userObject.getString("rong_token");
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("USER_ID", jsonObject1.getString("user_id"));
                                        editor.putString("ACCESS_TOKEN", jsonObject1.getString("access_token"));
                                        // NICKNAME starts as the phone number.
                                        editor.putString("NICKNAME", mobile);
                                        editor.putString("RONG_TOKEN","");
                                        editor.putString("USER_TYPE", userObject.getString("type"));
                                        // commit() writes synchronously, so the saved session is
                                        // stored before the connect call and finish().
                                        editor.commit();
                                        //调用融云连接方法
                                        final DemoApplication demoApplication = (DemoApplication) getApplication();
                                        // The connection outcome goes to the application's
                                        // connectCallback. finish() does not wait for it.
                                        RongIM.connect(rong_token,demoApplication.connectCallback);
                                        finish();
                                    } else {
                                        Log.e("===msg===",jsonObject.getString("msg"));
                                        verify_error_text_view.setText(jsonObject.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    Log.e("=modelERROR==", "" + e.getMessage());
                                    verify_error_text_view.setText("网络访问错误");
                                }
                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... errorInfos) {
                                // This path only hides the dialog and logs, leaving
                                // verify_error_text_view unchanged.
                                Utils.closeDialog();
                                Log.e("==error=", errorInfos.toString());
                                for (int i = 0; i < errorInfos.length; i++) {
                                    Log.e("==error=", "" + errorInfos[i]);
                                }
                            }
                        })
                        .post();
            }
        });
    }

    /**
     * Requests a new SMS code for mobile with a fixed school id. Code "0" shows the server's
     * message in red. Any other code must carry a "data" object whose "token" replaces
     * mobile_token, so the next verification uses it. A parse failure is only logged.
     */
    private void sendSmS() {
        Utils.showProgressDialog(this.context);
        new HttpBuilder("Login/getSmsCode")
                .params("mobile", mobile)
                .params("school_id", "44")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("0")) {
                                verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                                verify_error_text_view.setText(jsonObject.getString("msg"));
                            } else {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String my_mobile_token = data.getString("token");
                                mobile_token = my_mobile_token;
                            }
                        } catch (Exception e) {
                            Log.e("=modelERROR==", e.getMessage());
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... errorInfos) {
                        Utils.closeDialog();
                        verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                        verify_error_text_view.setText("网络访问错误");
                    }
                })
                .post();
    }

    @Override
    protected void onDestroy() {
        // timer stays null if resend was never clicked.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * A TimerTask runs on the Timer's own thread, so each tick posts its view changes with
     * runOnUiThread.
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The value drops before it is shown, so the first tick shows 19. The 21st
                    // tick, about 21 seconds after the click, brings it to -1; that same run
                    // replaces the text with the resend label, re-enables the link and resets the
                    // value to 20.
                    resend_time--;
                    resend_sms_text_view.setText("请在" + resend_time + "秒后" + "重新发送");
                    resend_sms_text_view.setTextColor(getResources().getColor(R.color.red));
                    if (resend_time < 0) {
                        resend_sms_text_view.setEnabled(true);
                        resend_sms_text_view.setText("重新发送");
                        resend_sms_text_view.setTextColor(getResources().getColor(R.color.gray));
                        resend_time = 20;
                        // Stops this Timer for good. The next click creates a new one rather than
                        // reusing it.
                        timer.cancel();
                    }
                }
            });
        }
    }
}
