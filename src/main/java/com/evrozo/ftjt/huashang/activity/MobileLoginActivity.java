/*
 * Collects a phone number and requests an SMS code for it, then moves on to VerifyActivity with
 * the number and the token the server returns. A text watcher enables and colours the send button
 * only while isMobileNO accepts the input. The click handler posts the request, and its callbacks
 * either show the server or network error in red or switch screens. dispatchKeyEvent swallows the
 * back key, so leaving this screen goes through the SMS step.
 */
package com.evrozo.ftjt.huashang.activity;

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
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {

    private TextView mobile_alert_text;
    private EditText mobile_edit_text;
    private Button send_sms_btn;
    private SharedPreferences database;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobile_login);
        context = this;
        mobile_alert_text = findViewById(R.id.mobile_alert_text);
        database = getSharedPreferences("USER_INFO", 0);
        send_sms_btn = findViewById(R.id.send_sms_btn);
        mobile_edit_text = findViewById(R.id.mobile_edit_text);
        mobile_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("==edit=",charSequence.toString());
                // The enabled state and the colour follow the same test. For example, "1380000000"
                // (10 digits) leaves the button grey and disabled, and adding one more digit
                // enables it and turns it to the primary colour.
                send_sms_btn.setEnabled(isMobileNO(charSequence.toString()));
                if (isMobileNO(charSequence.toString())){
                    send_sms_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }else{
                    send_sms_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        send_sms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog opened here is closed first thing in both the success and
                // the error callback.
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile", mobile_edit_text.getText().toString())
                        .params("school_id", "54")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                Log.e("===model=", model);
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // The code is compared as a string. "0" means the server
                                    // refused the request, and its msg is shown in red.
                                    if (jsonObject.getString("code").equals("0")) {
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText(jsonObject.getString("msg"));
                                    } else {
                                        // The data value is read as a string and parsed again as
                                        // its own JSON object to get the token. A data value that
                                        // is missing or not an object throws into the catch below.
                                        String mobile_token = new JSONObject(jsonObject.getString("data")).getString("token");
                                        Intent intent = new Intent();
                                        intent.putExtra("mobile", mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token", mobile_token);
                                        intent.setClass(MobileLoginActivity.this, VerifyActivity.class);
                                        // finish removes this screen from the back stack, so
                                        // leaving VerifyActivity does not return to the number
                                        // entry.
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
                            public void Error(Object... objects) {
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
     * Returns false for null or empty input. Otherwise the string must be exactly 11 digits with
     * an allowed prefix: 13x, 145/147/149, 15x except 154, 18x, or 170/171/173/175/176/177/178.
     * For example, "13800000000" passes, and "15400000000" fails on its prefix.
     */
    public static boolean isMobileNO(String mobileNums) {
        // 判断字符串是否符合手机号码格式
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";

        return TextUtils.isEmpty(mobileNums) ? false : mobileNums.matches(telRegex);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the press and the release of the back key are consumed here, so back never closes
        // this screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
