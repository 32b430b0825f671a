/*
 * Collects a mobile number, asks the server to text a verification code to it, and passes the
 * number plus a server token on to VerifyActivity. A text watcher reruns isMobileNO on every edit
 * to enable and recolor the send button. The click posts Login/getSmsCode with a fixed school_id.
 * A code of "0" shows the server message in red; any other code opens the verify screen and closes
 * this one.
 */
package com.evrozo.ftjt.shishuo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {

    private EditText mobile_edit_text;
    private Button send_sms_btn;
    private TextView mobile_alert_text;
    private SharedPreferences database;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        context = this;
        mobile_alert_text = findViewById(R.id.mobile_alert_text);
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        send_sms_btn = findViewById(R.id.send_sms_btn);
        mobile_edit_text = findViewById(R.id.mobile_edit_text);
        mobile_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("==edit=", s.toString());
                // Enabling and coloring use the same check, so a gray button is also a disabled
                // one.
                send_sms_btn.setEnabled(isMobileNO(s.toString()));
                if (isMobileNO(s.toString())) {
                    send_sms_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    send_sms_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        send_sms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed in both callbacks before the reply is examined.
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile", mobile_edit_text.getText().toString())
                        .params("school_id", "55")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                Log.e("===model=", model);
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // The code is compared as text, so both a numeric 0 and the
                                    // string "0" take the error branch.
                                    if (jsonObject.getString("code").equals("0")) {
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText(jsonObject.getString("msg"));
                                    } else {
                                        // The data value is read as a string and parsed again, so
                                        // its text must be a JSON object. A missing token throws
                                        // into the catch below, which shows the network error.
                                        String mobile_token = new JSONObject(jsonObject.getString("data")).getString("token");
                                        Intent intent = new Intent();
                                        intent.putExtra("mobile", mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token", mobile_token);
                                        intent.setClass(MobileLoginActivity.this, VerifyActivity.class);
                                        // Calling finish before startActivity removes this screen
                                        // from the back stack while the verify screen still opens.
                                        finish();
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                    mobile_alert_text.setText("网络访问错误");
                                    Log.e("=modelERROR==", "" + e.getMessage());
                                }

                            }
                        }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                        mobile_alert_text.setText("网络访问错误");
                    }
                }).post();
            }
        });
    }

    //判断手机格式是否正确
    public static boolean isMobileNO(String mobileNums) {
        // Accepts exactly 11 digits: a three-digit prefix from the listed ranges followed by eight
        // more. For example, 13800000000 matches; 15400000000 fails because the 15 range skips 4;
        // and 1380000000 fails because it has only ten digits.
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";
        if (TextUtils.isEmpty(mobileNums)) return false;
        else return mobileNums.matches(telRegex);
    }

    //禁用返回键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the press and the release of the back key are consumed; all other keys go to the
        // normal dispatch.
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //按返回键无反映
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
