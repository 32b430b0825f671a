/*
 * Checks an SMS code for the mobile number passed in the intent and logs the user in. When the
 * code view reports a full entry, it posts the mobile, code and mobile_token to
 * "Login/verifyCode". On success it writes the user fields to "USER_INFO", connects RongIM with
 * the returned rong_token and finishes. The resend link calls sendSmS, which replaces
 * mobile_token, and starts a one-second timer that counts resend_time down until the link is
 * enabled again. The timer is cancelled when the countdown ends or in onDestroy.
 */
package com.evrozo.ftjt.shengsen.activity;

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
import com.evrozo.ftjt.shengsen.DemoApplication;
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.util.Utils;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerifyActivity extends BaseActivity {

    private ImageView verify_close_image_view;
    private TextView resend_sms_text_view;
    private TextView mobile_number_text_view;
    private TextView verify_error_text_view;
    private VerificationCodeView verify_code_view;
    private String mobile;
    /**
     * Countdown in seconds. Each tick subtracts one first, so from 20 the label shows 19 down to
     * 0, and the tick that reaches -1 resets it, which makes 21 ticks in all.
     */
    private int resend_time = 20;
    /**
     * A new Timer is made on each resend tap, and only the latest is kept for cancelling.
     */
    Timer timer;
    private SharedPreferences sharedPreferences;
    private SharedPreferences database;
    private String mobile_token;
    /**
     * This class keeps its own context field, set to this in onCreate before any listener or
     * callback uses it.
     */
    private Context context;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        context = this;
        mobile = getIntent().getStringExtra("mobile");
        mobile_token = getIntent().getStringExtra("mobile_token");
        mobile_number_text_view = (TextView)findViewById(R.id.mobile_number_text_view);
        mobile_number_text_view.setText("验证码已经发送至 +86 "+mobile);
        verify_error_text_view = (TextView)findViewById(R.id.verify_error_text_view);
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        verify_code_view = (VerificationCodeView)findViewById(R.id.verify_code_view);

        resend_sms_text_view = (TextView)findViewById(R.id.resend_sms_text_view);
        verify_close_image_view = (ImageView)findViewById(R.id.verify_close_image_view);
        verify_close_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and opens MobileLoginActivity in its place.
                finish();
                Intent intent = new Intent(VerifyActivity.this,MobileLoginActivity.class);
                startActivity(intent);
            }
        });
        resend_sms_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer = new Timer();
                // Disabling the link stops a second tap from starting another timer while the
                // countdown runs. The first tick fires one second after scheduling.
                resend_sms_text_view.setEnabled(false);
                MyTask myTask = new MyTask();
                sendSmS();
                timer.schedule(myTask,1000,1000);
            }
        });
        verify_code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String view) {
                if (view.equals("1106")){
                    finish();
                }
                //验证码输入完成
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/verifyCode")
                        .params("mobile",mobile)
                        .params("code",view)
                        .params("token",mobile_token)
                        .params("school_id","57")
                        .success(new com.sunshine.retrofit.interfaces.Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try{
                                    JSONObject jsonObject = new JSONObject(model);

                                    // The user data is nested twice as JSON strings: "data" is
                                    // parsed once and its "user_info" again.
                                    if (jsonObject.getString("code").equals("1")){
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                        JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("user_info"));

                                        String rong_token = jsonObject2.getString("rong_token");

                                        SharedPreferences.Editor editor= sharedPreferences.edit();
                                        editor.putString("USER_ID",jsonObject1.getString("user_id"));
                                        editor.putString("ACCESS_TOKEN",jsonObject1.getString("access_token"));
                                        editor.putString("NICKNAME", mobile);
                                        editor.putString("RONG_TOKEN","");
                                        editor.putString("USER_TYPE",jsonObject2.getString("type"));

                                        // The prefs are written synchronously before the RongIM
                                        // connect starts and the screen closes.
                                        editor.commit();

                                        DemoApplication demoApplication = (DemoApplication) getApplication();
                                        // The outcome of the connect goes to the callback held by
                                        // the application object.
                                        RongIM.connect(rong_token,demoApplication.connectCallback);

                                        finish();
                                    }else{
                                        Log.e("===msg===",jsonObject.getString("msg"));
                                        // The server's message is shown without changing the text
                                        // color, so it keeps the last color set.
                                        verify_error_text_view.setText(jsonObject.getString("msg"));

                                    }
                                }catch (Exception e){
                                    verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                                    verify_error_text_view.setText("网络访问错误");
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... values) {
                                // On a request error the dialog closes and the values are logged,
                                // but the error text view is left unchanged.
                                Utils.closeDialog();
                                Log.e("==error=",values.toString());
                                for (int i=0;i<values.length;i++){
                                    Log.e("==error=",""+values[i]);
                                }

                            }
                        })
                        .post();
            }
        });
    }

    /**
     * Runs on the Timer's thread and posts each step to the UI thread, so resend_time and the link
     * view are only touched there.
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resend_time = resend_time-1;
                    resend_sms_text_view.setText("请在"+resend_time+"秒后重新发送");
                    resend_sms_text_view.setTextColor(getResources().getColor( R.color.red));
                    // Once the count passes zero, the link is enabled again, the count goes back
                    // to 20 for the next tap and this timer stops.
                    if (resend_time<0){
                        resend_sms_text_view.setEnabled(true);
                        resend_sms_text_view.setText("重新发送");
                        resend_sms_text_view.setTextColor(getResources().getColor( R.color.gray));
                        resend_time = 20;
                        timer.cancel();
                    }

                }
            });
        }
    }

    /**
     * Asks the server to send a new code. Code "0" shows the server's message in red; any other
     * code stores data.token in mobile_token, so the next verify request uses the fresh token.
     */
    private void sendSmS(){
        Utils.showProgressDialog(context);
        new HttpBuilder("Login/getSmsCode")
                .params("mobile",mobile)
                .params("school_id","57")
                .success(new com.sunshine.retrofit.interfaces.Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try{
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("0")){
                                verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                                verify_error_text_view.setText(jsonObject.getString("msg"));
                            } else {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String my_mobile_token = data.getString("token");
                                mobile_token = my_mobile_token ;
                            }
                        }catch (Exception e){
                            verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                            verify_error_text_view.setText("网络访问错误");
                            Log.e("=modelERROR==", "" + e.getMessage());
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
        super.onDestroy();
        // timer is null if resend was never tapped. Cancelling stops pending ticks from updating
        // views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
