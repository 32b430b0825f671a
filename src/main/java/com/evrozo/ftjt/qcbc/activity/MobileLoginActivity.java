/*
 * Phone-number step of SMS login. A watcher on the number field enables and recolours the send
 * button only while isMobileNO accepts the text. A tap posts the number with the fixed school_id
 * "40" to Login/getSmsCode. On any code other than "0", the token from the reply's data is passed
 * with the number to VerifyActivity, which replaces this screen. The back key is swallowed, so
 * this screen can't be left that way.
 */
package com.evrozo.ftjt.qcbc.activity;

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
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {
    private EditText mobile_edit_text;
    private Button send_sms_btn;
    private SharedPreferences database;
    private TextView mobile_alert_text;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        context = this;
        mobile_alert_text = findViewById(R.id.mobile_alert_text);
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        send_sms_btn = (Button) findViewById(R.id.send_sms_btn);
        mobile_edit_text = (EditText) findViewById(R.id.mobile_edit_text);
        mobile_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("==edit=",s.toString());
                // Enabled state and colour come from the same check, so they always agree. For
                // example, typing the last digit of 13812345678 makes the button primary-coloured
                // and enabled, and deleting one digit greys and disables it again.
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

                // Both callbacks close this dialog before doing anything else.
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile", mobile_edit_text.getText().toString())
                        .params("school_id", "40")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                Log.e("===model=", model);
                                try {
                                    JSONObject json = new JSONObject(model);
                                    // getString turns a numeric code into text, so both 0 and "0"
                                    // count as a refusal, shown in red under the field.
                                    if (json.getString("code").equals("0")) {
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText(json.getString("msg"));
                                    }else {
                                        // data is read as a string and parsed again, so a nested
                                        // object works here; a missing token throws into the catch
                                        // below.
                                        String mobile_token = new JSONObject(json.getString("data")).getString("token");

                                        Intent intent = new Intent();
                                        intent.putExtra("mobile", mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token", mobile_token);
                                        intent.setClass(MobileLoginActivity.this, VerifyActivity.class);
                                        // Finishing first drops this screen from the back stack;
                                        // the intent is already built, so the new screen still
                                        // starts.
                                        finish();
                                        startActivity(intent);
                                    }




                                } catch (Exception e) {
                                    Log.e("=modelERROR==", "" + e.getMessage());
                                    mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                    mobile_alert_text.setText("网络访问错误");
                                }


                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... errorInfo) {
                                Utils.closeDialog();
                                mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                mobile_alert_text.setText("网络访问错误");
                            }
                        })
                        .post();
            }
        });
    }

    /**
     * An accepted number has exactly 11 digits: a three-digit prefix from the listed ranges
     * followed by eight digits. For example, 13812345678 matches (13[0-9], then 12345678).
     * 14612345678 fails because 14 allows only 5, 7 or 9, and 1381234567 fails with ten digits.
     * Null or empty input returns false before the regex runs.
     */
    public static boolean isMobileNO(String mobileNums) {
        // 判断字符串是否符合手机号码格式
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";
        if (TextUtils.isEmpty(mobileNums))
            return false;
        else
            return mobileNums.matches(telRegex);
    }

    // 点击回退键不退出当前页面
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true for both the down and up events keeps the back key from reaching the
        // default handling that closes the activity; every other key is passed on.
        if (event.getKeyCode() == event.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
