/*
 * Phone-number login screen. On every text change the send button is enabled, and given the
 * primary colour, only while the typed text passes isMobileNO. Tapping the button posts
 * "Login/getSmsCode" with the number and a fixed school id. A code other than "0" must carry a
 * token in data, which is handed with the number to VerifyActivity while this screen finishes.
 * Failures are shown as red text in mobile_alert_text, and the back key does nothing here.
 */
package com.evrozo.ftjt.zhongyan.activity;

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
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {

    private Context context;
    private EditText mobile_edit_text;
    private Button send_sms_btn;
    // 系统数据库
    private SharedPreferences database;
    private TextView mobile_alert_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        context = MobileLoginActivity.this;
        mobile_alert_text = (TextView)findViewById(R.id.mobile_alert_text);
        database = getSharedPreferences("USER_INFO", 0);
        // 发送验证码按钮
        send_sms_btn = (Button)findViewById(R.id.send_sms_btn);
        // 手机号码输入框
        mobile_edit_text = (EditText) findViewById(R.id.mobile_edit_text);
        mobile_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("==edit=",charSequence.toString());
                // Enabling the button does not change its background, so the enabled state and the
                // colour are both set from the same check to keep them in step.
                send_sms_btn.setEnabled(isMobileNO(charSequence.toString()));
                if(isMobileNO(charSequence.toString())){
                    send_sms_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }else {
                    send_sms_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // 发送验证码事件
        send_sms_btn.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The dialog is closed first thing in both the success and the error callback,
                // before the result is handled.
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile",mobile_edit_text.getText().toString())
                        .params("school_id","51")
                        .success(new Success() {

                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                Log.e("===model=", model);
                                try{
                                    JSONObject jsonObject = new JSONObject(model);
                                    // The code is compared as a string. "0" shows the server's msg
                                    // in red; any other code counts as success and expects data to
                                    // be a JSON string holding "token". A missing key throws into
                                    // the catch below.
                                    if(jsonObject.getString("code").equals("0")){
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText(jsonObject.getString("msg"));
                                    }else {
                                        String mobile_token = new JSONObject(jsonObject.getString("data")).getString("token");
                                        Intent intent = new Intent();
                                        intent.putExtra("mobile",mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token",mobile_token);
                                        intent.setClass(MobileLoginActivity.this,VerifyActivity.class);
                                        // Finishing before starting VerifyActivity removes this
                                        // screen, so going back from verification does not return
                                        // here.
                                        finish();
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    Log.e("=modelERROR==", "" + e.getMessage());
                                    mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                    mobile_alert_text.setText("网络访问错误");
                                }

                            }
                        }).error(new Error() {
                    @Override
                    public void Error(Object... response) {
                        Utils.closeDialog();
                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                        mobile_alert_text.setText("网络访问错误");
                    }
                }).post();
            }
        });

    }

    /**
     * Accepts exactly 11 digits: "1", then a second digit of 3, 4, 5, 7 or 8 with the third digits
     * allowed for that group, then 8 more digits. For example, "13912345678" matches,
     * "14612345678" fails because 14 admits only 5, 7 or 9 next, and a 10-digit entry fails. Null
     * or empty input returns false before the regex runs.
     */
    public static boolean isMobileNO(String mobileNums){
        // 判断字符串是否符合手机号码格式
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";

        if (TextUtils.isEmpty(mobileNums)) return false;
        else return mobileNums.matches(telRegex);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes both the press and release of the back key, so the default
        // finish never runs. Other keys pass through to the superclass.
        if(event.getKeyCode() ==  KeyEvent.KEYCODE_BACK){
            return  true;
        }
        return super.dispatchKeyEvent(event);
    }
}
