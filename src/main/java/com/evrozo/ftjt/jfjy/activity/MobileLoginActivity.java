/*
 * First login step: the user types a mobile number, and the send button is enabled and coloured
 * only while the text passes isMobileNO. Tapping it posts the number to request an SMS code. On a
 * non-zero reply code the number and the token from the reply's data go to VerifyActivity and this
 * screen finishes; a code of 0, a malformed reply or a network error shows a red message under the
 * field instead. dispatchKeyEvent consumes the back key, so back does not close this screen.
 */
package com.evrozo.ftjt.jfjy.activity;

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
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {

    private Context context;
    private EditText mobile_edit_text;
    private Button send_sms_btn;
    private SharedPreferences database;
    private TextView mobile_alert_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        context=this;
        mobile_alert_text=(TextView)findViewById(R.id.mobile_alert_text);
        database=getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);

        send_sms_btn=(Button)findViewById(R.id.send_sms_btn);
        mobile_edit_text=(EditText)findViewById(R.id.mobile_edit_text);

        mobile_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("==edit=",s.toString());
                // The enabled state and the colour come from the same check on the same text, so
                // they always agree; both are recomputed on every change.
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
                // Both the success and error callbacks close this dialog as their first step.
                Utils.showProgressDialog(context);
                // 获取短信验证码
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile",mobile_edit_text.getText().toString())
                        .params("school_id","44")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                Log.e("===model=",model);

                                try{
                                    JSONObject jsonObject=new JSONObject(model);
                                    // JSONObject.getString turns a numeric code into text, so a
                                    // reply with 0 or "0" both take this branch.
                                    if(jsonObject.getString("code").equals("0")){
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText(jsonObject.getString("msg"));
                                    }else{
                                        // data is parsed as its own JSON object; if it or its
                                        // token key is missing, the exception lands in the catch
                                        // below.
                                        JSONObject data=new JSONObject(jsonObject.getString("data"));
                                        String mobile_token=data.getString("token");
                                        Intent intent=new Intent();
                                        intent.putExtra("mobile",mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token",mobile_token);
                                        intent.setClass(MobileLoginActivity.this,VerifyActivity.class);
                                        // finish() removes this screen, so backing out of
                                        // VerifyActivity does not return here.
                                        finish();
                                        startActivity(intent);
                                    }
                                }catch (Exception ex){
                                    Log.e("=modelERROR==","" + ex.getMessage());
                                    mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                    mobile_alert_text.setText("网络访问错误");
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... model) {
                                Utils.closeDialog();
                                mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                mobile_alert_text.setText("网络访问错误");
                            }
                        }).post();
        }
        });

    }

    /**
     * For example "13812345678" matches: "13" picks the first group, then "8" and eight more
     * digits make 11 characters; "14612345678" fails because after 14 only 5, 7 or 9 are allowed.
     * Null or empty input returns false before the regex runs, and matches requires the whole
     * string to fit.
     */
    public static boolean isMobileNO(String mobileNums) {
        // 判断字符串是否符合手机号码格式
            String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";

        if (TextUtils.isEmpty(mobileNums))
            return false;
        else
            return mobileNums.matches(telRegex);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of the back key are consumed; every other key is handled
        // normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }else{
            return super.dispatchKeyEvent(event);
        }
    }

}
