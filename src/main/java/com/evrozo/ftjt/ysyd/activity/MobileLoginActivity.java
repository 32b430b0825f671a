/*
 * Asks for a mobile number, requests an SMS code for it and then hands over to VerifyActivity. A
 * TextWatcher checks the text with isMobileNO on every change, enabling the send button and
 * colouring it primary or gray to match. The click posts Login/getSmsCode with the number and a
 * fixed school id, behind a progress dialog that both callbacks close. On success, the token from
 * the response's data object travels with the number to the next screen; failures are shown in red
 * in the alert label. The back key is consumed, so back does not close this screen.
 */
package com.evrozo.ftjt.ysyd.activity;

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
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {
    private EditText mobile_edit_text;
    private Button send_sms_btn;
    private Context context;
    private SharedPreferences database;
    private TextView mobile_alert_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        context=this;
        mobile_alert_text= (TextView) findViewById(R.id.mobile_alert_text);
        database=this.getSharedPreferences("USER_INFO",MODE_PRIVATE);
        send_sms_btn= (Button) findViewById(R.id.send_sms_btn);
        mobile_edit_text= (EditText) findViewById(R.id.mobile_edit_text);
        mobile_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("==edit=", s.toString());
                // The enabled state follows the pattern check, so after any edit the button can be
                // tapped only while the text is a valid number.
                send_sms_btn.setEnabled(isMobileNO(s.toString()));
                if (isMobileNO(s.toString())){
                    send_sms_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }else{
                    send_sms_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        send_sms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed first thing in both the success and error callbacks, so it
                // does not outlive the request.
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile",mobile_edit_text.getText().toString())
                        .params("school_id","52")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                Log.e("===model=", model);
                                try {
                                    JSONObject jsonObject=new JSONObject(model);
                                    // The code is read as a string. "0" marks refusal, and its msg
                                    // is shown in red. Any other value is treated as success and
                                    // must carry a data object with a token, or the parse failure
                                    // lands in the catch below.
                                    if(jsonObject.getString("code").equals("0")){
                                         mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                         mobile_alert_text.setText(jsonObject.getString("msg"));
                                    }else{
                                        // data is read with getString and parsed again, so it is
                                        // handled as a nested JSON object.
                                        JSONObject jsonObjectData=new JSONObject(jsonObject.getString("data"));
                                        String token=jsonObjectData.getString("token");
                                        Intent intent=new Intent();
                                        intent.putExtra("mobile",mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token",token);
                                        intent.setClass(context,VerifyActivity.class);
                                        // Finishing removes this screen from the back stack, so
                                        // leaving the verification screen does not return here.
                                        finish();
                                        startActivity(intent);
                                    }

                                }catch (Exception e){

                                    Log.e("=modelERROR==", "" + e.getMessage());
                                    // Covers a body that is not JSON, or a success reply missing
                                    // data or token.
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
     * Returns false for null or empty input without running the pattern. Otherwise the whole
     * string must be 11 digits with an allowed three-digit prefix.
     */
    public static boolean isMobileNO(String mobileNums) {
        // 判断字符串是否符合手机号码格式
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";

        if (TextUtils.isEmpty(mobileNums)) {
            return false;
        } else {
            // matches needs the whole string to fit. For example, "13812345678" passes (13 plus 8
            // followed by eight digits), "14612345678" fails because after 14 only 5, 7 or 9 are
            // allowed, and "138123456789" fails on length.
            return mobileNums.matches(telRegex);
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true for both the down and up events of the back key stops the default
        // handling, so the activity is not finished. All other keys go through normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
