/*
 * Handles the first step of a phone-number login. The send button is enabled only while the typed
 * text is a valid mobile number, and a tap posts that number to request an SMS code. A reply with
 * code "0" shows the server message in red. Otherwise the token from "data" is passed with the
 * number to VerifyActivity, and this screen finishes. The back key is swallowed, so the screen
 * cannot be left by pressing back.
 */
package com.evrozo.ftjt.xinzhiyu.activity;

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
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {

    private EditText mobile_edit_text;
    private Context context;
    private SharedPreferences database;
    private Button send_sms_btn;
    private TextView mobile_alert_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        context = this;
        mobile_alert_text = (TextView) findViewById(R.id.mobile_alert_text);
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        send_sms_btn = (Button) findViewById(R.id.send_sms_btn);
        mobile_edit_text = (EditText) findViewById(R.id.mobile_edit_text);
        mobile_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("==edit=", charSequence.toString());
                // This runs on every change, so the enabled state and colour always follow the
                // current text. For example, deleting one digit from a valid 11-digit number
                // disables the button and turns it gray.
                send_sms_btn.setEnabled(isMobileNO(charSequence.toString()));
                if (isMobileNO(charSequence.toString())) {
                    send_sms_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else send_sms_btn.setBackgroundColor(getResources().getColor(R.color.gray));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        send_sms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both callbacks close this dialog first, so it never stays up after a reply or an
                // error.
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile", mobile_edit_text.getText().toString())
                        .params("school_id", "56")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                Log.e("===model=", model);
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // org.json's getString returns a numeric value as text, so
                                    // both 0 and "0" in the reply match here.
                                    if (jsonObject.getString("code").equals("0")) {
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText(jsonObject.getString("msg"));
                                    } else {
                                        // "data" is read as a string and parsed again, so it must
                                        // hold a JSON object; a missing "data" or "token" throws
                                        // into the catch below and shows the error text.
                                        String mobile_token = new JSONObject(jsonObject.getString("data")).getString("token");
                                        Intent intent = new Intent();
                                        intent.putExtra("mobile", mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token", mobile_token);
                                        intent.setClass(MobileLoginActivity.this, VerifyActivity.class);
                                        // Finishing before starting the next screen removes this
                                        // one from the back stack, so leaving VerifyActivity does
                                        // not return here.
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

    public static boolean isMobileNO(String mobileNums) {

        // A match needs 11 digits in total: a three-digit prefix from the listed groups, then
        // exactly eight more digits. For example, 15912345678 passes (15, then 9 from [0-35-9],
        // then eight digits), while 15412345678 fails because 4 is excluded after 15.
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";
        // Null or empty input returns false before any matching, so matches() is never called on
        // null.
        if (TextUtils.isEmpty(mobileNums)) return false;
        else return mobileNums.matches(telRegex);
    }

    //拦截返回键，按返回键时不做任何处理
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true marks every back key event (down and up) as handled, so the activity's
        // normal back handling never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
