/*
 * Checks the SMS code sent to the mobile number passed in the intent. When the code view is
 * complete, it posts the mobile, the code and the current mobile_token. On success it saves the
 * user id, access token, nickname and user type to USER_INFO, connects RongIM with the returned
 * token and closes. The resend link calls sendSmS, which replaces mobile_token with the token from
 * the new reply. It also starts a Timer whose MyTask counts resend_time down once a second before
 * re-enabling the link. onDestroy cancels any running timer.
 */
package com.evrozo.ftjt.zswd.activity;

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
import com.evrozo.ftjt.zswd.DemoApplication;
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.util.Utils;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerifyActivity extends BaseActivity {
    private VerificationCodeView verify_code_view;
    private String mobile_token;
    private TextView mobile_number_text_view,verify_error_text_view,resend_sms_text_view;
    private ImageView verify_close_image_view;
    private SharedPreferences sharedPreferences;
    private String mobile;
    /**
     * Counts down by one per MyTask tick; it is reset to 20 when the countdown ends so the next
     * resend starts in full.
     */
    private int resend_time = 20;//重新再试的时间
    private Context context;    //得到当前的上下文
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        context=this;
        mobile=getIntent().getStringExtra("mobile");
        // Comes from the intent first; sendSmS overwrites it after each resend, so verification
        // always uses the latest token.
        mobile_token=getIntent().getStringExtra("mobile_token");
        mobile_number_text_view=(TextView)findViewById(R.id.mobile_number_text_view);
        mobile_number_text_view.setText("验证码已经发送至 +86 "+mobile);
        verify_error_text_view=(TextView)findViewById(R.id.verify_error_text_view);
        sharedPreferences=getSharedPreferences("USER_INFO",MODE_PRIVATE);   //将本地存入的用户ID和ACCESS_TOKEN读出来
        verify_code_view=(VerificationCodeView)findViewById(R.id.verify_code_view);
        resend_sms_text_view=(TextView)findViewById(R.id.resend_sms_text_view);



        verify_close_image_view=(ImageView)findViewById(R.id.verify_close_image_view);
        // Closes this screen and opens MobileLoginActivity so the number can be entered again.
        verify_close_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭输入验证码页面
                finish();
                Intent intent= new Intent(VerifyActivity.this, MobileLoginActivity.class);
                startActivity(intent);
            }
        });
        //重新发送

        resend_sms_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Timer is made on each click because a cancelled Timer cannot schedule
                // again. The link is disabled until the countdown ends, so only one timer runs at
                // a time. The SMS request goes out at once, and the first tick comes after one
                // second.
                timer = new Timer();

                resend_sms_text_view.setEnabled(false);
                MyTask myTask = new MyTask();


                sendSmS();
                timer.schedule(myTask, 1000, 1000);
            }
        });

        verify_code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(final String content) {
                if (content.equals("1106")){
                    finish(); 
                }
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/verifyCode")
                        .params("mobile",mobile)
                        .params("code",content)
                        .params("token",mobile_token)
                        .params("school_id", "48")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // On code "1", "data" is a JSON string whose "user_info" is
                                    // itself a JSON string, so each level is parsed again.
                                    if (jsonObject.getString("code").equals("1")) {
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                        JSONObject jsonObject2=new JSONObject(jsonObject1.getString("user_info"));
                                        String rong_token=jsonObject2.getString("rong_token");//融云的key
                                        SharedPreferences.Editor edit = sharedPreferences.edit();
                                        edit.putString("USER_ID", jsonObject1.getString("user_id"));
                                        edit.putString("ACCESS_TOKEN", jsonObject1.getString("access_token"));
                                        edit.putString("NICKNAME", mobile);
                                        edit.putString("RONG_TOKEN", "");
                                        edit.putString("USER_TYPE", jsonObject2.getString("type"));
                                        edit.commit();
                //融云开启
                                    DemoApplication app = (DemoApplication) getApplication();
                                                // Uses the application's shared connect callback.
                                                // finish runs right after without waiting for the
                                                // connection result.
                                                RongIM.connect(rong_token, app.connectCallback);

                                        finish();
                                    } else {
                                        Log.e("===msg===",jsonObject.getString("msg"));
                                        // The server's message replaces the error text so the user
                                        // can type the code again on the same screen.
                                        verify_error_text_view.setText(jsonObject.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    Log.e("=modelERROR==", "verifyCode reply", e);
                                    verify_error_text_view.setText("网络访问错误");
                                }
                            }
                        }).error(new Error() {
                    // A transport failure only closes the dialog and logs each error; the screen
                    // shows no message for it.
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        Log.e("==error=",error.toString());
                        for (int i = 0; i < error.length; i++) {
                            Log.e("==error=",""+error[i]);
                        }
                    }
                }).post();
            }
        });
    }
    /**
     * Posts the mobile and a fixed school id. Code "0" shows the server's message in red. Any
     * other code takes "data.token" into mobile_token. A parse error is only logged, which keeps
     * the old token.
     */
    private void sendSmS(){
        Utils.showProgressDialog(context);
        //发送验证码
        new HttpBuilder("Login/getSmsCode")
                .params("mobile",mobile)
                .params("school_id", "48")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try{
                            JSONObject jsonObject= new JSONObject(model);
                            if (jsonObject.getString("code").equals("0")){
                                verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                                verify_error_text_view.setText(jsonObject.getString("msg"));
                            }
                            else{
                                JSONObject jsonObjectUserData=new JSONObject(jsonObject.getString("data"));
                                String my_mobile_token = jsonObjectUserData.getString("token");
                                mobile_token=my_mobile_token;
                            }
                        }
                        catch (Exception e){
                            Log.e("=modelERROR==",e.getMessage());
                        }

                    }
                }).error(new Error() {
            @Override
            public void Error(Object... error) {
                Utils.closeDialog();
                verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                verify_error_text_view.setText("网络访问错误");
            }
        }).post();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops MyTask from touching views after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    Timer timer;
    /**
     * Each tick runs on the Timer thread, so the UI work is posted through runOnUiThread. The
     * count drops before it is shown: from 20 the first tick shows 19, and the twentieth shows 0.
     * The twenty-first tick reaches -1, which re-enables the link with "重新发送", resets the count to
     * 20 and cancels the timer, about 21 seconds after the click.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //ui操作
                    resend_time--;
                    resend_sms_text_view.setText("请在" + resend_time+"秒后重新发送");
                    resend_sms_text_view.setTextColor(getResources().getColor(R.color.red));

                    if (resend_time < 0) {
                        resend_sms_text_view.setEnabled(true);
                        resend_sms_text_view.setText("重新发送");
                        resend_sms_text_view.setTextColor(getResources().getColor(R.color.gray));
                        resend_time=20;
                        timer.cancel();
                    }
                }
            });
        }
    }
}
