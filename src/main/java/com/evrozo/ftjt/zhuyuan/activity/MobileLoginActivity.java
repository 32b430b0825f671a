/*
 * First step of phone login. As the user types a mobile number, the send button is enabled and
 * turns the primary color only while isMobileNO accepts the text. A click posts Login/getSmsCode
 * with the number and school_id 58. A reply with code "0" shows the server's msg in red; any other
 * reply must carry data.token, which is passed with the number to VerifyActivity while this screen
 * finishes. Every back-key event is swallowed, so the back key never closes this screen.
 */
package com.evrozo.ftjt.zhuyuan.activity;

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
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity{
    private Context context;
    private EditText mobile_edit_text;
    private TextView mobile_alert_text;
    private SharedPreferences database;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        context = this;
        mobile_alert_text = (TextView)findViewById(R.id.mobile_alert_text);
        database = this.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        send_sms_btn = (Button) findViewById(R.id.send_sms_btn);
        mobile_edit_text = (EditText) findViewById(R.id.mobile_edit_text);
        mobile_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("==edit=",charSequence.toString());
                // The enabled state and the color come from the same check on each change, so the
                // button is usable only while the number matches.
                send_sms_btn.setEnabled(isMobileNO(charSequence.toString()));
                if(isMobileNO(charSequence.toString())){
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
                // The dialog is closed first in both the success and the error callback.
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile",mobile_edit_text.getText().toString())
                        .params("school_id","58")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();

                                Log.e("===model=",model);
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // code is compared as a string. "0" shows the server's msg in
                                    // red; any other value counts as success and must include data
                                    // with a token, or the catch shows the generic error.
                                    if( jsonObject.getString("code").equals("0")){
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText( jsonObject.getString("msg"));
                                    }else{
                                        // data is read as a string and parsed again to get its
                                        // token field.
                                        String data = jsonObject.getString("data");
                                        JSONObject jsonData = new JSONObject(data);
                                        String mobile_token = jsonData.getString("token");
                                        Intent intent = new Intent();
                                        intent.putExtra("mobile",mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token",mobile_token);
                                        intent.setClass(MobileLoginActivity.this,VerifyActivity.class);
                                        // finish comes before startActivity, but the new activity
                                        // still starts; this screen leaves the back stack, so
                                        // leaving VerifyActivity does not return here.
                                        finish();
                                        startActivity(intent);
                                    }

                                } catch (Exception e) {
                                    Log.e("=modelERROR==",""+e.getMessage());
                                    mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                    mobile_alert_text.setText("网络访问错误");
                                }
                            }
                        })
                        .error(new Error() {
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
    private Button send_sms_btn;
    /**
     * Accepts exactly 11 digits: a prefix 130–139, 145, 147, 149, 150–153, 155–159, 170, 171, 173,
     * 175–178 or 180–189, then any 8 digits. For example, 13812345678 matches and 15412345678 does
     * not. Null or empty input returns false before the regex runs.
     */
    public static boolean isMobileNO(String mobileNums){
        // 判断字符串是否符合手机号码格式
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";
        if (TextUtils.isEmpty(mobileNums)) return false;
        else return mobileNums.matches(telRegex);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns true for every back-key event, both down and up, so the back key never reaches
        // the default handling that would close the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

}
