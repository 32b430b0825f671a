/*
 * Asks for a mobile number and requests an SMS code for it. The watcher in onCreate enables and
 * colours the send button only while isMobileNO accepts the text. A tap posts Login/getSmsCode,
 * and a reply carrying a data token opens VerifyActivity with the number and that token, closing
 * this screen. Refusals and failures are written in red into the alert text, and the back key is
 * swallowed so Back cannot leave this screen.
 */
package com.evrozo.ftjt.senlei.activity;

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
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {
    private EditText mobile_edit_text;
    private Context context;
    private Button send_sms_btn;
    private TextView mobile_alert_text;
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        context = this;
        mobile_alert_text = (TextView) findViewById(R.id.mobile_alert_text);
        database = getSharedPreferences("USER_INFO",context.MODE_PRIVATE);
        send_sms_btn = (Button) findViewById(R.id.send_sms_btn);
        mobile_edit_text = (EditText) findViewById(R.id.mobile_edit_text);
        mobile_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("==edit=",s.toString());
                // The same check drives both the enabled state and the colour: colorPrimary when
                // the number passes, gray otherwise.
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
            public void onClick(View view) {
                // Both the success and error callbacks close this dialog first, before any
                // parsing.
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile", mobile_edit_text.getText().toString())
                        .params("school_id","50")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                Log.e("===model=",model);
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // Code "0" means refused: the server's msg is shown in red and
                                    // the user stays here to correct the number.
                                    if(jsonObject.getString("code").equals("0")){
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText(jsonObject.getString("msg"));
                                    }else{
                                        // Otherwise data holds an object whose token is passed on
                                        // as mobile_token to the verification screen.
                                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                                        String mobile_token = jsonObject2.getString("token");
                                        Intent intent = new Intent();
                                        intent.putExtra("mobile",mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token",mobile_token);
                                        intent.setClass(MobileLoginActivity.this,VerifyActivity.class);
                                        // finish removes this screen from the back stack, so
                                        // leaving VerifyActivity does not return here.
                                        finish();
                                        startActivity(intent);
                                    }
                                }catch (Exception e){
                                    mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                    mobile_alert_text.setText("网络访问错误");
                                    Log.e("=modelERROR==", "" + e.getMessage());
                                }
                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... value) {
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
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobileNums) {
        // Accepts exactly 11 digits: a three-digit prefix from the listed groups followed by eight
        // digits. For example, a value starting 138 with eight more digits passes. One starting
        // 154 fails because 15[0-35-9] skips 4, and 146 fails because 14 allows only 5, 7 or 9.
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";
        // Null or empty input returns false before the regex runs.
        if (TextUtils.isEmpty(mobileNums)) return false;
        else return mobileNums.matches(telRegex);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {

        // 屏蔽返回键
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            return true;

        } else {
            return super.dispatchKeyEvent(keyEvent);
        }
    }
}
