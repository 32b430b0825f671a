/*
 * First step of a phone-number login. The send button is enabled only for text that isMobileNO
 * accepts, and a tap asks the server to send an SMS code. On success this screen closes and opens
 * VerifyActivity, passing the number and the token returned by the request. A server refusal or a
 * failure is shown in red in mobile_alert_text. The back key is swallowed, so the back button
 * cannot close this screen.
 */
package com.evrozo.ftjt.qhwh.activity;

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
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {
    private EditText mobile_edit_text;
    private Context context;
    private Button send_sms_btn;
    private SharedPreferences database;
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
                // Runs after each edit, so the button's enabled state and colour follow the
                // current text: the primary colour when the number is valid, gray otherwise.
                send_sms_btn.setEnabled(isMobileNO(charSequence.toString()));
                if (isMobileNO(charSequence.toString()))
                    send_sms_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                else
                    send_sms_btn.setBackgroundColor(getResources().getColor(R.color.gray));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        send_sms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showProgressDialog(context);
                // school_id is sent as the fixed value 47.
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile", mobile_edit_text.getText().toString())
                        .params("school_id","47")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);

                                    // getString turns the code into text, so both a numeric 0 and
                                    // the string "0" count as a refusal; any other code is treated
                                    // as success.
                                    if (jsonObject.getString("code").equals("0")) {
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText(jsonObject.getString("msg"));
                                    } else {
                                        // data is read as a string and parsed again as an object;
                                        // a missing data or token field throws and ends in the
                                        // catch below.
                                        JSONObject dataJsonObject = new JSONObject(jsonObject.getString("data"));
                                        String mobile_token = dataJsonObject.getString("token");
                                        Intent intent = new Intent();

                                        intent.putExtra("mobile",mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token",mobile_token);
                                        intent.setClass(context, VerifyActivity.class);
                                        // finish removes this screen from the back stack, so going
                                        // back from VerifyActivity does not return here.
                                        finish();
                                        startActivity(intent);
                                    }

                                } catch (Exception e) {
                                    Log.e("=modelERROR==", "" + e.getMessage());
                                    mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                    mobile_alert_text.setText("网络访问错误");
                                }
                            }
                        }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                        mobile_alert_text.setText("网络访问错误");
                    }
                }).post();
            }
        });

    }

    /**
     * 判断是否是电话号码
     */
    public static boolean isMobileNO(String mobileNums) {
        // An 11-digit number: a 3-digit prefix, then 8 digits. For example, "13812345678" matches,
        // while "15412345678" fails because 15[0-35-9] excludes 154. The 17 prefix allows 0, 1, 3,
        // 5, 6, 7 and 8 as its third digit.
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";
        // TextUtils.isEmpty is true for both null and "", so neither reaches the regex.
        if (TextUtils.isEmpty(mobileNums))
            return false;
        else
            return mobileNums.matches(telRegex);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes both the press and the release of the back key, so default back
        // handling never runs; every other key goes through normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
