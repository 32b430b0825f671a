/*
 * Collects a mobile number, asks the server to send an SMS code for it and hands over to
 * VerifyActivity. A TextWatcher re-checks the text with isMobileNO on every change and enables and
 * colours the send button only for a matching number. A click shows a progress dialog and posts
 * Login/getSmsCode. A reply with a non-zero code carries a token that is forwarded with the
 * number, and failures show in red in mobile_alert_text. The back key does not close this screen.
 */
package com.evrozo.ftjt.zswd.activity;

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
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {

    private EditText mobile_edit_text;
    private SharedPreferences database;
    private Button send_sms_btn;
    private Context context;
    private TextView mobile_alert_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);

        this.context = this;
        mobile_alert_text = (TextView)this.findViewById(R.id.mobile_alert_text);
        this.database = this.getSharedPreferences("USER_INFO",MODE_PRIVATE);
        this.send_sms_btn = (Button)this.findViewById(R.id.send_sms_btn);
        this.mobile_edit_text = (EditText)this.findViewById(R.id.mobile_edit_text);
        this.mobile_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("==edit=",s.toString());
                // The enabled state and the colour follow the same test. For example, "1381234567"
                // (10 digits) leaves the button disabled and gray, and one more digit enables it
                // and turns it colorPrimary.
                MobileLoginActivity.this.send_sms_btn.setEnabled(isMobileNO(s.toString()));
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

        this.send_sms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is closed first thing in both the success and error callbacks, so
                // every reply path clears it.
                Utils.showProgressDialog(MobileLoginActivity.this.context);
                // The number is read again at click time; because the button was enabled, the text
                // matched the pattern at its last change.
                new HttpBuilder("Login/getSmsCode")
                    .params("mobile",mobile_edit_text.getText().toString())
                    .params("school_id","48")
                    .success(new Success() {
                        @Override
                        public void Success(String model) {
                            JSONObject jsonObject = null;
                            Utils.closeDialog();
                            try{
                                jsonObject = new JSONObject(model);
                                // "code" is read through getString, so a numeric 0 in the reply
                                // also compares equal to "0".
                                if(jsonObject.getString("code").equals("0")){
                                    MobileLoginActivity.this.mobile_alert_text.setTextColor(MobileLoginActivity.this.getResources().getColor(R.color.red));
                                    MobileLoginActivity.this.mobile_alert_text.setText(jsonObject.getString("msg"));
                                }else{
                                    // "data" is itself parsed as a JSON text; its "token" travels
                                    // to VerifyActivity as the "mobile_token" extra, together with
                                    // the number as "mobile".
                                    JSONObject tokenContent = new JSONObject(jsonObject.getString("data"));
                                    String mobile_token = tokenContent.getString("token");
                                    Intent intent = new Intent();
                                    intent.putExtra("mobile",mobile_edit_text.getText().toString());
                                    intent.putExtra("mobile_token",mobile_token);
                                    intent.setClass(MobileLoginActivity.this,VerifyActivity.class);
                                    // finish() only schedules this activity's removal, so the
                                    // following startActivity still runs and this screen is not
                                    // kept behind VerifyActivity.
                                    MobileLoginActivity.this.finish();
                                    MobileLoginActivity.this.startActivity(intent);
                                }
                            }catch(Exception e ){
                                // Malformed JSON or a missing key shows the same network error
                                // text as a transport failure.
                                Log.e("=modelERROR==",""+e.getMessage());
                                mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                mobile_alert_text.setText("网络访问错误");
                            }


                        }
                    }).error(new Error() {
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
     * Requires 11 characters: a known prefix followed by 8 digits. For example, "13812345678"
     * matches, but "15412345678" fails because 15 may not be followed by 4. Empty or null input
     * returns false.
     */
    public static boolean isMobileNO(String mobileNums) {

        // 判断字符串是否符合手机号码格式
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";
        if (TextUtils.isEmpty(mobileNums)) return false;
        else return mobileNums.matches(telRegex);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes both the down and up events of the back key, so the activity
        // stays open; every other key is dispatched normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
