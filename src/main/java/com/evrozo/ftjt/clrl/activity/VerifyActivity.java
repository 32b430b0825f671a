/*
 * Checks the SMS code sent to the mobile number passed in the intent. When the code view is full,
 * Login/verifyCode is posted with the current mobile_token. On success the user id, access token
 * and type are stored in USER_INFO, RongIM is connected and the screen closes. Resend calls
 * Login/getSmsCode, which replaces mobile_token, and starts a one-second Timer that counts
 * resend_time down on the UI thread.
 */
package com.evrozo.ftjt.clrl.activity;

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
import com.evrozo.ftjt.clrl.DemoApplication;
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.util.Utils;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerifyActivity extends BaseActivity {
    private VerificationCodeView verify_code_view;
    private TextView mobile_number_text_view;
    private TextView verify_error_text_view;
    private TextView resend_sms_text_view;
    private ImageView verify_close_image_view;
    private Context context;
    private SharedPreferences sharedPreferences;
    private String mobile, mobile_token;
    /**
     * Seconds shown in the resend countdown. It is reset to 20 when the countdown ends, so each
     * resend starts from the same value.
     */
    private int resend_time = 20;
    /**
     * A new Timer is made on each resend tap. It is cancelled when the countdown ends or in
     * onDestroy.
     */
    Timer timer;
    private SharedPreferences database;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        context = this;
        mobile = getIntent().getStringExtra("mobile");
        mobile_token = getIntent().getStringExtra("mobile_token");

        mobile_number_text_view = (TextView) findViewById(R.id.mobile_number_text_view);
        mobile_number_text_view.setText("验证码已经发送至 +86 "+mobile);
        verify_error_text_view = (TextView) findViewById(R.id.verify_error_text_view);
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        verify_code_view = (VerificationCodeView) findViewById(R.id.verify_code_view);
        resend_sms_text_view = (TextView) findViewById(R.id.resend_sms_text_view);
        verify_close_image_view = (ImageView) findViewById(R.id.verify_close_image_view);
        verify_close_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the screen goes back to the mobile login screen rather than just
                // finishing.
                finish();
                Intent intent = new Intent(VerifyActivity.this,MobileLoginActivity.class);
                startActivity(intent);
            }
        });
        resend_sms_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer = new Timer();
                // Disabling the view blocks a second tap, and so a second timer, until MyTask
                // re-enables it.
                resend_sms_text_view.setEnabled(false);
                MyTask task = new MyTask();
                sendSmS();
                // The first tick runs after one second and then once per second.
                timer.schedule(task, 1000L, 1000L);
            }
        });
        verify_code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                if(content.equals("1106"))finish();
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/verifyCode")
                        .params("mobile", mobile)
                        .params("code", content)
                        .params("token", mobile_token)
                        .params("school_id", "45")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    if(jsonObject.getString("code").equals("1")){
                                        // data and user_info each arrive as JSON strings and are
                                        // parsed in turn.
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        JSONObject userinfo = new JSONObject(data.getString("user_info"));
                                        String rong_token = userinfo.getString("rong_token");
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("USER_ID",data.getString("user_id"));
                                        editor.putString("ACCESS_TOKEN",data.getString("access_token"));
                                        editor.putString("NICKNAME",mobile);
                                        // RONG_TOKEN is stored as an empty string; the token from
                                        // the response is used only for the connect call below.
                                        editor.putString("RONG_TOKEN","");

                                        editor.putString("USER_TYPE",userinfo.getString("type"));
                                        editor.commit();
                                        DemoApplication demoApplication = (DemoApplication) getApplication();
                                        // The connect result is reported to the application's
                                        // connectCallback, and the screen finishes without waiting
                                        // for it.
                                        RongIM.connect(rong_token, demoApplication.connectCallback);
                                        finish();
                                    }else{
                                        Log.e("===msg===", jsonObject.getString("msg"));
                                        verify_error_text_view.setText(jsonObject.getString("msg"));
                                    }
                                }catch (Exception e){
                                    Log.e("=modelERROR==", String.valueOf(e));
                                    // On a parse failure the exception text itself is shown to the
                                    // user.
                                    verify_error_text_view.setText(String.valueOf(e));
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... values) {
                                Utils.closeDialog();
                                Log.e("==error=",values.toString());
                                for(int i = 0;i < values.length;i++){
                                    Log.e("==error=",values[i]+"");
                                }
                            }
                        })
                        .post();
            }
        });
    }

    private void sendSmS (){
        Utils.showProgressDialog(context);
        new HttpBuilder("Login/getSmsCode")
                .params("mobile", mobile)
                .params("school_id", "45")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try{
                            JSONObject jsonObject = new JSONObject(model);
                            // Code "0" shows the server message in red. Otherwise the new token
                            // replaces mobile_token, so the next verification sends it.
                            if(jsonObject.getString("code").equals("0")){
                                verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                                verify_error_text_view.setText(jsonObject.getString("msg"));
                            }else{
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                mobile_token = data.getString("token");
                            }
                        }catch (Exception e){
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

    /**
     * Runs on the Timer thread and moves all view and counter work onto the UI thread. Starting
     * from 20, the ticks show 19 down to 0. The 21st tick shows -1, then immediately restores the
     * button, so the wait is about 21 seconds.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resend_time--;
                    resend_sms_text_view.setText("请在"+resend_time+"秒后重新发送");
                    resend_sms_text_view.setTextColor(getResources().getColor(R.color.red));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null if resend was never tapped.
        if (timer != null) {
            timer.cancel();
        }
    }
}
