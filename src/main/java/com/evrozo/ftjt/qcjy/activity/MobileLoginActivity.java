/*
 * Asks for a mobile number and requests an SMS code for it. A TextWatcher enables the send button,
 * and gives it the primary color, only while isMobileNO accepts the text. The click posts
 * Login/getSmsCode with the number. On any code other than "0" it reads a token from the reply's
 * data object and hands the number and token to VerifyActivity, closing this screen. The back key
 * is swallowed, so back can't leave this screen.
 */
package com.evrozo.ftjt.qcjy.activity;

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
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {

    private TextView mobile_alert_text;
    private EditText mobile_edit_text;
    private Context context;
    private Button send_sms_btn;
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        context = this;
        mobile_alert_text = findViewById(R.id.mobile_alert_text);
        database = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        send_sms_btn = findViewById(R.id.send_sms_btn);
        mobile_edit_text = findViewById(R.id.mobile_edit_text);

        mobile_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("==edit=", s.toString());
                // Enabling and coloring use the same test, so a gray button is also a disabled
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
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile", mobile_edit_text.getText().toString())
                        .params("school_id", "34")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // getString returns a number's text form too, so "0" matches
                                    // whether code arrives as a string or a number. Code "0" is
                                    // the server's refusal, and its msg is shown in red.
                                    if (jsonObject.getString("code").equals("0")) {
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText(jsonObject.getString("msg"));
                                    } else {
                                        // data is read as a string and parsed again, which works
                                        // both for a nested object and for JSON text.
                                        String mobile_token = new JSONObject(jsonObject.getString("data")).getString("token");
                                        Intent intent = new Intent();
                                        intent.putExtra("mobile", mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token", mobile_token);
                                        intent.setClass(MobileLoginActivity.this, VerifyActivity.class);
                                        // Calling finish() before startActivity still launches
                                        // VerifyActivity; this screen just leaves the back stack.
                                        finish();
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    // Covers a reply that isn't JSON or lacks code, msg, data or
                                    // token.
                                    Log.e("=modelERROR==", "" + e.getMessage());
                                    mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                    mobile_alert_text.setText("网络访问错误");
                                }
                            }
                        }).error(new Error() {
                    @Override
                    public void Error(Object... args) {
                        Utils.closeDialog();
                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                        mobile_alert_text.setText("网络访问错误");
                    }
                }).post();
            }
        });

    }

    public static boolean isMobileNO(String mobileNums) {
        // 判断字符串是否符合手机号码格式
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";
        // Null or empty input is rejected before matching.
        if (TextUtils.isEmpty(mobileNums)) {
            return false;
        } else {
            // The pattern accepts exactly 11 digits: a three-digit prefix from the listed groups,
            // then eight digits. For example, 13 followed by any digit is a valid prefix, but 154
            // is not, since 15 allows only 0–3 and 5–9. A valid prefix followed by only seven
            // digits fails, because the eight digits must reach the end.
            return mobileNums.matches(telRegex);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes both the press and the release of the back key, so back does nothing here;
        // other keys get the default handling.
        if( event.getKeyCode() == KeyEvent.KEYCODE_BACK ){
            return true ;
        }
        return super.dispatchKeyEvent(event);
    }
}
