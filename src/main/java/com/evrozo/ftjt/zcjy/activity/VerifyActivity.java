/*
 * Completes SMS login for the mobile number and token passed in the intent. When the code view is
 * full, onComplete posts the code to Login/verifyCode. On success it saves the user's ids and
 * tokens into USER_INFO, connects RongIM with the returned rong token and closes. The resend link
 * calls sendSmS(), which replaces mobile_token with the new token, and starts a Timer that runs
 * MyTask every second as a countdown before the link is enabled again. onDestroy stops that timer.
 */
package com.evrozo.ftjt.zcjy.activity;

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
import com.evrozo.ftjt.zcjy.DemoApplication;
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.util.Utils;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerifyActivity extends BaseActivity {


    private TextView mobile_number_text_view,verify_error_text_view;
    private VerificationCodeView verify_code_view;
    private TextView resend_sms_text_view;
    private String mobile;
    private ImageView verify_close_image_view;
    /**
     * Set to this activity in onCreate and used for the progress dialog and toasts.
     */
    private Context context;
    private SharedPreferences sharedPreferences,database;
    /**
     * Starts as the token from the intent and is replaced by each successful sendSmS, so
     * verifyCode always sends the latest token.
     */
    private String mobile_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        context = VerifyActivity.this;
        mobile =getIntent().getStringExtra("mobile");
        mobile_token= getIntent().getStringExtra("mobile_token");


        mobile_number_text_view = (TextView) findViewById(R.id.mobile_number_text_view);
        mobile_number_text_view.setText("验证码已经发送至 +86 "+mobile);
        verify_error_text_view=(TextView)findViewById(R.id.verify_error_text_view);
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        verify_code_view = (VerificationCodeView) findViewById(R.id.verify_code_view);
        resend_sms_text_view = (TextView) findViewById(R.id.resend_sms_text_view);
        verify_close_image_view = (ImageView) findViewById(R.id.verify_close_image_view);
        verify_close_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Closing starts MobileLoginActivity anew instead of only leaving this screen.
                Intent intent = new Intent(VerifyActivity.this, MobileLoginActivity.class);
                startActivity(intent);
            }
        });
        resend_sms_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Timer is needed each time because a cancelled Timer cannot schedule again.
                // The link stays disabled until the countdown ends, so only one timer counts at a
                // time.
                timer = new Timer();
                resend_sms_text_view.setEnabled(false);
                MyTask myTask = new MyTask();
                sendSmS();
                // The first tick comes one second after the click, then one tick every second.
                timer.schedule(myTask, 1000, 1000);
            }
        });
        verify_code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(final String content) {

                if(content.equals("1106")){
                    finish();
                }
                Utils.showProgressDialog(context);
                // Sends the typed code together with mobile, the current mobile_token and
                // school_id "36".
                new HttpBuilder("Login/verifyCode")
                        .params("mobile", mobile)
                        .params("code", content)
                        .params("token", mobile_token)
                        .params("school_id", "36")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // On code "1", data carries user_id and access_token, plus a
                                    // nested user_info holding rong_token and type.
                                    if (jsonObject.getString("code").equals("1")) {
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                        JSONObject jsonObject11 = new JSONObject(jsonObject1.getString("user_info"));
                                        String rong_token = jsonObject11.getString("rong_token");
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("USER_ID", jsonObject1.getString("user_id"));
                                        editor.putString("ACCESS_TOKEN", jsonObject1.getString("access_token"));
                                        // NICKNAME is set to the phone number and RONG_TOKEN to an
                                        // empty string. The rong token is used only for the
                                        // connect call below.
                                        editor.putString("NICKNAME", mobile);
                                        editor.putString("RONG_TOKEN", "");
                                        editor.putString("USER_TYPE",jsonObject11.getString("type"));
                                        editor.commit();
                                        DemoApplication demoApplication = (DemoApplication) getApplication();
                                        // RongIM reports the connection result through the
                                        // application's connectCallback, and the screen finishes
                                        // without waiting for it.
                                        RongIM.connect(rong_token,demoApplication.connectCallback);
                                        finish();
                                    } else {
                                        Log.e("===msg===", jsonObject.getString("msg"));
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
                            public void Error(Object... objects) {

                                Utils.closeDialog();
                                // On failure the dialog closes and each argument is logged;
                                // nothing is shown on screen.
                                Log.e("==error=",  objects.toString());
                                for (int i = 0; i < objects.length; i++){
                                    Log.e("==error=",  objects[i] + "");
                                }
                            }
                        })
                        .post();
            }
        });
    }

    private void sendSmS() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Login/getSmsCode")
                .params("mobile", mobile)
                .params("school_id", "36")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Code "0" shows the server's msg in red. Any other code reads the new
                            // token from data.
                            if (jsonObject.getString("code").equals("0")) {

                                verify_error_text_view.setTextColor(getResources().getColor(
                                        R.color.red
                                ));
                                verify_error_text_view.setText(jsonObject.getString("msg"));
                            } else {
                                String my_mobile_token = (new JSONObject(jsonObject.getString("data"))).getString("token");
                                mobile_token = my_mobile_token;

                            }
                        } catch (Exception e) {
                            Log.e("=modelERROR==", e.getMessage());
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }

    Timer timer;
    /**
     * Seconds left in the countdown. It starts at 20 and is reset to 20 when the countdown ends.
     */
    private int resend_time = 20;

    /**
     * TimerTask runs on the Timer's own thread, so each tick moves its view updates onto the UI
     * thread.
     */
    class MyTask extends TimerTask {


        @Override
        public void run() {
            VerifyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Trace: from 20, the ticks show 19 down to 0. The 21st tick makes it -1,
                    // which passes the check, so the label switches to the resend text, the link
                    // is re-enabled, the count resets to 20 and the timer stops, about 21 seconds
                    // after the click.
                    resend_time--;
                    resend_sms_text_view.setText("请在" + resend_time + "秒后重新发送");
                    resend_sms_text_view.setTextColor(getResources().getColor(
                            R.color.red
                    ));
                    if (resend_time < 0) {
                        resend_sms_text_view.setEnabled(true);

                        resend_sms_text_view.setText("重新发送");
                        resend_sms_text_view.setTextColor(getResources().getColor(
                                R.color.gray
                        ));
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
        // timer is null if resend was never tapped. Cancelling stops pending ticks so that none
        // reach the views after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
