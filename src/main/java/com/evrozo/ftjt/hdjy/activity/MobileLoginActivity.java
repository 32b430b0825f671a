/*
 * First step of phone login. The user types a mobile number, and the send button is enabled and
 * coloured only while the text matches the number pattern. A tap asks the server for an SMS code.
 * A successful reply carries a token, which is handed to VerifyActivity together with the number
 * while this screen closes; a rejection or failure is written in red under the field. The back key
 * is swallowed, so that path is the only way forward.
 */
package com.evrozo.ftjt.hdjy.activity;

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
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {

    private Context context;
    private SharedPreferences database;

    private EditText mobile_edit_text;
    private Button send_sms_btn;
    private TextView mobile_alert_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);

        context = this;
        mobile_alert_text = (TextView) findViewById(R.id.mobile_alert_text);
        database = getSharedPreferences("USER_INFO", MODE_PRIVATE);

        send_sms_btn = (Button) findViewById(R.id.send_sms_btn);
        mobile_edit_text = (EditText) findViewById(R.id.mobile_edit_text);

        mobile_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("==edit=", charSequence.toString());

                // The button state is recomputed from the full current text on every change, so
                // pasting or deleting gives the same result as typing. isMobileNO runs twice, once
                // for the enabled state and once for the colour.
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
                // Both callbacks close the dialog first, before the reply is parsed.
                Utils.showProgressDialog(context);
                // The number is read again at tap time rather than cached, and the school id is a
                // fixed value.
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile", mobile_edit_text.getText().toString())
                        .params("school_id", "46")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                Log.e("===model=", model);
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // Code is compared as a string, and getString converts a
                                    // numeric 0 to "0", so both forms match. Zero means the server
                                    // refused the request, and its msg is shown in red.
                                    if (jsonObject.getString("code").equals("0")) {
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText(jsonObject.getString("msg"));
                                    } else {
                                        // The data field is read as a string and parsed again; its
                                        // token goes to VerifyActivity along with the number
                                        // exactly as entered.
                                        String mobile_token = new JSONObject(jsonObject.getString("data")).getString("token");
                                        Intent intent = new Intent();
                                        intent.putExtra("mobile", mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token", mobile_token);
                                        intent.setClass(MobileLoginActivity.this, VerifyActivity.class);
                                        // finish comes before startActivity, but the activity is
                                        // still usable inside this callback, so the verify screen
                                        // still starts and this one leaves the back stack.
                                        finish();
                                        startActivity(intent);
                                    }

                                } catch (Exception e) {
                                    // The dialog was already closed above, so a bad reply is
                                    // logged and shown in red.
                                    Log.e("=modelERROR==", "" + e.getMessage());
                                    mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                    mobile_alert_text.setText("网络访问错误");
                                }

                            }
                        }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                        mobile_alert_text.setText("网络访问错误");
                    }
                }).post();
            }
        });





    }

    /**
     * Null or empty input is rejected before matching. The whole string must be 11 digits: a
     * three-digit prefix from the listed groups, then exactly eight digits. For example, 139
     * followed by eight digits passes, while 140 or 160 followed by eight digits fails because
     * those prefixes are not listed, and so does any text with spaces or a plus sign.
     */
    public static boolean isMobileNO(String mobileNums) {
        // 判断字符串是否符合手机号码格式
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";
        if (TextUtils.isEmpty(mobileNums)) return false;
        else return mobileNums.matches(telRegex);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of the back key return true, so the system never handles
        // them and the screen cannot be left with the back key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }

    }



}
