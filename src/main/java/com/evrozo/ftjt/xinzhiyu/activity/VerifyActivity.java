/*
 * Runs the SMS verification screen: it takes the phone number and SMS token passed in the
 * launching Intent, lets the user request a new code, and submits the typed code to the
 * "Login/verifyCode" endpoint. A successful reply is saved into the "USER_INFO" preferences, after
 * which the activity connects RongIM and closes. `sendSmS` and the resend click handler share
 * `mobile_token`, so the token sent with a verification is always the newest one issued. The
 * `timer` field links the resend countdown task to `onDestroy`.
 */
package com.evrozo.ftjt.xinzhiyu.activity;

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
import com.evrozo.ftjt.xinzhiyu.DemoApplication;
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.util.Utils;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerifyActivity extends BaseActivity {


    private VerificationCodeView verify_code_view;
    private String mobile;
    private TextView mobile_number_text_view;
    private TextView verify_error_text_view;
    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences database;
    private TextView resend_sms_text_view;
    /**
     * Countdown seconds for the resend button. `MyTask` lowers this value and resets it to 20 once
     * the countdown finishes.
     */
    private int resend_time = 20;
    /**
     * Begins as the Intent's token. `sendSmS` replaces it after each successful resend, and the
     * verification request reads it when it is sent.
     */
    private String mobile_token;
    private ImageView verify_close_image_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);

        context = this;


        // Both extras are read once here. A missing extra gives null, which then appears in the
        // label and in the request params.
        mobile = getIntent().getStringExtra("mobile");

        mobile_token = getIntent().getStringExtra("mobile_token");


        mobile_number_text_view = (TextView) findViewById(R.id.mobile_number_text_view);
        mobile_number_text_view.setText("验证码已经发送至 +86 "+mobile);
        verify_error_text_view = (TextView) findViewById(R.id.verify_error_text_view);
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        verify_code_view = (VerificationCodeView) findViewById(R.id.verify_code_view);
        resend_sms_text_view = (TextView) findViewById(R.id.resend_sms_text_view);
        verify_close_image_view = (ImageView) findViewById(R.id.verify_close_image_view);
        verify_close_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen and opens MobileLoginActivity, so the close button takes
                // the user back to number entry.
                finish();
                Intent intent = new Intent(VerifyActivity.this,MobileLoginActivity.class);
                startActivity(intent);
            }
        });

        resend_sms_text_view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                 // A new Timer is built on each tap because `MyTask` cancels the previous one, and
                 // a cancelled Timer cannot accept new tasks. Disabling the button stops a second
                 // countdown from starting while one is running.
                 timer = new Timer();
                resend_sms_text_view.setEnabled(false);

                MyTask mTask = new MyTask();

                // 重新发送验证码
                sendSmS();

                // The first tick comes one second after the tap. From then on `MyTask` runs once
                // per second until it cancels the timer itself.
                timer.schedule(mTask, 1000, 1000);//延时1000ms后执行，1000ms执行一次
            }

        });

        // Runs when the user has typed the full code, and receives the digits as `content`.
        verify_code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(final String content) {

                if (content.equals("1106")){
                    finish();
                }

                // The progress dialog is closed in both the success callback and the error
                // callback.
                Utils.showProgressDialog(context);

                new HttpBuilder("Login/verifyCode")
                        .params("mobile", mobile)
                        .params("code", content)
                        .params("token",mobile_token)
                        .params("school_id","56")
                        .success(new Success() {
                            @Override
                            public void Success(final String model) {
                                Utils.closeDialog();

                                try {
                                    JSONObject jsonObject = new JSONObject(model);

                                    // A "code" of "1" counts as success. Any other value shows the
                                    // server's "msg" text under the input.
                                    if (jsonObject.getString("code").equals("1")){

                                            // "data" and "user_info" are read as strings and
                                            // parsed again, so each must hold JSON text or a
                                            // nested object. A missing key throws and ends up in
                                            // the catch below.
                                            JSONObject data_object = new JSONObject(jsonObject.getString("data"));
                                            JSONObject info_object = new JSONObject(data_object.getString("user_info"));
                                            String rong_token = info_object.getString("rong_token");

                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("USER_ID", data_object.getString("user_id"));
                                            editor.putString("ACCESS_TOKEN", data_object.getString("access_token"));
                                            editor.putString("NICKNAME", mobile);
                                            editor.putString("RONG_TOKEN","");
                                            editor.putString("USER_TYPE",info_object.getString("type"));

                                            // commit() writes the preferences synchronously, so
                                            // the stored user id and access token are on disk
                                            // before RongIM connects and the activity finishes.
                                            editor.commit();

                                        DemoApplication myApplication = (DemoApplication)getApplication();
                                            // Connects using the rong_token from this response,
                                            // with the application's shared callback handling the
                                            // result.
                                            RongIM.connect(rong_token,myApplication.connectCallback);
                                            finish();



                                    } else {
                                        Log.e("===msg===",jsonObject.getString("msg"));
                                       verify_error_text_view.setText(jsonObject.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    // Covers malformed JSON and missing keys. In both cases the
                                    // user sees a generic network-error message.
                                    Log.e("=modelERROR==", "" + e.getMessage());
                                    verify_error_text_view.setText("网络访问错误");
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... msg) {
                                Utils.closeDialog();
                                // This path only closes the dialog and logs each error argument.
                                // The user sees nothing, and the code input stays as typed.
                                Log.e("==error=",msg.toString());
                                for (int i=0;i<msg.length;i++){
                                    Log.e("==error=",msg[i]+"");
                                }

                            }
                        })
                        .post();
            }
        });

    }

    /**
     * Shared by the resend handler, `MyTask` and `onDestroy`. It stays null until the first resend
     * tap.
     */
    Timer timer;
    /**
     * TimerTask runs on the Timer's background thread, so the text and colour updates are posted
     * to the UI thread.
     */
    class MyTask extends TimerTask{
        @Override
        public void run() {
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    // The value drops before it is shown: the first tick displays 19, and the 20th
                    // tick displays 0. On the 21st tick the value reaches -1, so the button is
                    // enabled again, its text and colour are reset, the counter returns to 20, and
                    // the timer is cancelled.
                    resend_time--;
                    resend_sms_text_view.setText("请在"+ resend_time+"秒后重新发送");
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
     * Asks "Login/getSmsCode" to send a new code to `mobile`. The reply updates either the error
     * label or `mobile_token`.
     */
    private void sendSmS() {
        Utils.showProgressDialog(context);

        new HttpBuilder("Login/getSmsCode")
                .params("mobile", mobile)
                .params("school_id","56")
                .success(new Success() {
                    @Override
                    public void Success(final String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);

                            // A "code" of "0" is a failure, and its "msg" is shown in red. Any
                            // other code is read as success, and the new "token" is taken from
                            // "data".
                            if (jsonObject.getString("code").equals("0")){
                                verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                                verify_error_text_view.setText(jsonObject.getString("msg"));
                            } else {

                                final JSONObject data_object = new JSONObject(jsonObject.getString("data"));
                               String my_mobile_token = data_object.getString("token");

                               // Later verification requests send this token instead of the one
                               // that came with the Intent.
                               mobile_token = my_mobile_token;
                            }

                        } catch (Exception e) {

                            Log.e("=modelERROR==",e.getMessage());
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... msg) {
                        Utils.closeDialog();
                        verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                        verify_error_text_view.setText("网络访问错误");
                    }
                })
                .post();

    }

    @Override
    protected void onDestroy() {
        // Cancels any countdown that is still running, so no more ticks are posted after the
        // activity is gone. The null check covers screens where resend was never tapped.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }




}
