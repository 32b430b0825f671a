/*
 * Collects a phone number, asks the server to send a verification code, and hands the number and
 * the returned token to VerifyActivity. A text watcher enables the send button and gives it the
 * primary colour only while isMobileNO accepts the current text, so a click starts from a number
 * that passed the pattern. The click shows a progress dialog, which each reply path closes, and
 * posts the number. On success it finishes this screen and starts the verification screen.
 * Back-key events are swallowed, so the back button cannot leave this screen.
 */
package com.evrozo.ftjt.ghjt.activity;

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
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {
    private Context context;
    private EditText mobile_edit_text;
    private Button send_sms_btn;
    private TextView mobile_alert_text;
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        context = MobileLoginActivity.this;
        mobile_alert_text = (TextView) findViewById(R.id.mobile_alert_text);
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        send_sms_btn = (Button) findViewById(R.id.send_sms_btn);
        mobile_edit_text = (EditText) findViewById(R.id.mobile_edit_text);
        mobile_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("==edit=", s.toString());
                // isMobileNO runs twice per change, once for the enabled state and once for the
                // colour. Both calls test the same text, so the two results agree.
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
                // The number is read again from the field at click time, and the same read
                // supplies the extra passed to VerifyActivity.
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile", mobile_edit_text.getText().toString())
                        .params("school_id", "32")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                Log.e("===model=", model);
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // The code is compared as the string "0", which means the
                                    // request failed, and the message is shown in red. Any other
                                    // code must carry a data object holding token, or the catch
                                    // shows the error in red.
                                    if (jsonObject.getString("code").equals("0")) {
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText(jsonObject.getString("msg"));
                                    } else {
                                        // data arrives as a JSON string, so it is parsed a second
                                        // time to reach token.
                                        String data = jsonObject.getString("data");
                                        JSONObject dataObj = new JSONObject(data);
                                        String mobile_token = dataObj.getString("token");
                                        Intent intent = new Intent();
                                        intent.putExtra("mobile", mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token", mobile_token);
                                        intent.setClass(MobileLoginActivity.this, VerifyActivity.class);
                                        // finish is called before startActivity, so this screen
                                        // leaves the back stack and VerifyActivity cannot go back
                                        // to it.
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
                    public void Error(Object... values) {
                        // Transport failures close the dialog and show the same red error text as
                        // a parse failure.
                        Utils.closeDialog();
                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                        mobile_alert_text.setText("网络访问错误");
                    }
                }).post();
            }
        });
    }

    /**
     * Accepts exactly 11 digits: a three-digit prefix allowed by the pattern followed by 8 more
     * digits. Example: 13912345678 matches; 14612345678 fails because 14 must be followed by 5, 7
     * or 9; 15412345678 fails because 154 is excluded; and a 12-digit number fails because of the
     * end anchor. Null or empty input returns false before the regex runs.
     */
    public static boolean isMobileNO(String mobileNums) {
        /**
         * 判断字符串是否符合手机号码格式
         *
         * @param str
         *            输入的字符串
         * @return true为符合规则 false为不符合
         *
         */

        String  telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";

        if (TextUtils.isEmpty(mobileNums))
            return false;
        else
            return mobileNums.matches(telRegex);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true marks the back key as handled for both press and release, so it never
        // reaches the default handler. All other keys pass through.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
