/*
 * First login step by phone number. The send button is enabled only while the typed text matches
 * isMobileNO, and a tap posts the number with a fixed school_id to Login/getSmsCode. A reply with
 * code "0" shows the server message in red. Any other code reads data.token and passes it with the
 * number to VerifyActivity, closing this screen. The back key is swallowed, so the screen can only
 * be left through that flow.
 */
package com.evrozo.ftjt.hhhy.activity;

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
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.util.Utils;

import org.json.JSONObject;

/**
 * 手机号登录
 */
public class MobileLoginActivity extends BaseActivity {
    private Button send_sms_btn;
    private EditText mobile_edit_text;
    private Context context;
    private SharedPreferences database;
    private TextView mobile_alert_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        context = this;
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
                // Enabled state and background colour are driven by the same check, so the button
                // looks active exactly when it can be tapped.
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
            public void onClick(View v) {
                // Both callbacks close this dialog first, before any parsing that could fail.
                Utils.showProgressDialog(context);
                //获取验证码
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile",mobile_edit_text.getText().toString())
                        .params("school_id","53")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                Log.e("===model=",model);
                                try{
                                    JSONObject jsonObject = new JSONObject(model);
                                    // getString returns the code as text whether the reply holds
                                    // it as a number or a string. Only the text "0" counts as a
                                    // failure.
                                    if (jsonObject.getString("code").equals("0")){
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText(jsonObject.getString("msg"));
                                    }else{
                                        // data is read as a string and parsed again, so it must be
                                        // a JSON object or that object's string form.
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        String mobile_token = data.getString("token");
                                        Intent intent = new Intent();
                                        intent.putExtra("mobile",mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token",mobile_token);
                                        intent.setClass(MobileLoginActivity.this,VerifyActivity.class);
                                        // finish() removes this screen, so going back from
                                        // VerifyActivity does not return here.
                                        finish();
                                        startActivity(intent);
                                    }
                                }catch (Exception e){
                                    // A missing token, bad JSON or a non-object data field all
                                    // land here and show the same message as a network failure.
                                    Log.e("=modelERROR==","" + e.getMessage());
                                    mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                    mobile_alert_text.setText("网络访问错误");
                                }
                            }
                        }).error(new Error() {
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
     * 判断字符串是否符合手机号码格式
     */
    public static boolean isMobileNO(String mobileNums) {
        // Eleven digits in total: a three-digit prefix from the listed ranges plus eight more. For
        // example, 13812345678 matches through prefix 138. 14612345678 fails because 146 is not in
        // 14[579], and 15412345678 fails because 15[0-35-9] excludes 154.
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";

        // Null and empty input both return false before matches is called, so a cleared field
        // disables the button.
        if (TextUtils.isEmpty(mobileNums)) return false;
        else return mobileNums.matches(telRegex);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 屏蔽返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Both the down and up events of back are consumed, so neither reaches the default
            // back handling.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
