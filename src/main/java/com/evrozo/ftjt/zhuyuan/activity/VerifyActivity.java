/*
 * Checks an SMS verification code for the mobile number passed in the launching intent, and can
 * request a new code. When the code view reports a full entry, the activity posts the mobile, the
 * code and mobile_token to the verify endpoint. On a reply code of "1" it saves the user id,
 * access token, nickname and user type to the "USER_INFO" preferences, connects RongIM with the
 * returned token through the application's callback, and finishes. The resend button calls
 * sendSmS, which replaces mobile_token with the reply's token so the next verify sends it, and
 * starts a one-second MyTask that counts resend_time down on the UI thread and re-enables the
 * button once it drops below zero. onDestroy cancels any running timer.
 */
package com.evrozo.ftjt.zhuyuan.activity;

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
import com.evrozo.ftjt.zhuyuan.DemoApplication;
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.util.Utils;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerifyActivity extends BaseActivity {
    private VerificationCodeView verify_code_view;
    private Context context;
    private TextView resend_sms_text_view;
    private ImageView verify_close_image_view;
    /**
     * 验证手机号码
     */
    private String mobile;
    /**
     * Starts as the "mobile_token" intent extra and is overwritten by each successful sendSmS
     * reply; it is sent as "token" with the verify request.
     */
    private String mobile_token ;
    private TextView mobile_number_text_view;
    private SharedPreferences sharedPreferences;
    private SharedPreferences database;
    /**
     * 倒计时
     */
    private int resend_time = 20;
    /**
     * Shows the server's "msg" text or a network error text after a verify or resend request.
     */
    private TextView verify_error_text_view;
    /**
     * Null until the first resend tap; a new Timer is built on each tap because MyTask cancels the
     * previous one when the countdown ends.
     */
    Timer timer;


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
        // Mode 0 is Context.MODE_PRIVATE; the verify success handler writes the login result to
        // this file.
        sharedPreferences = getSharedPreferences("USER_INFO",0);
        verify_code_view = (VerificationCodeView) findViewById(R.id.verify_code_view);
        resend_sms_text_view = (TextView) findViewById(R.id.resend_sms_text_view);
        verify_close_image_view = (ImageView) findViewById(R.id.verify_close_image_view);
        // The close icon finishes this screen and opens MobileLoginActivity, so the user goes back
        // to entering a number instead of the previous activity.
        verify_close_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyActivity.this.finish();
                Intent intent = new Intent(VerifyActivity.this,MobileLoginActivity.class);
                VerifyActivity.this.startActivity(intent);
            }
        });

        resend_sms_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer = new Timer();
                // The button is disabled before the request and timer start, so further taps are
                // ignored until MyTask enables it again.
                resend_sms_text_view.setEnabled(false);
                final MyTask myTask = new MyTask();
                sendSmS();
                // The first tick comes after 1000 ms, then one tick every 1000 ms; with
                // resend_time at 20, the label runs from 19 down to -1, and on that 21st tick the
                // button resets.
                timer.schedule(myTask, 1000 , 1000);

            }
        });

        verify_code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                // The if has no braces, so only finish() depends on the code being "1106"; the
                // verify request below is sent for every completed entry.
                if (content.equals("1106"))
                    VerifyActivity.this.finish();
                Utils.showProgressDialog(context);
                // Sends mobile, entered code, current mobile_token and a fixed school_id; the
                // progress dialog shown above is closed in both callbacks.
                new HttpBuilder("Login/verifyCode")
                        .params("mobile",mobile)
                        .params("code",content)
                        .params("token",mobile_token)
                        .params("school_id","58")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    final JSONObject jsonObject = new JSONObject(model);
                                    // A "code" of "1" means success; any other value shows the
                                    // reply's "msg" under the code field.
                                    if (jsonObject.getString("code").equals("1")){
                                        // getString followed by re-parsing works whether "data"
                                        // and "user_info" arrive as nested objects or as
                                        // JSON-encoded strings.
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        JSONObject user_info = new JSONObject(data.getString("user_info"));
                                        final String rong_token = user_info.getString("rong_token");
                                        SharedPreferences.Editor edit = sharedPreferences.edit();
                                        edit.putString("USER_ID",data.getString("user_id"));
                                        edit.putString("ACCESS_TOKEN",data.getString("access_token"));
                                        edit.putString("NICKNAME", mobile);
                                        edit.putString("RONG_TOKEN", "");
                                        edit.putString("USER_TYPE",user_info.getString("type"));
                                        // commit() writes synchronously, so the stored login is on
                                        // disk before the activity finishes.
                                        edit.commit();
                                        DemoApplication ad = (DemoApplication) getApplication();
                                        // The token used here comes straight from the reply, not
                                        // from the RONG_TOKEN preference written above.
                                        RongIM.connect(rong_token,ad.connectCallback);
                                        VerifyActivity.this.finish();
                                    }else {
                                        Log.e("===msg===", jsonObject.getString("msg"));
                                        verify_error_text_view.setText(jsonObject.getString("msg"));
                                    }
                                }catch (Exception e){
                                    // Any missing key or unparsable reply lands here and shows the
                                    // generic network error text.
                                    Log.e("=modelERROR==", "verifyCode reply", e);
                                    verify_error_text_view.setText("网络访问错误");
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... error) {
                                Utils.closeDialog();
                                // Each element of the varargs error array is logged on its own
                                // line below.
                                Log.e("==error=",error.toString());
                                for (int i = 0; i < error.length; i++) {
                                    Log.e("==error=",error[i]+"");
                                }
                            }
                        })
                        .post();
            }
        });
    }

    /**
     * 发送短信请求方法
     */
    private void sendSmS (){
        // Posts the mobile and the fixed school_id to the SMS endpoint. A reply code of "0" is a
        // failure and shows the message in red. Any other code reads data.token into mobile_token,
        // so later verify requests send the new token.
        Utils.showProgressDialog(context);
        new HttpBuilder("Login/getSmsCode")
                .params("mobile", mobile)
                .params("school_id","58")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("0")){
                                verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                                verify_error_text_view.setText(jsonObject.getString("msg"));
                            }else {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                final String token = data.getString("token");
                                mobile_token = token;
                            }
                        }catch (Exception e){
                            // A parse failure is only logged; mobile_token keeps its previous
                            // value.
                            Log.e("=modelERROR==",e.getMessage());
                        }


                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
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
        // timer is null when resend was never tapped; cancelling stops ticks that would otherwise
        // touch views after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * timer 方法
     */
    class  MyTask extends TimerTask {
        @Override
        public void run () {
            // TimerTask.run executes on the Timer's background thread, so the view updates are
            // posted to the UI thread.
            VerifyActivity.this.runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              // The decrement comes before the label update, so the first tick
                              // shows 19, not 20.
                              resend_time --;
                              resend_sms_text_view.setText("请在" + resend_time + "秒后重新发送");
                              resend_sms_text_view.setTextColor(getResources().getColor(R.color.red));
                              // After resetting the label and the counter to 20, the timer is
                              // cancelled. A cancelled Timer cannot be scheduled again, which is
                              // why the click handler builds a new one.
                              if (resend_time < 0){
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
