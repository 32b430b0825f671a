/*
 * Confirms an SMS code for phone login. The mobile number and a mobile_token arrive as intent
 * extras. When the code view reports a complete code, Login/verifyCode is posted; on success the
 * user's ids and tokens go to USER_INFO, RongIM connects with the returned token and the screen
 * closes. Tapping resend calls sendSmS, which swaps in a fresh mobile_token, and starts a Timer
 * whose MyTask counts down on the UI thread until resending is allowed again.
 */
package com.evrozo.ftjt.ghjt.activity;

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
import com.evrozo.ftjt.ghjt.DemoApplication;
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.util.Utils;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

//验证码
public class VerifyActivity extends BaseActivity {

    private TextView verify_error_text_view;
    private TextView resend_sms_text_view;
    private VerificationCodeView verify_code_view;
    private ImageView verify_close_image_view;
    private SharedPreferences sharedPreferences;
    /**
     * Starts as the intent extra and is replaced after each successful resend, so verifyCode sends
     * the most recent token.
     */
    private String mobile_token;
    private SharedPreferences database;
    /**
     * Seconds left before resending is allowed; MyTask decrements it and resets it to 20 when the
     * countdown ends.
     */
    private int resend_time = 20;
    private TextView mobile_number_text_view;
    private String mobile;
    /**
     * A new Timer is made for each resend tap; it is cancelled by MyTask at the end of the
     * countdown or in onDestroy.
     */
    Timer timer;
    /**
     * Set to this in onCreate; the listeners and the Utils progress dialog use it.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        context = this;

        mobile = getIntent().getStringExtra("mobile");
        mobile_token = getIntent().getStringExtra("mobile_token");
        //显示手机号
        mobile_number_text_view = (TextView) findViewById(R.id.mobile_number_text_view);
        mobile_number_text_view.setText("验证码已经发送至 +" + 86 + " " + mobile);
        //错误提示
        verify_error_text_view = (TextView) findViewById(R.id.verify_error_text_view);
        //USER_INFO 身份信息
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        //验证码的输入
        verify_code_view = (VerificationCodeView) findViewById(R.id.verify_code_view);
        //重新发送
        resend_sms_text_view = (TextView) findViewById(R.id.resend_sms_text_view);
        //关闭验证界面
        verify_close_image_view = (ImageView) findViewById(R.id.verify_close_image_view);
        //关闭
        verify_close_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing starts a new MobileLoginActivity after finishing, so the user lands back
                // on the phone-login screen.
                finish();
                Intent intent = new Intent(VerifyActivity.this, MobileLoginActivity.class);
                startActivity(intent);
            }
        });
        //重新发送
        resend_sms_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resend view is disabled until the countdown ends, so while one countdown
                // runs this listener cannot start another timer.
                timer = new Timer();
                //让按钮不可点击
                resend_sms_text_view.setEnabled(false);
                MyTask myTask = new MyTask();
                sendSmS();
                // First tick after one second, then one tick per second.
                timer.schedule(myTask, 1000, 1000);
            }
        });

        verify_code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                if (content.equals("1106")) {
                    finish();
                }
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/verifyCode")
                        .params("mobile", mobile)
                        .params("code", content)
                        .params("token", mobile_token)
                        .params("school_id","32")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    if (jsonObject.getString("code").equals("1")) {
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        // "user_info" is nested inside "data" and parsed again
                                        // from its string form.
                                        JSONObject userInfo = new JSONObject(data.getString("user_info"));
                                        String rong_token = userInfo.getString("rong_token");
                                        //存储身份信息
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("USER_ID", data.getString("user_id"));
                                        editor.putString("ACCESS_TOKEN", data.getString("access_token"));
                                        editor.putString("NICKNAME", mobile);
                                        // RONG_TOKEN is stored as an empty string; the token read
                                        // from user_info is used only for the connect call below.
                                        editor.putString("RONG_TOKEN", "");
                                        editor.putString("USER_TYPE", userInfo.getString("type"));
                                        editor.commit();

                                        final DemoApplication demoApplication = (DemoApplication) getApplication();
                                        // The connect callback is the shared one held by the
                                        // application object.
                                        RongIM.connect(rong_token, demoApplication.connectCallback);


                                        finish();

                                    } else {
                                        // Any code other than "1" puts the server's "msg" in the
                                        // error view and leaves the screen open.
                                        Log.e("===msg===", jsonObject.getString("msg"));
                                        verify_error_text_view.setText(jsonObject.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                                    verify_error_text_view.setText("网络访问错误");
                                }
                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... values) {
                                // The failure path only closes the dialog and logs; nothing is
                                // shown to the user.
                                Utils.closeDialog();
                                Log.e("==error=", values.toString() + "");
                                for (int i = 0; i < values.length; i++) {
                                    Log.e("==error=",values[i]+"");
                                }
                            }
                        }).post();
            }
        });
    }

    //短信验证
    private void sendSmS() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Login/getSmsCode")
                .params("mobile", mobile)
                .params("school_id","32")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    model
                            );
                            if (jsonObject.getString("code").equals("0")) {
                                //请求错误
                                verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                                verify_error_text_view.setText(jsonObject.getString("msg"));
                            } else {
                                String my_mobile_token = new JSONObject(jsonObject.getString("data"))
                                        .getString("token");
                                //设置请求参数
                                mobile_token = my_mobile_token;
                            }

                        } catch (Exception e) {
                            verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                            verify_error_text_view.setText("网络访问错误");
                            Log.e("=modelERROR==", "" + e.getMessage());
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                verify_error_text_view.setText("网络访问错误");
            }
        }).post();

    }

    /**
     * Runs on the Timer's own thread, so each tick moves its view changes onto the UI thread.
     * Starting from 20, the first tick shows 19 and the twentieth shows 0. The twenty-first tick
     * reaches -1, re-enables resend, restores the label, resets the count to 20 and cancels the
     * timer, so the wait is about 21 seconds.
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resend_time--;
                    resend_sms_text_view.setText("请在" + resend_time + "秒后重新发送");
                    resend_sms_text_view.setTextColor(getResources().getColor(R.color.red));
                    if (resend_time < 0) {
                        resend_sms_text_view.setEnabled(true);
                        resend_sms_text_view.setText("重新发送");
                        resend_sms_text_view.setTextColor(getResources().getColor(R.color.gray));
                        resend_time = 20;
                        // Cancelling from inside a tick stops all later ticks; the next resend tap
                        // builds a new Timer.
                        timer.cancel();
                    }
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null until resend is first tapped; cancelling here stops pending ticks from
        // updating views after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
