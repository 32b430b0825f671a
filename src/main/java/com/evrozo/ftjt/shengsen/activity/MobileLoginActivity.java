/*
 * Collects a mobile number, requests an SMS code for it from Login/getSmsCode, and hands the
 * number and the returned token to VerifyActivity. The send button is enabled and coloured only
 * while the text matches isMobileNO, which is checked on every change. Request failures are shown
 * in red in mobile_alert_text. The Back key is swallowed, so the screen is left only after a
 * successful request.
 */
package com.evrozo.ftjt.shengsen.activity;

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
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {

  private TextView mobile_alert_text;
  private SharedPreferences database;
  private Context context;
  private EditText mobile_edit_text;
  private Button send_sms_btn;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mobile_login);
    context=this;
    mobile_alert_text=findViewById(R.id.mobile_alert_text);
    database=getSharedPreferences("USER_INFO",MODE_PRIVATE);
    send_sms_btn=findViewById(R.id.send_sms_btn);
     mobile_edit_text=findViewById(R.id.mobile_edit_text);
     mobile_edit_text.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
          Log.e("==edit=",charSequence.toString());
        // Enabling and colouring use the same check, so a gray button is always a disabled one.
        // Example: "1381234567" (10 digits) stays gray, and adding one more digit makes it match
        // and turns it primary.
        send_sms_btn.setEnabled(isMobileNO(charSequence.toString()));
        if (isMobileNO(charSequence.toString())){
          send_sms_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }else {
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
         // The dialog opened here is closed first in both the success and the error callback.
         Utils.showProgressDialog(context);
         new HttpBuilder("Login/getSmsCode")
           .params("mobile",mobile_edit_text.getText().toString())
           .params("school_id","57")
           .success(new Success() {
             @Override
             public void Success(String model) {
               Utils.closeDialog();
               Log.e("===model=",model);
               try {
                 JSONObject jsonObject=new JSONObject(model);
                 // code is compared as the string "0". That case shows msg in red and stays here.
                 // Any other code expects data.token. If it is missing, the exception is caught,
                 // logged and shown in red.
                 if (jsonObject.getString("code").equals("0")){
                   mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                   mobile_alert_text.setText(jsonObject.getString("msg"));
                 }else {
                   JSONObject mobile_token_json=new JSONObject(jsonObject.getString("data"));
                   String mobile_token=mobile_token_json.getString("token");
                   Intent intent=new Intent();
                   intent.putExtra("mobile",mobile_edit_text.getText().toString());
                   intent.putExtra("mobile_token",mobile_token);
                   intent.setClass(MobileLoginActivity.this,VerifyActivity.class);
                   // Finishing before starting VerifyActivity removes this screen from the back
                   // stack, so leaving the verification screen does not return here.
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
           .error(new com.sunshine.retrofit.interfaces.Error() {
             @Override
             public void Error(Object... values) {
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
   * Accepts exactly 11 digits whose first three fit the prefixes in the pattern: 13x and 18x with
   * any third digit, 145/147/149, 15x except 154, and 170, 171, 173, 175 to 178. Example:
   * "14712345678" passes and "14612345678" fails. Null or empty input returns false before any
   * matching.
   */
  public static boolean isMobileNO(String mobileNums) {
    // 判断字符串是否符合手机号码格式
    String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";
    if (TextUtils.isEmpty(mobileNums)) return false;
    else return mobileNums.matches(telRegex);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Returning true marks the Back key event as consumed, so neither press nor release reaches
    // the default handling that would close the activity.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      return true;
    } else {
      return super.dispatchKeyEvent(event);
    }
  }
}
