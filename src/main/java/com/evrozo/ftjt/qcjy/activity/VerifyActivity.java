/*
 * Verifies the SMS code sent to a phone number and logs the user in. The number and the server's
 * mobile_token arrive in the intent. When the code view is filled, Login/verifyCode is posted with
 * both. On success the user id, access token and type are saved to USER_INFO, RongIM is connected
 * and the screen closes. The resend link calls sendSmS, which replaces mobile_token, and starts a
 * Timer whose MyTask counts resend_time down on the UI thread before enabling the link again.
 */
package com.evrozo.ftjt.qcjy.activity;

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
import com.evrozo.ftjt.qcjy.DemoApplication;
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.util.Utils;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerifyActivity extends BaseActivity {

    private TextView mobile_number_text_view,resend_sms_text_view, verify_error_text_view;
    private VerificationCodeView verify_code_view;
    private ImageView verify_close_image_view;
    private SharedPreferences database,sharedPreferences;
    /**
     * mobile_token ties the entered code to its SMS request. sendSmS overwrites it, so a verify
     * after a resend always sends the newest token.
     */
    private String mobile,mobile_token;
    private Context context;

    /**
     * Seconds left before another resend is allowed. MyTask decrements it once a second and resets
     * it to 20 when the countdown ends.
     */
    private int resend_time = 20;

    /**
     * A new Timer is created on each resend. The field lets MyTask and onDestroy cancel the
     * countdown.
     */
    Timer timer;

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
        sharedPreferences = getSharedPreferences("USER_INFO",MODE_PRIVATE);
        verify_code_view = (VerificationCodeView)findViewById(R.id.verify_code_view);
        resend_sms_text_view = (TextView)findViewById(R.id.resend_sms_text_view);
        verify_close_image_view = (ImageView)findViewById(R.id.verify_close_image_view);

        // Closing finishes this screen and starts MobileLoginActivity in its place.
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

                timer = new Timer();

                // The link stays disabled until MyTask enables it again, so a second Timer cannot
                // start while one is running.
                resend_sms_text_view.setEnabled(false);

                MyTask myTask = new MyTask();

                sendSmS();

                /*
                * Timer.schedule(MyTimerTask timerTask,long delay,long period)

                * 执行一个计划任务，需要三个参数
                * 首先指定你自定义的MyTimerTask
                * 第二个参数为指定Timer的延迟运行时间，超过这个时间后Timer开始执行你计划的工作
                * 第三个参数指定的是每次间隔的时间，即超过延迟时间后，每隔指定的period运行一次MyTimerTask线程。
                */
                timer.schedule(myTask,1000,1000);
            }
        });



        // Once every digit has been typed, the whole code is posted to Login/verifyCode together
        // with the mobile number, the current mobile_token and school id 34.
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
                        .params("school_id","34")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {

                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // Only code 1 logs the user in; any other code shows the
                                    // server's msg under the code view.
                                    if (jsonObject.getString("code").equals("1")){

                                        // data and user_info are read as strings and parsed again;
                                        // a missing key throws, and the network-error text is
                                        // shown instead.
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        JSONObject user_info = new JSONObject(data.getString("user_info"));
                                        String rong_token = user_info.getString("rong_token");

                                        //把用户信息存入sharedPreferences

                                        SharedPreferences.Editor editor = sharedPreferences.edit();

                                        // USER_ID and ACCESS_TOKEN are the keys PayActivity.init
                                        // reads for its order request; NICKNAME takes the phone
                                        // number.
                                        editor.putString("USER_ID",data.getString("user_id"));
                                        editor.putString("ACCESS_TOKEN",data.getString("access_token"));
                                        editor.putString("NICKNAME",mobile);
                                        editor.putString("RONG_TOKEN","");
                                        editor.putString("USER_TYPE",user_info.getString("type"));
                                        editor.commit();

                                        DemoApplication demoApplication = (DemoApplication)getApplication();

                                        // Connects to RongIM with the token from user_info, using
                                        // the application's shared callback; finish runs right
                                        // away without waiting for the connect result.
                                        RongIM.connect(rong_token, demoApplication.connectCallback);

                                        //关闭此页面
                                        finish();
                                    }else{
                                        Log.e("===msg===",jsonObject.getString("msg"));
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
                            public void Error(Object... values) {

                                // A failed request only closes the dialog and logs the error
                                // values; the code view shows no message.
                                Utils.closeDialog();

                                Log.e("==error=", values.toString());
                                for(int i=0;i<values.length;i++){
                                    Log.e("==error=",""+values[i]);
                                }
                            }

                        })
                        .post();
            }
        });
    }

    /**
     * 再次发送验证码
     */
    private void sendSmS(){

        // Asks the server to send a new code. Code 0 shows the server's msg in red; any other code
        // makes data.token the new mobile_token. The dialog closes in every outcome, including a
        // parse failure.
        Utils.showProgressDialog(context);

        new HttpBuilder("Login/getSmsCode")
                .params("mobile",mobile)
                .params("school_id","34")
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Utils.closeDialog();

                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if(jsonObject.getString("code").equals("0")){
                                verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                                verify_error_text_view.setText(jsonObject.getString("msg"));
                            }else {
                                String my_mobile_token;
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                my_mobile_token = data.getString("token");
                                mobile_token = my_mobile_token;
                            }
                        }catch (Exception e){

                            Log.e("=modelERROR==", e.getMessage());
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
     * 定时器控制倒计时
     */
    class MyTask extends TimerTask{

        // 执行体
        @Override  public void run() {
            // TimerTask runs on the timer's own thread, so the counter and the views are changed
            // only on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Starting from 20, the ticks show 19 down to 0. The 21st tick makes the
                    // counter -1, which swaps in the resend text, restores 20 and cancels the
                    // timer, so the link stays disabled for about 21 seconds.
                    resend_time--;
                    resend_sms_text_view.setText("请在"+resend_time+"秒后重新发送");
                    resend_sms_text_view.setTextColor(getResources().getColor(R.color.red));

                    if(resend_time<0){
                        resend_sms_text_view.setEnabled(true);
                        resend_sms_text_view.setText("重新发送");
                        resend_sms_text_view.setTextColor(getResources().getColor(R.color.gray));
                        resend_time = 20;
                        timer.cancel();  //退出计时器
                    }
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no task posts to the destroyed screen; timer is null if resend
        // was never tapped.
        if (timer != null) {
            timer.cancel();
        }
    }
}
