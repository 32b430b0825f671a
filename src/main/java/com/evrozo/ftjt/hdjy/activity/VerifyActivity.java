/*
 * Checks the SMS code sent to the number passed in the intent, and logs the user in. When the code
 * view reports a full code, it posts mobile, code and mobile_token to Login/verifyCode. On code
 * "1" it saves the user's ids and token to USER_INFO, connects RongIM with the returned rong_token
 * and finishes. The resend link calls sendSmS, which requests a new code and replaces mobile_token
 * with the returned token. It also starts a one-second MyTask countdown that keeps the link
 * disabled until it runs out.
 */
package com.evrozo.ftjt.hdjy.activity;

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
import com.evrozo.ftjt.hdjy.DemoApplication;
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.util.Utils;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerifyActivity extends BaseActivity {


    private TextView mobile_number_text_view;
    private VerificationCodeView verify_code_view;
    private String  mobile;
    private SharedPreferences database;
    /**
     * Starts as the intent's mobile_token and is overwritten by each successful sendSmS;
     * verifyCode always sends the current value.
     */
    private String mobile_token;
    private Context context;
    /**
     * A new Timer is made on each resend tap. The link is disabled while it runs, so only one
     * countdown is active at a time, and onDestroy cancels the latest one.
     */
    Timer timer;
    private TextView verify_error_text_view;
    private ImageView verify_close_image_view;
    private TextView resend_sms_text_view;

    /**
     * Seconds left in the countdown. MyTask lowers it before displaying it, and resets it to 20
     * once it drops below zero.
     */
    private int resend_time = 20;
    private SharedPreferences sharedPreferences;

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
        sharedPreferences = this.getSharedPreferences("USER_INFO", 0);
        verify_code_view = (VerificationCodeView) findViewById(R.id.verify_code_view);
        resend_sms_text_view = (TextView) findViewById(R.id.resend_sms_text_view);
        verify_close_image_view = (ImageView) findViewById(R.id.verify_close_image_view);

        verify_close_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and opens MobileLoginActivity so the user can enter a
                // different number.
                finish();
                Intent intent = new Intent(VerifyActivity.this,MobileLoginActivity.class);
                startActivity(intent);
            }
        });

        resend_sms_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer = new Timer();
                // Disabling first keeps a second tap from starting another timer; MyTask
                // re-enables the link when the countdown ends. The first tick comes one second
                // after the SMS request is sent, and ticks repeat every second.
                resend_sms_text_view.setEnabled(false);
                MyTask mytask = new MyTask();
                sendSmS();
                timer.schedule(mytask,1000,1000);
            }
        });

        verify_code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(final String content) {
                if(content.equals("1106")){
                   finish();
                }
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/verifyCode")
                        .params("mobile",mobile)
                        .params("code",content)
                        .params("token",mobile_token)
                        .params("school_id", "46")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                Log.e("==verifyMODEL==",model);
                                try{
                                    JSONObject jsonObject = new JSONObject(model);
                                    // On code "1" the nested data and user_info JSON texts are
                                    // parsed. USER_ID and ACCESS_TOKEN saved here are the values
                                    // PayActivity later reads for its order request.
                                    if (jsonObject.getString("code").equals("1")){
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        JSONObject user_info = new JSONObject(data.getString("user_info"));
                                        String rong_token =  user_info.getString("rong_token");

                                        SharedPreferences.Editor edit = sharedPreferences.edit();
                                        edit.putString("USER_ID",data.getString("user_id"));
                                        edit.putString("ACCESS_TOKEN",data.getString("access_token"));
                                        edit.putString("NICKNAME",mobile);
                                        // The RONG_TOKEN key is set to an empty string, while the
                                        // returned rong_token goes straight to RongIM.connect with
                                        // the application's connectCallback.
                                        edit.putString("RONG_TOKEN","");
                                        edit.putString("USER_TYPE",user_info.getString("type"));
                                        edit.commit();

                                        DemoApplication demoApplication = (DemoApplication) VerifyActivity.this.getApplication();

                                        RongIM.connect(rong_token,demoApplication.connectCallback);

                                        // finish runs right after connect is started, without
                                        // waiting for the callback.
                                        finish();


                                    }else{
                                        // A code other than "1" shows the server's msg under the
                                        // code view, and the user can type again.
                                        Log.e("===msg===",jsonObject.getString("msg"));
                                        verify_error_text_view.setText(jsonObject.getString("msg"));
                                    }
                                }catch (Exception e){
                                    Log.e("=modelERROR==", "" + e.getMessage());
                                    verify_error_text_view.setText("网络访问错误");
                                }
                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... errorInfo) {
                                Utils.closeDialog();
                                Log.e("==error=",errorInfo.toString());
                                for (int i=0;i<errorInfo.length;i++){
                                    Log.e("==error=",errorInfo[i]+"");
                                }
                            }
                        })
                        .post();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Each tick runs on the Timer's own thread and moves to the UI thread, because it changes
     * views and resend_time. Traced from 20, the ticks show 19, 18, down to 0. The 21st tick
     * brings it to -1: the text becomes 重新发送, the link is re-enabled, the counter resets to 20 and
     * the timer is cancelled, so the wait is about 21 seconds.
     */
    class MyTask extends TimerTask{
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resend_time--;
                    resend_sms_text_view.setText("请在"+resend_time+"秒后重新发送");
                    resend_sms_text_view.setTextColor(getResources().getColor(R.color.red));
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

    /**
     * Posts the mobile number. Code "0" shows the server's msg in red; otherwise the token in data
     * replaces mobile_token, so the next verify uses the new code's token. Errors and bad JSON
     * show the generic message in red.
     */
    private void sendSmS(){
        Utils.showProgressDialog(context);
        new HttpBuilder("Login/getSmsCode")
                .params("mobile",mobile)
                .params("school_id", "46")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("0")){
                                verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                                verify_error_text_view.setText(jsonObject.getString("msg"));
                            }else{
                                /** 提交手机号成功后返回验证码的token **/
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String token = data.getString("token");
                                mobile_token = token;
                            }
                        }catch (Exception e){
                            Log.e("=modelERROR==",""+e.getMessage());
                            verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                            verify_error_text_view.setText("网络访问错误");
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... errorInfo) {
                        Utils.closeDialog();
                        verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                        verify_error_text_view.setText("网络访问错误");
                    }
                })
                .post();
    }
}
