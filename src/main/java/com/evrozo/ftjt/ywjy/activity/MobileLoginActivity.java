/*
 * First step of SMS login: the user types a mobile number, each text change enables the send
 * button only if isMobileNO accepts the text, and a tap posts the number to the SMS code endpoint.
 * A successful reply carries a token that is passed, with the number, to VerifyActivity while this
 * screen closes; failures show in the red alert text. The back key is swallowed, so the screen is
 * left only through that flow.
 */
package com.evrozo.ftjt.ywjy.activity;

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
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {
    private Button send_sms_btn;
    private EditText mobile_edit_text;
    private SharedPreferences database;
    private Context context;
    private TextView mobile_alert_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        context = MobileLoginActivity.this;
        mobile_alert_text = (TextView) findViewById(R.id.mobile_alert_text);

        database = getSharedPreferences("USER_INFO",MODE_PRIVATE);
        send_sms_btn = (Button) findViewById(R.id.send_sms_btn);
        mobile_edit_text = (EditText) findViewById(R.id.mobile_edit_text);
        mobile_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("==edit=",s.toString());
                // Enabled state and colour are both recomputed from the full text on each change,
                // so deleting one digit from a valid number disables the button again.
                send_sms_btn.setEnabled(isMobileNO(s.toString()));
                if(isMobileNO(s.toString())){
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
            public void onClick(View v) {
                // The dialog is closed first in both callbacks, before any parsing.
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile",mobile_edit_text.getText().toString())
                        .params("school_id","39")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try{
                                    JSONObject jsonObject = new JSONObject(model);
                                    // Code "0" is a failure and its msg is shown in red. Otherwise
                                    // data must hold a token; if it doesn't, the JSON exception is
                                    // logged and shown in red.
                                    if(jsonObject.getString("code").equals("0")){
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText(jsonObject.getString("msg"));
                                    }else{
                                        JSONObject childObject = new JSONObject(jsonObject.getString("data"));
                                        String mobile_token =childObject.getString("token");
                                        // The verification screen gets the number and the token
                                        // returned with the SMS request.
                                        Intent intent = new Intent();
                                        intent.putExtra("mobile",mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token",mobile_token);
                                        intent.setClass(MobileLoginActivity.this,VerifyActivity.class);
                                        finish();
                                        startActivity(intent);
                                    }
                                }catch (Exception e){
                                    Log.e("=modelERROR==","" + e.getMessage());
                                    mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                    mobile_alert_text.setText("网络访问错误");
                                }
                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... errors) {
                                // Transport failures show the same red message as an unreadable
                                // reply.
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
     * 手机号验证
     *
     * @param mobileNums
     * @return 验证通过返回true
     */
    public static boolean isMobileNO(String mobileNums) {
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";
        if (TextUtils.isEmpty(mobileNums)) return false;
        else return mobileNums.matches(telRegex);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
