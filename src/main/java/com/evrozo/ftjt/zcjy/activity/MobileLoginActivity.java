/*
 * Collects a mobile number, requests an SMS code for it and moves on to code entry. A watcher on
 * the input enables and colours the send button only while isMobileNO accepts the text. A tap
 * posts Login/getSmsCode with the number and a fixed school id. On a non-zero code, the token from
 * the reply's data object and the number are passed to VerifyActivity and this screen closes;
 * otherwise the server message or a network error is shown in red. The back key is swallowed, so
 * this flow is the way out.
 */
package com.evrozo.ftjt.zcjy.activity;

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
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {
    private Button send_sms_btn;
    private Context context;
    private EditText mobile_edit_text;
    private TextView mobile_alert_text;
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);

        context = this;
        mobile_alert_text = (TextView)findViewById(R.id.mobile_alert_text);
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        send_sms_btn = (Button)findViewById(R.id.send_sms_btn);
        mobile_edit_text = (EditText)findViewById(R.id.mobile_edit_text);
        mobile_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("==edit=",s.toString());
                // The enabled state and colour are reset on every change, so deleting a digit from
                // a valid number disables the button again.
                send_sms_btn.setEnabled(isMobileNO(s.toString()));
                if(isMobileNO(s.toString()))
                {
                    send_sms_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }else {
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
                // The dialog is closed first in both callbacks, before the reply is inspected.
                Utils.showProgressDialog(context);
                // The number is read from the field at tap time, and the same read is repeated
                // when building the intent.
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile", mobile_edit_text.getText().toString())
                        .params("school_id", "36")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                // the response carries the mobile token, so only its size is logged
                                Log.e("===model=", model == null ? "null" : String.valueOf(model.length()));
                                try{
                                    JSONObject jsonObject = new JSONObject(model);
                                    // code is read as a string, so a numeric 0 in the JSON also
                                    // compares equal to "0".
                                    if(jsonObject.getString("code").equals("0"))
                                    {
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText(jsonObject.getString("msg"));
                                    }else {
                                        // data is read as a string and parsed again, which accepts
                                        // it either as a nested object or as JSON text.
                                        JSONObject tokenObject = new JSONObject(jsonObject.getString("data"));
                                        String mobile_token = tokenObject.getString("token");
                                        Intent intent = new Intent();
                                        intent.putExtra("mobile",mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token",mobile_token);
                                        intent.setClass(MobileLoginActivity.this,VerifyActivity.class);
                                        // finish comes before startActivity, so this screen is
                                        // removed and going back from code entry does not return
                                        // here.
                                        finish();
                                        startActivity(intent);
                                    }
                                }catch (Exception  e)
                                {
                                    // Covers a reply that is not JSON or lacks code, msg, data or
                                    // token.
                                    Log.e("=modelERROR==","" + e.getMessage());
                                    mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                    mobile_alert_text.setText("网络访问错误");
                                }


                            }
                        }) .error(new com.sunshine.retrofit.interfaces.Error() {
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

    /**
     * Returns false for null or empty text; otherwise the whole string must match. Example:
     * "13812345678" matches (prefix 138, then eight digits). "14612345678" fails because only 5, 7
     * or 9 may follow 14, and "1381234567" fails with only ten digits.
     */
    public static boolean isMobileNO(String mobileNums) {

        // 11 digits starting with one of the accepted carrier prefixes
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";
        if (TextUtils.isEmpty(mobileNums)) {
            return false;
        } else {
            return mobileNums.matches(telRegex);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            // Returning true for BACK consumes both its down and up events, so the key never
            // reaches the default handling that would close the activity.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
