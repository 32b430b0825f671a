/*
 * Collects a mobile number, asks the Login/getSmsCode endpoint to send a code, and on success
 * hands the number and a returned token to VerifyActivity. A text watcher enables the send button,
 * and paints it primary or gray, only while isMobileNO accepts the text. Server refusals and
 * failures show in red in mobile_alert_text. The back key is swallowed, so this screen cannot be
 * left that way.
 */
package com.evrozo.ftjt.kaoshitong.activity;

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
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {
    private EditText mobile_edit_text;
    private Button send_sms_btn;
    private Context context;
    private TextView mobile_alert_text;
    private SharedPreferences database;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        context = MobileLoginActivity.this;
        mobile_alert_text = (TextView) findViewById(R.id.mobile_alert_text);
        database = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        send_sms_btn = (Button) findViewById(R.id.send_sms_btn);
        mobile_edit_text = (EditText) findViewById(R.id.mobile_edit_text);
        mobile_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("==edit=", s.toString());
                // Enabling and coloring both follow isMobileNO, so a click can only send a number
                // the pattern accepts.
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
                // The dialog opened here is closed first thing in both the success and the failure
                // callback.
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile", mobile_edit_text.getText().toString())
                        .params("school_id", "59")
                        .success(new Success<String>() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                Log.e("===model=",model);
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // Code "0" is a refusal whose msg is shown; any other code is
                                    // taken as success and must carry data with a token, or the
                                    // catch shows the error text instead.
                                    if (jsonObject.getString("code").equals("0")){
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText(jsonObject.getString("msg"));
                                    }else {
                                        // getString returns the data value as text whether it
                                        // arrives as a nested object or as a JSON string, so
                                        // re-parsing it handles both forms.
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        String mobile_token = data.getString("token");
                                        Intent intent = new Intent();
                                        intent.putExtra("mobile",mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token",mobile_token);
                                        intent.setClass(MobileLoginActivity.this,VerifyActivity.class);
                                        // finish only marks this activity to close, so the
                                        // startActivity call after it still opens VerifyActivity.
                                        MobileLoginActivity.this.finish();
                                        startActivity(intent);
                                    }

                                }catch (Exception e){
                                    Log.e("=modelERROR==","" + e.getMessage());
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
     * The pattern needs exactly 11 digits: a three-digit prefix from the listed ranges, then eight
     * more. For "13812345678", 138 fits 13[0-9] and 12345678 fills the eight digits, so it passes;
     * "15412345678" fails because 15[0-35-9] leaves out 4, and a 10-digit number fails on length.
     * Null and empty input return false before matches runs.
     */
    public static boolean isMobileNO(String mobileNums) {
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";
        if (TextUtils.isEmpty(mobileNums))
            return false;
        else
            return mobileNums.matches(telRegex);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the press and the release of back are consumed, so back does nothing here; every
        // other key goes to the default dispatch.
        if (event.getKeyCode() == event.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
