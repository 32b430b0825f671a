/*
 * Verifies the SMS code sent to the phone number passed in. When the code view is filled, it posts
 * mobile, code and mobile_token to Login/verifyCode. On code "1" it stores the session in
 * USER_INFO, connects to Rong IM through the application's callback and finishes. A tap on resend
 * requests a new SMS through sendSmS(), which replaces mobile_token. It also starts a MyTask
 * countdown that keeps resend disabled until it ends, and onDestroy cancels that countdown.
 */
package com.evrozo.ftjt.huashang.activity;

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
import com.evrozo.ftjt.huashang.DemoApplication;
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.util.Utils;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerifyActivity extends BaseActivity {

    private VerificationCodeView verify_code_view;
    private TextView mobile_number_text_view, verify_error_text_view, resend_sms_text_view;
    private ImageView verify_close_image_view;
    private Context context;
    private String mobile, mobile_token;
    private SharedPreferences sharedPreferences;
    private SharedPreferences database;
    /**
     * Countdown seconds shown on the resend text. MyTask lowers it once a second and resets it to
     * 20 when the countdown ends.
     */
    private int resend_time = 20;
    Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        context = this;
        mobile = getIntent().getStringExtra("mobile");
        // The verify request always sends the current mobile_token, which sendSmS() overwrites
        // after every resend.
        mobile_token = getIntent().getStringExtra("mobile_token");
        mobile_number_text_view = (TextView) findViewById(R.id.mobile_number_text_view);
        mobile_number_text_view.setText("验证码已经发送至 +86 " + mobile);
        verify_error_text_view = (TextView) findViewById(R.id.verify_error_text_view);


        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);

        verify_code_view = (VerificationCodeView)findViewById(R.id.verify_code_view);
        resend_sms_text_view = (TextView)findViewById(R.id.resend_sms_text_view);
        verify_close_image_view = (ImageView)findViewById(R.id.verify_close_image_view);

        verify_close_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Closing the screen returns to the mobile login screen rather than simply going
                // back.
                Intent intent = new Intent(VerifyActivity.this,MobileLoginActivity.class);
                startActivity(intent);
            }
        });

        resend_sms_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Timer is created on each tap because a cancelled java.util.Timer cannot
                // schedule tasks again.
                timer = new Timer();
                // Disabling the view blocks further taps, so only one countdown runs until MyTask
                // enables it again.
                resend_sms_text_view.setEnabled(false);
                MyTask task = new MyTask();
                sendSmS();
                // The first tick comes after one second, then one every second.
                timer.schedule(task,1000,1000);
            }
        });

        verify_code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {

                // finish() does not return from this method, so a 1106 entry is still posted for
                // verification below.
                if(content.equals("1106")){
                    finish();
                }

                Utils.showProgressDialog(context);
                new HttpBuilder("Login/verifyCode")
                        .params("mobile",mobile)
                        .params("code",content)
                        .params("token",mobile_token)
                        .params("school_id","54")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // data holds user_id and access_token. Its user_info entry is
                                    // parsed from its own string and holds rong_token and type.
                                    if (jsonObject.getString("code").equals("1")){
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        JSONObject token = new JSONObject(data.getString("user_info"));
                                        String user_token = token.getString("rong_token");
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("USER_ID",data.getString("user_id"));
                                        editor.putString("ACCESS_TOKEN", data.getString("access_token"));       //ACCESS_TOKEN
                                        editor.putString("NICKNAME", mobile);    //NICKNAME
                                        // RONG_TOKEN is stored empty; the rong_token from the
                                        // response is only passed to RongIM.connect below.
                                        editor.putString("RONG_TOKEN", "");    //RONG_TOKEN
                                        editor.putString("USER_TYPE", token.getString("type"));
                                        editor.commit();

                                        DemoApplication demoApplication = (DemoApplication)getApplication();
                                        //创建一个新的连接
                                        RongIM.connect(user_token, demoApplication.connectCallback);
                                        finish();
                                    }else {
                                        Log.e("===msg===",jsonObject.getString("msg"));
                                        // A rejection shows the server's msg under the code view,
                                        // and a parse error shows the generic network message.
                                        verify_error_text_view.setText(jsonObject.getString("msg"));
                                    }
                                }catch (Exception e){
                                    Log.e("=modelERROR==", "" + e.getMessage());
                                    verify_error_text_view.setText("网络访问错误");
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... e) {
                                // Request errors close the dialog and are only logged; the user
                                // sees no message.
                                Utils.closeDialog();
                                Log.e("==error=",e.toString());
                                for (int i = 0; i< e.length;i++){
                                    Log.e("==error=",""+e[i]);
                                }
                            }
                        })
                        .post();
            }
        });
    }

    /**
     * Runs on the Timer's background thread, so each tick switches to the UI thread before
     * touching views. Starting from 20, ticks 1 to 20 show 19 down to 0. Tick 21 brings the count
     * to -1, which enables resend again, restores the text and gray color, resets the count to 20
     * and cancels the timer. Resend is therefore available again about 21 seconds after the tap.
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
                    if (resend_time<0){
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
     * Requests a new SMS for mobile. Code "0" shows the server's msg in red. Any other code stores
     * data.token as the new mobile_token for the next verify request. Parse failures are only
     * logged.
     */
    private void sendSmS(){
        Utils.showProgressDialog(context);
        new HttpBuilder("Login/getSmsCode")
                .params("mobile",mobile)
                .params("school_id","54")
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
                                JSONObject token = new JSONObject(jsonObject.getString("data"));
                                String my_mobile_token = token.getString("token");
                                mobile_token = my_mobile_token;
                            }
                        }catch (Exception e){
                            Log.e("=modelERROR==",e.getMessage());
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... e) {
                        Utils.closeDialog();
                        verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                        verify_error_text_view.setText("网络访问错误");
                    }
                })
                .post();
    }

    @Override
    protected void onDestroy() {
        // timer stays null unless resend was tapped. Cancelling it stops ticks that would
        // otherwise keep updating views after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
