/*
 * Checks the SMS code sent to a phone number and signs the user in. The number and its token
 * arrive as intent extras. When the code view reports a complete entry, the code is posted to
 * Login/verifyCode; on success the user id, access token, nickname and type go to USER_INFO before
 * RongIM is connected and the screen closes. Tapping resend calls sendSmS, which replaces
 * mobile_token, and starts a Timer whose MyTask counts down and re-enables the link.
 */
package com.evrozo.ftjt.hhhy.activity;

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
import com.evrozo.ftjt.hhhy.DemoApplication;
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.util.Utils;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerifyActivity extends BaseActivity {
    private TextView mobile_number_text_view;
    private String mobile;
    private TextView verify_error_text_view;
    private Context context;
    private VerificationCodeView verify_code_view;
    private TextView resend_sms_text_view;
    private ImageView verify_close_image_view;
    /**
     * Seconds left before resend is allowed again. MyTask lowers it on each tick and puts it back
     * to 20 when the countdown ends.
     */
    private int resend_time = 20;
    private SharedPreferences database;
    /**
     * Created anew on each resend click and cancelled by MyTask at the end of the countdown or in
     * onDestroy; it stays null until the first click.
     */
    Timer timer;

    /**
     * Token sent with the code to Login/verifyCode. It starts as the intent extra and is replaced
     * by each successful sendSmS, so a check uses the most recent token received.
     */
    private String mobile_token;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        context = this;
        mobile = getIntent().getStringExtra("mobile");
        mobile_token = getIntent().getStringExtra("mobile_token");
        mobile_number_text_view = (TextView)findViewById(R.id.mobile_number_text_view);
        mobile_number_text_view.setText("验证码已经发送至 +86 " +mobile);
        verify_error_text_view = (TextView)findViewById(R.id.verify_error_text_view);
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        verify_code_view = (VerificationCodeView)findViewById(R.id.verify_code_view);
        resend_sms_text_view = (TextView)findViewById(R.id.resend_sms_text_view);
        verify_close_image_view = (ImageView)findViewById(R.id.verify_close_image_view);


        // finish only marks the activity as finishing, so startActivity still opens the login
        // screen in its place.
        verify_close_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent(VerifyActivity.this, MobileLoginActivity.class);
                startActivity(intent);
            }
        });

        resend_sms_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the link first keeps a second click from starting another Timer while
                // one is running. The first tick comes one second after scheduling.
                timer = new Timer();
                resend_sms_text_view.setEnabled(false);
                MyTask myTask  = new MyTask();
                sendSmS();
                timer.schedule(myTask, 1000, 1000);
            }
        });

        verify_code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                if(content.equals("1106")){
                   finish();
                }
                Utils.showProgressDialog(context);
                // Posts the mobile number, the entered code, mobile_token and the school id. The
                // progress dialog shown above is closed in both callbacks.
                new HttpBuilder("Login/verifyCode")
                        .params("mobile", mobile)
                        .params("code", content)
                        .params("token", mobile_token)
                        .params("school_id", "53")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try{
                                    JSONObject jsonObject = new JSONObject(model);
                                    // On code "1", data is a JSON string parsed again, and
                                    // user_info inside it is a JSON string parsed a third time to
                                    // reach rong_token and type. Any other code shows the server's
                                    // msg under the code view, and a parse failure shows a generic
                                    // error there.
                                    if(jsonObject.getString("code").equals("1")){
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        JSONObject userInfo = new JSONObject(data.getString("user_info"));
                                        String rong_token = userInfo.getString("rong_token");
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("USER_ID", data.getString("user_id"));
                                        editor.putString("ACCESS_TOKEN", data.getString("access_token"));
                                        editor.putString("NICKNAME", mobile);
                                        editor.putString("RONG_TOKEN", "");
                                        editor.putString("USER_TYPE", userInfo.getString("type"));
                                        editor.commit();

                                        // RongIM is connected with the token from this response,
                                        // using the application's shared connectCallback. The
                                        // screen finishes without waiting for the connection
                                        // result.
                                        DemoApplication demoApplication = ((DemoApplication)getApplication());
                                        RongIM.connect(rong_token, demoApplication.connectCallback);
                                        finish();
                                    }else{
                                        Log.e("===msg===", jsonObject.getString("msg"));
                                        verify_error_text_view.setText(jsonObject.getString("msg"));
                                    }
                                }catch (Exception e){
                                    Log.e("=modelERROR==", "" + e.getMessage());
                                    verify_error_text_view.setText("网络访问错误");
                                }
                            }
                        }).error(new Error() {
                            @Override
                            public void Error(Object... values) {
                                // A network failure only closes the dialog and logs each value;
                                // nothing is shown to the user.
                                Utils.closeDialog();
                                Log.e("==error=", values.toString());
                                for(int i = 0; i < values.length; i++){
                                    Log.e("==error=",""+values[i]);
                                }
                            }
                        }).post();
            }
        });

    }

    /**
     * Ticks run on the Timer thread, so the body moves to the UI thread before touching the view
     * and resend_time. Starting from 20, the first tick shows 19 and the twentieth shows 0. The
     * twenty-first makes it -1, which re-enables the link, resets the text, colour and count, and
     * cancels the timer, about 21 seconds after the click.
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {
            VerifyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resend_time --;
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

    /**
     * Requests a new SMS code for the mobile number. Code "0" shows the server's msg in red in the
     * error view. Any other code must carry a data string with a new "token", which replaces
     * mobile_token, and parse errors are only logged.
     */
    private void sendSmS(){
        Utils.showProgressDialog(context);
        new HttpBuilder("Login/getSmsCode")
                .params("mobile", mobile)
                .params("school_id", "53")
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
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null unless resend was tapped. Cancelling it here stops ticks from touching
        // views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
