/*
 * Takes the SMS code sent to a phone number and logs the user in with it. The number and a first
 * token arrive as intent extras; each resend calls Login/getSmsCode, replaces mobile_token with
 * the returned token and starts a one-second countdown that re-enables the resend link. Once the
 * code view is filled, Login/verifyCode is posted with the number, code and current token. On
 * success the user id, access token, number and user type go to USER_INFO, Rong IM is connected
 * with the returned token and the screen closes; otherwise the server's message is shown.
 */
package com.evrozo.ftjt.qcbc.activity;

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
import com.evrozo.ftjt.qcbc.DemoApplication;
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.util.Utils;

import io.rong.imkit.RongIM;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerifyActivity extends BaseActivity {

    private VerificationCodeView verify_code_view;

    private ImageView verify_close_image_view;

    private TextView mobile_number_text_view;

    private TextView verify_error_text_view;

    private TextView resend_sms_text_view;

    /**
     * Seconds left in the resend countdown; it starts at 20 and is set back to 20 when a countdown
     * ends.
     */
    private int resend_time = 20;

    private String mobile;

    /**
     * Token paired with the current code; it starts from the intent and each successful resend
     * replaces it, so verifyCode always sends the newest one.
     */
    private String mobile_token;

    /**
     * A new Timer is made for each resend tap; it is cancelled when its countdown ends or when the
     * activity is destroyed.
     */
    Timer timer;

    /**
     * Set to this in onCreate and used for the progress dialogs.
     */
    private Context context;

    private SharedPreferences sharedPreferences;

    private SharedPreferences database;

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

        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);

        verify_code_view = (VerificationCodeView) findViewById(R.id.verify_code_view);

        resend_sms_text_view = (TextView) findViewById(R.id.resend_sms_text_view);
        verify_close_image_view = (ImageView) findViewById(R.id.verify_close_image_view);
        verify_close_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and opens the phone number entry screen in its place.
                finish();
                Intent goMobile = new Intent(VerifyActivity.this, MobileLoginActivity.class);
                startActivity(goMobile);
            }
        });
        resend_sms_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer = new Timer();
                // The link is disabled before the timer starts, so no second countdown can begin
                // until MyTask enables it again.
                resend_sms_text_view.setEnabled(false);
                MyTask myTask = new MyTask();
                sendSmS();
                // The first tick comes one second after the tap, then one every second.
                timer.schedule(myTask, 1000, 1000);
            }
        });
        verify_code_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(final String viewContent) {
                if (viewContent.equals("1106")) {
                    finish();
                }
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/verifyCode")
                        .params("mobile", mobile)
                        .params("code", viewContent)
                        .params("token", mobile_token)
                        .params("school_id", "40")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    // "data" and its "user_info" arrive as JSON strings and are
                                    // each parsed again; any missing field throws into the catch,
                                    // which shows the error text.
                                    if (code.equals("1")) {
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                        String user_id = jsonObject1.getString("user_id");
                                        String access_token = jsonObject1.getString("access_token");
                                        JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("user_info"));
                                        String rong_token = jsonObject2.getString("rong_token");
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("USER_ID", user_id);
                                        editor.putString("ACCESS_TOKEN", access_token);
                                        editor.putString("NICKNAME", mobile);
                                        editor.putString("RONG_TOKEN", "");
                                        editor.putString("USER_TYPE",jsonObject2.getString("type"));
                                        editor.commit();
                                        DemoApplication demoApplication = (DemoApplication) VerifyActivity.this.getApplication();
                                        // The connection result goes to the application's
                                        // connectCallback, not to this screen.
                                        RongIM.connect(rong_token, demoApplication.connectCallback);
                                        finish();
                                    } else {
                                        Log.e("===msg===", jsonObject.getString("msg"));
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
                            public void Error(Object... values) {
                                Utils.closeDialog();
                                // Only the dialog is closed and the values logged; the user sees
                                // no message on this path.
                                Log.e("==error=", values.toString());

                                for (int i = 0; i < values.length; i++) {
                                    Log.e("==error=", "" + values[i]);
                                }
                            }

                        }).post();
            }
        });
    }

    private void sendSmS() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Login/getSmsCode")
                .params("mobile", mobile)
                .params("school_id", "40")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            // Code "0" shows the server message in red; any other code takes the
                            // new token from "data", and if that fails the catch only logs, so the
                            // old token stays in use.
                            if (code.equals("0")) {
                                verify_error_text_view.setTextColor(getResources().getColor(R.color.red));
                                verify_error_text_view.setText(jsonObject.getString("msg"));
                            } else {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                String my_mobile_token = jsonObject1.getString("token");
                                mobile_token = my_mobile_token;
                            }
                        } catch (Exception e) {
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

                }).post();
    }

    class MyTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the timer's own thread; runOnUiThread moves the view updates, and
            // every change to resend_time, onto the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The count drops before it is shown: the tick at 1 s shows 19, the one at 20
                    // s shows 0, and at 21 s the value -1 ends the countdown and restores the
                    // link.
                    resend_time--;
                    resend_sms_text_view.setText("请在" + resend_time + "秒后重新发送");
                    resend_sms_text_view.setTextColor(getResources().getColor(R.color.red));
                    if (resend_time < 0) {
                        resend_sms_text_view.setEnabled(true);
                        resend_sms_text_view.setText("重新发送");
                        resend_sms_text_view.setTextColor(getResources().getColor(R.color.gray));
                        resend_time = 20;
                        // A cancelled Timer cannot schedule again, which is why each resend tap
                        // creates a new one.
                        timer.cancel();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is still null if resend was never tapped.
        if (timer != null) {
            timer.cancel();
        }
    }
}
