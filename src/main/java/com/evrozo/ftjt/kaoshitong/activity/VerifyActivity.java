/*
 * Runs the SMS verification step of phone login: it shows which number got the code, sends the
 * typed code with the mobile number and token, and on success stores the returned user data and
 * connects to RongIM before closing. A resend link asks the server for a new code and restarts a
 * 20-second countdown. The token from the starting Intent is replaced each time a resend succeeds,
 * so a code checked after a resend is sent with the newer token. A successful login fills the
 * "USER_INFO" preferences that other screens read.
 */
package com.evrozo.ftjt.kaoshitong.activity;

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
import com.evrozo.ftjt.kaoshitong.DemoApplication;
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.util.Utils;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerifyActivity extends BaseActivity {

    private Context context;

    private VerificationCodeView verify_code_view;
    private ImageView verify_close_image_view;
    private TextView resend_sms_text_view;
    private TextView mobile_number_text_view;
    private TextView verify_error_text_view;

    private String mobile;
    /**
     * Starts as the "mobile_token" Intent extra and is overwritten by sendSmS on success; the
     * verifyCode request always posts whatever value it holds at that moment.
     */
    private String mobile_token;

    private SharedPreferences sharedPreferences;
    private SharedPreferences database;

    /**
     * Seconds left before another resend is allowed; MyTask counts it down and puts it back to 20
     * once the countdown ends.
     */
    private int resend_time = 20;

    /**
     * A new Timer is made on each resend click, and this field always points to the latest one,
     * which MyTask and onDestroy cancel.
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
        verify_error_text_view = (TextView)findViewById(R.id.verify_error_text_view);

        // Private per-app preferences file where a successful verification writes the login
        // session.
        sharedPreferences = getSharedPreferences("USER_INFO",MODE_PRIVATE);
        verify_code_view = (VerificationCodeView) findViewById(R.id.verify_code_view);

        resend_sms_text_view = (TextView) findViewById(R.id.resend_sms_text_view);
        verify_close_image_view =(ImageView)findViewById(R.id.verify_close_image_view);

        verify_close_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerifyActivity.this.finish();
                Intent intent = new Intent(VerifyActivity.this, MobileLoginActivity.class);
                startActivity(intent);

            }
        });
        resend_sms_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A Timer can't be rescheduled once cancelled, so each click needs a fresh
                // instance.
                timer = new Timer();
                //按钮不可以点击
                resend_sms_text_view.setEnabled(false);

                //参数1 :执行的任务是谁 ? MyTask类
                //参数2 :第一次执行延迟1000毫秒
                //参数3 :每隔1000毫秒执行一次
                MyTask myTask =new MyTask();
                // The SMS request runs asynchronously; the countdown starts at once and doesn't
                // wait for the server to reply.
                sendSmS();
                timer.schedule(myTask,1000,1000);
            }
        });

        // Fires once the code view holds a complete code, and sends that code for checking with
        // the current mobile_token.
        verify_code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(final String content) {
                //验证码为1106时直接关闭界面
                if (content.equals("1106")) {
                    VerifyActivity.this.finish();
                }
                Utils.showProgressDialog(VerifyActivity.this.context);
                new HttpBuilder("Login/verifyCode")
                        .params("mobile", mobile)
                        .params("code", content)
                        .params("token", mobile_token)
                        .params("school_id","59")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // A "code" of "1" means the code was accepted; user_id and
                                    // access_token are read from "data", and rong_token and type
                                    // from its nested "user_info" object.
                                    if (jsonObject.getString("code").equals("1")) {
                                        JSONObject json = new JSONObject(jsonObject.getString("data"));
                                        JSONObject jsonUser = new JSONObject(json.getString("user_info"));
                                        String rongToken = jsonUser.getString("rong_token");

                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("USER_ID",json.getString("user_id"));
                                        editor.putString("ACCESS_TOKEN",json.getString("access_token"));
                                        editor.putString("NICKNAME",mobile);
                                        editor.putString("RONG_TOKEN","");
                                        editor.putString("USER_TYPE",jsonUser.getString("type"));
                                        // commit() writes synchronously, so the session is on disk
                                        // before this screen finishes.
                                        editor.commit();
                                        DemoApplication demoApplication= (DemoApplication)getApplication();
                                        // Connection results go to the application's shared
                                        // connectCallback, not to this activity, which finishes
                                        // straight after.
                                        RongIM.connect(rongToken,demoApplication.connectCallback);

                                        VerifyActivity.this.finish();


                                    } else {
                                        Log.e("===msg===",jsonObject.getString("msg"));
                                        verify_error_text_view.setText(jsonObject.getString("msg"));

                                    }
                                } catch (Exception e) {
                                    Log.e("=modelERROR==", "" + e.getMessage());
                                    verify_error_text_view.setText("网络访问错误");
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... model) {
                                Utils.closeDialog();
                                Log.e("==error=", model.toString());
                                for(int i = 0;i<model.length;i++){
                                    Log.e("==error=",model[i]+"");
                                }
                            }
                        })
                        .post();
            }
        });
    }

    /**
     * Asks the server for a new code for the same number; a reply with "code" "0" shows its "msg"
     * in red, and any other code reads "data.token" into mobile_token for the next verification.
     */
    private void sendSmS() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Login/getSmsCode")
                .params("mobile", mobile)
                .params("school_id","59")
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
                                JSONObject jo = new JSONObject(jsonObject.getString("data"));
                                String my_mobile_token = jo.getString("token");
                                mobile_token = my_mobile_token;

                            }
                        } catch (Exception e) {
                            Log.e("=modelERROR==", e.getMessage());
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... model) {
                        Utils.closeDialog();
                        verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                        verify_error_text_view.setText("网络访问错误");
                    }
                })
                .post();

    }

    /**
     * Cancelling here stops a running countdown from touching views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Runs once a second on the Timer's background thread and hands each tick to the UI thread.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            // 由于当前线程不是UI线程, 不能够执行UI操作, 所以需要post方式让UI操作在UI线程执行
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The count drops before the text is set: the first tick shows 19, and on the
                    // 21st tick, about 21 seconds after the click, it reaches -1, so the branch
                    // below re-enables the link, resets the count to 20 and cancels the timer.
                    resend_time--;
                    //按钮重新设置文本
                    resend_sms_text_view.setText("请在"+resend_time+"秒后重新发送");
                    resend_sms_text_view.setTextColor(getResources().getColor(R.color.red));
                    //如果倒计时小于0
                    if(resend_time<0){
                        //按钮重新设置文本
                        //按钮可以点击
                        resend_sms_text_view.setEnabled(true);
                        resend_sms_text_view.setText("重新发送");
                        resend_sms_text_view.setTextColor(getResources().getColor(R.color.gray));
                        //计时器里,重新赋值为20
                        resend_time=20;
                        //停止计时器
                        timer.cancel();
                    }
                }
            });
        }
    }
}
