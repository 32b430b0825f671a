/*
 * First step of phone login. A watcher enables and recolors the send button on each keystroke,
 * according to whether the text matches isMobileNO. Tapping the button posts Login/getSmsCode with
 * the number and a fixed school id "04". A code "0" reply shows the server's msg in red. Any other
 * code reads data.token and passes the number and that token to VerifyActivity, closing this
 * screen. dispatchKeyEvent consumes the back key, so back never closes this screen.
 */
package com.evrozo.ftjt.chengda.activity;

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
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {

    private SharedPreferences database;
    private EditText mobile_edit_text;
    private Button send_sms_btn;
    private Context context;
    private TextView mobile_alert_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        this.context = this;
        mobile_alert_text = (TextView) findViewById(R.id.mobile_alert_text);
        database  = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        send_sms_btn = (Button) findViewById(R.id.send_sms_btn);
        mobile_edit_text = (EditText) findViewById(R.id.mobile_edit_text);
        mobile_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Log.e("==edit=", s.toString());

                // Enable state and color come from the same check on the same text, so they always
                // agree.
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
                // Both callbacks close this dialog as their first step, so a failed parse or
                // request does not leave it open.
                Utils.showProgressDialog(context);
                // 发送短信
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile", mobile_edit_text.getText().toString())
                        .params("school_id", "04")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();

                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");

                                    // org.json's getString turns a numeric code into text, so a
                                    // numeric 0 and the string "0" both take this branch.
                                    if (code.equals("0")) {
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText(jsonObject.getString("msg"));
                                    } else {
                                        // "data" is read back as JSON text and parsed again, so a
                                        // missing data or token field lands in the catch below.
                                        JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));
                                        String mobile_token = jsonObjectData.getString("token");

                                        Intent intent = new Intent();
                                        intent.putExtra("mobile", mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token", mobile_token);
                                        intent.setClass(MobileLoginActivity.this, VerifyActivity.class);
                                        // Finishing before the start removes this screen from the
                                        // back stack, so back from VerifyActivity does not return
                                        // here.
                                        MobileLoginActivity.this.finish();
                                        MobileLoginActivity.this.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    Log.e("=modelERROR==", "" + e.getMessage());
                                    mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                    mobile_alert_text.setText("网络错误，请重试");
                                }

                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... errors) {
                                Utils.closeDialog();
                                mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                mobile_alert_text.setText("网络错误，请重试");
                            }
                        })
                        .post();
            }
        });
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobileNums) {
        // An 11-digit number whose listed two- or three-digit prefix is followed by 8 digits. For
        // example, "13812345678" matches (13 plus 8 digits), "12812345678" fails because 12 is not
        // listed, and "1381234567" fails with only 7 trailing digits.
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";

        // Null or empty input returns false before the regex, so matches is never called on null.
        if (TextUtils.isEmpty(mobileNums)) return false;
        else {
            return mobileNums.matches(telRegex);
        }
    }

    /**
     * 截获处理按键事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Returning true for both the press and the release keeps the back key from reaching the
        // normal back handling.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return true;
        }else{
            return super.dispatchKeyEvent(event);
        }
    }
}
