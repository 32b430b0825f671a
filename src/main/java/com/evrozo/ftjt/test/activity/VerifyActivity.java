/*
 * Checks the SMS code sent to a phone number and signs the user in. The number and its token come
 * from the starting intent. When the code view reports a finished code, the code is posted with
 * them. On code "1" the user id, access token, nickname and user type are written to the USER_INFO
 * preferences, RongIM connects with the returned token and the screen closes. Tapping resend
 * requests a new SMS, which replaces mobile_token, and starts a one-second timer whose MyTask
 * counts resend_time down and re-enables the link; onDestroy cancels any running timer.
 */
package com.evrozo.ftjt.test.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jyn.vcview.VerificationCodeView;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.test.DemoApplication;
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.util.Constants;
import com.evrozo.ftjt.test.util.Utils;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerifyActivity extends BaseActivity {

    private TextView mobile_number_text_view;
    private TextView verify_error_text_view;

    private VerificationCodeView verify_code_view;
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private TextView resend_sms_text_view;

    private SharedPreferences sharedPreferences;
    private ImageView verify_close_image_view;

    /**
     * Token that must go with the code; it starts as the intent extra and is replaced by each
     * successful resend.
     */
    private String mobile_token;
    private String mobile;
    /**
     * A new Timer is created on each resend tap; MyTask cancels it when the countdown ends, and
     * onDestroy cancels the current one.
     */
    Timer   timer;

    private SharedPreferences database;

    /**
     * Seconds left before resend is allowed; MyTask decrements it and resets it to 20 when the
     * countdown ends.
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
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        verify_code_view = (VerificationCodeView) findViewById(R.id.verify_code_view);
        resend_sms_text_view = (TextView) findViewById(R.id.resend_sms_text_view);

        verify_close_image_view = (ImageView) findViewById(R.id.verify_close_image_view);
        verify_close_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and reopens the mobile login screen so another number can be
                // entered.
                finish();
                Intent intent = new Intent(VerifyActivity.this,MobileLoginActivity.class);
                startActivity(intent);
            }
        });

        resend_sms_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                timer = new Timer();

                // Disabling the link before the request means a second tap cannot start another
                // timer while one is running.
                resend_sms_text_view.setEnabled(false);

                TimerTask task = new MyTask();

                sendSmS();

//                发送完毕之后开启计时器
                timer.schedule(task, 1000, 1000);
            }
        });

        verify_code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                Utils.showProgressDialog(context);
                // Posts the entered code with the number, the current mobile_token and the school
                // id, so the token from the latest resend is the one sent.
                new HttpBuilder("Login/verifyCode")
                        .params("mobile", mobile)
                        .params("code", content)
                        .params("token", mobile_token)
                        .params("school_id", Constants.SCHOOLID)
                        .success(new Success() {
                    @Override
                    public void Success(String result) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if(jsonObject.getString("code").equals("1")){
                                JSONObject data=new JSONObject(jsonObject.getString("data"));
                                JSONObject user_info = new JSONObject(data.getString("user_info"));
                                // rong_token is used only for the connect call below, while the
                                // stored RONG_TOKEN is set to an empty string.
                                String rongToken = user_info.getString("rong_token");
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("USER_ID", data.getString("user_id"));
                                editor.putString("ACCESS_TOKEN", data.getString("access_token"));
                                // The phone number is stored as the nickname.
                                editor.putString("NICKNAME", mobile);
                                editor.putString("RONG_TOKEN", "");
                                editor.putString("USER_TYPE", user_info.getString("type"));
                                // commit writes synchronously, so the credentials are saved before
                                // the connect call and finish.
                                editor.commit();
                                RongIM.connect(rongToken, ((DemoApplication)getApplication()).connectCallback);
                                finish();
                            }else{
                                // Any code other than "1" shows the server's message and keeps the
                                // screen open for another try.
                                verify_error_text_view.setText(jsonObject.getString("msg"));
                            }

                        } catch (Exception e) {
                            verify_error_text_view.setText("网络访问错误");
                        }


                    }
                })
                        .error(new Error() {
                            @Override
                            public void Error(Object... error) {
                                // A failed request only closes the dialog and shows no message.
                                Utils.closeDialog();
                                for(int i=0;i<error.length;i++){
                                }
                            }
                        })
                        .post();
            }
        });
    }




    /**
     * Runs each second on the timer's thread and moves the work to the UI thread, since it updates
     * views and resend_time. Starting from 20, the text shows 19 after the first second and 0
     * after the twentieth. On the twenty-first tick the value becomes -1, which re-enables the
     * link, resets the value to 20 and cancels the timer.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
//            执行到run方法就证明开启了新的线程来执行计时器代码
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resend_time--;
                    resend_sms_text_view.setText("请在" + resend_time + "秒后重新发送");
                    resend_sms_text_view.setTextColor(getResources().getColor(R.color.red));
                    if (resend_time < 0) {
                        resend_sms_text_view.setEnabled(true);
                        resend_sms_text_view.setText("重新发送");
                        resend_sms_text_view.setTextColor(getResources().getColor(R.color.gray));
                        resend_time = 20;
                        // Cancelling stops later ticks; the next tap creates a fresh Timer because
                        // a cancelled Timer cannot schedule again.
                        timer.cancel();
                    }
                }
            });

        }
    }

    /**
     * Requests a new SMS for the number. Code "0" shows the server message in red, and any other
     * code takes data.token as the new mobile_token for the next verify call; parse errors change
     * nothing.
     */
    private void sendSmS() {

        Utils.showProgressDialog(context);
        new HttpBuilder("Login/getSmsCode")
                .params("mobile", mobile)
                .params("school_id", Constants.SCHOOLID)
                .success(new Success() {
            @Override
            public void Success(String result) {
                Utils.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("0")) {
                        verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                        verify_error_text_view.setText(jsonObject.getString("msg"));
                    } else {
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        String token = data.getString("token");
                        mobile_token = token;
                    }
                } catch (Exception e) {}

            }
        })
                .error(new Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                        verify_error_text_view.setText("网络访问错误");
                    }
                })
                .post();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null until the first resend tap.
        if (timer != null) {
            timer.cancel();
        }
    }

}
