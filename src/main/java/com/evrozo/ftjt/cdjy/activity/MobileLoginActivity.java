/*
 * Phone-number entry step of login. The send button follows isMobileNO as the user types, and
 * tapping it posts the number to Login/getSmsCode behind a progress dialog. A successful reply's
 * data.token goes with the number to VerifyActivity, and this screen finishes itself. Refusals and
 * failures are shown in red on mobile_alert_text. The back key is swallowed, so it cannot close
 * this screen.
 */
package com.evrozo.ftjt.cdjy.activity;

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
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {

    private Context context;
    private TextView mobile_alert_text;
    private EditText mobile_edit_text;
    private Button send_sms_btn;
    private SharedPreferences database;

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
                Log.e("==edit=",charSequence.toString());
                // The enabled state and colour follow the same check on each change: valid numbers
                // get colorPrimary, anything else gets gray. The click handler does not check
                // again, so the disabled state is what keeps invalid numbers from being sent.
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

        // 手机用户发送验证码并跳转到下一个界面
        send_sms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed at the start of the success and error callbacks.
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile", mobile_edit_text.getText().toString())
                        .params("school_id", "4")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                Log.e("===model=",model);
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code =jsonObject.getString("code");
                                    // code "0" is a refusal, shown in red with the server's msg.
                                    // Any other code is read as success and must carry data.token,
                                    // otherwise the JSON exception is logged and shown as a
                                    // failure.
                                    if(code.equals("0")){
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText(jsonObject.getString("msg"));
                                    }else {
                                        // data is parsed again from its string form. The token it
                                        // holds goes to VerifyActivity as mobile_token, together
                                        // with the typed number.
                                        JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));
                                        String mobile_token = jsonObjectData.getString("token");
                                        Intent intent = new Intent();
                                        intent.putExtra("mobile",mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token",mobile_token);
                                        intent.setClass(MobileLoginActivity.this,VerifyActivity.class);
                                        // finish only marks this activity for closing, so
                                        // startActivity below still runs and VerifyActivity takes
                                        // this screen's place instead of opening on top of it.
                                        finish();
                                        startActivity(intent);
                                    }
                                }catch (Exception e){
                                    mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                    mobile_alert_text.setText("发送失败，请重试");
                                    Log.e("=modelERROR==",""+e.getMessage());
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... error) {
                                Utils.closeDialog();
                                mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                mobile_alert_text.setText("发送失败，请重试");
                            }
                        })
                        .post();
            }
        });

    }

    /**
     * 验证手机号码
     */
    public static boolean isMobileNO(String mobileNums){
        // Eleven characters in all: a three-digit prefix from the listed sets followed by exactly
        // eight digits. For example 13800000000 matches, 14600000000 fails because only 5, 7 or 9
        // may follow 14, and 15400000000 fails because 4 is excluded after 15.
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";
        // Null or empty input returns false before the pattern is tried.
        if(TextUtils.isEmpty(mobileNums))return false;
        else return mobileNums.matches(telRegex);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {//处理物理键返回
        // Matched on key code only, so both the press and the release of back are consumed; every
        // other key goes through normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }  //return true拦截事件传递,从而屏蔽back键。
        return super.dispatchKeyEvent(event);
    }
}
