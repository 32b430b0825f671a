/*
 * Second step of the phone login. When the code view reports a full code, it posts mobile, code,
 * the current mobile_token and school_id "4" to Login/verifyCode. On code "1" it saves the user
 * id, access token, nickname and user type to USER_INFO, connects Rong IM with the returned
 * rong_token and finishes. Resend posts to Login/getSmsCode and replaces mobile_token, so later
 * checks use the newest one. A Timer countdown keeps the resend link disabled until it ends. The
 * close icon returns to MobileLoginActivity.
 */
package com.evrozo.ftjt.cdjy.activity;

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
import com.evrozo.ftjt.cdjy.DemoApplication;
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.util.Utils;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerifyActivity extends BaseActivity {

    private VerificationCodeView verify_code_view;
    private TextView mobile_number_text_view, resend_sms_text_view, verify_error_text_view;
    private ImageView verify_close_image_view;
    /**
     * A new Timer is made on each resend. It is cancelled when the countdown ends or in onDestroy.
     */
    Timer timer;
    /**
     * Seconds left before resend is allowed again; it is reset to 20 when the countdown finishes.
     */
    private int resend_time = 20;
    private String mobile;
    /**
     * Starts from the Intent and is replaced by each successful getSmsCode reply; verifyCode
     * always sends the latest value.
     */
    private String mobile_token;
    /**
     * Hides the inherited context field; it is set to this in onCreate before any request uses it.
     */
    private Context context;
    private SharedPreferences sharedPreferences, database;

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
            public void onClick(View view) {
                // Finishes this screen and opens the mobile login screen again, so the user can
                // enter a different number.
                finish();
                Intent intent = new Intent(VerifyActivity.this, MobileLoginActivity.class);
                startActivity(intent);
            }
        });

        resend_sms_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The link is disabled before the SMS request, which blocks a second tap and a
                // second Timer until the countdown ends.
                timer = new Timer();
                resend_sms_text_view.setEnabled(false);
                MyTask mTask = new MyTask();
                sendSmS();
                // The first tick comes after 1 s and then one every second, whether or not the SMS
                // request succeeds.
                timer.schedule(mTask, 1000, 1000);
            }
        });

        verify_code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {


                if (content.equals("1106"))
                    VerifyActivity.this.finish();

                // Both callbacks close this dialog.
                Utils.showProgressDialog(VerifyActivity.this.context);
                new HttpBuilder("Login/verifyCode")
                        .params("mobile", mobile)
                        .params("code", content)
                        .params("token", mobile_token)
                        .params("school_id", "4")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // On any other code, the server's "msg" is shown in the error
                                    // text.
                                    if (jsonObject.getString("code").equals("1")) {
                                        // Parsing through getString and a new JSONObject accepts
                                        // "data" and "user_info" either as nested objects or as
                                        // JSON-encoded strings.
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        JSONObject userInfo = new JSONObject(data.getString("user_info"));
                                        String rong_token = userInfo.getString("rong_token");
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("USER_ID", data.getString("user_id"));
                                        editor.putString("ACCESS_TOKEN", data.getString("access_token"));
                                        editor.putString("NICKNAME",mobile);
                                        editor.putString("RONG_TOKEN", "");
                                        editor.putString("USER_TYPE", userInfo.getString("type"));
                                        editor.commit();

                                        //首先连接IM
                                        DemoApplication demoApplication = (DemoApplication)getApplication();
                                        // Connects with the token from this reply; the connection
                                        // result goes to the callback held by DemoApplication.
                                        RongIM.connect(rong_token, demoApplication.connectCallback);

                                        finish();

                                    } else {
                                        Log.e("===msg===", jsonObject.getString("msg"));
                                        verify_error_text_view.setText(jsonObject.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    // A reply that cannot be parsed leaves the user with a generic
                                    // retry message.
                                    Log.e("=modelERROR==", "verifyCode reply", e);
                                    verify_error_text_view.setText("验证失败，请重试");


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

                                Log.e("==token=", mobile_token);

                            }
                        })
                        .post();
            }
        });
    }

    /**
     * Requests a new SMS. Code "0" shows the server's msg in red; any other code takes data.token
     * as the new mobile_token.
     */
    private void sendSmS() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Login/getSmsCode")
                .params("mobile", mobile)
                .params("school_id", "4")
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
                            Log.e("=modelERROR==",e.getMessage());
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                        verify_error_text_view.setText("网络访问错误");
                    }
                })
                .post();
    }

    @Override
    protected void onDestroy() {
        // timer is null if resend was never tapped. Cancelling it stops pending ticks, so none run
        // after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }



    // 重发验证码倒计时
    class MyTask extends TimerTask {
        @Override
        public void run() {

            VerifyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resend_time = resend_time-1;
                    resend_sms_text_view.setText("请在"+resend_time+"秒后重新发送");
                    resend_sms_text_view.setTextColor(getResources().getColor(R.color.red));
                    // Starting from 20, ticks 1 to 20 show 19 down to 0. Tick 21 drops the value
                    // to -1, which re-enables the link and resets to 20, about 21 s after the tap.
                    if(resend_time < 0){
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


}
