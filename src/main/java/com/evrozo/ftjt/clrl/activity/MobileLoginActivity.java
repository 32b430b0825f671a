/*
 * Collects a mobile number, requests an SMS code for it and then hands over to VerifyActivity. A
 * watcher on the number field enables the send button and gives it the primary colour while
 * isMobileNO accepts the text, and disables it and turns it gray otherwise. The click posts
 * Login/getSmsCode with the number and a fixed school_id. A reply code of "0" shows the server msg
 * in red; any other reply must carry data.token, which is passed on together with the number. The
 * back key is consumed, so pressing back does not close this screen.
 */
package com.evrozo.ftjt.clrl.activity;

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
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.util.Utils;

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
        context=this;
        mobile_alert_text=(TextView)findViewById(R.id.mobile_alert_text);
        database=getSharedPreferences("USER_INFO",0);
        send_sms_btn=(Button)findViewById(R.id.send_sms_btn);
        mobile_edit_text=(EditText)findViewById(R.id.mobile_edit_text);
        mobile_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("==edit=",charSequence.toString());
                // isMobileNO runs twice per change, once for the enabled state and once for the
                // colour; both calls see the same text, so the two always agree.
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
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile",mobile_edit_text.getText().toString())
                        .params("school_id","45")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                // Closed before parsing, so the dialog disappears on every reply,
                                // including replies that then fail to parse.
                                Utils.closeDialog();
                                try{
                                    JSONObject jsonObject=new JSONObject(model);
                                    // getString coerces non-string values, so a numeric 0 in the
                                    // reply matches "0" as well.
                                    if(jsonObject.getString("code").equals("0")){
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText(jsonObject.getString("msg"));
                                    }else{
                                        // data may be a nested object or a JSON string; getString
                                        // returns its text either way, and that text is parsed
                                        // again here to reach token.
                                        String mobile_token=new JSONObject(jsonObject.getString("data")).getString("token");
                                        Intent intent=new Intent();
                                        intent.putExtra("mobile",mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token",mobile_token);
                                        intent.setClass(MobileLoginActivity.this,VerifyActivity.class);
                                        // finish is called before startActivity, but the launch
                                        // still happens; this screen simply will not remain under
                                        // VerifyActivity.
                                        finish();
                                        startActivity(intent);
                                    }
                                }catch (Exception ex){
                                    Log.e("=modelERROR==", "" + ex.getMessage());
                                    mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                    mobile_alert_text.setText("网络访问错误");
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... o) {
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
     * Returns false for null or empty input; otherwise the whole string must match 11 digits whose
     * first three fall in the listed prefixes. For example, 13900000000 matches (13[0-9] followed
     * by eight digits), 16000000000 fails because 16 is not listed, and the ten-digit 1390000000
     * fails on length.
     */
    public static boolean isMobileNO(String mobileNums) {
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";

        if (TextUtils.isEmpty(mobileNums))
            return false;
        else
            return mobileNums.matches(telRegex);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true marks every back key event, both down and up, as handled, so the default
        // back navigation never runs.
        if(event.getKeyCode()==event.KEYCODE_BACK) {
            //禁用返回键
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
