/*
 * Lets a user request an SMS code by entering a mobile number. A text watcher checks every edit
 * with isMobileNO and enables and colours the send button to match. The button posts the number
 * with a fixed school id. A reply carrying a token opens VerifyActivity with the number and token
 * and closes this screen, and any failure shows a red message. The back key is swallowed, so this
 * screen cannot be left that way.
 */
package com.evrozo.ftjt.xinhe.activity;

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
import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {

    private EditText mobile_edit_text;
    private Context context;
    private Button send_sms_btn;
    private TextView mobile_alert_text;

    /**
     * Loaded in onCreate but not read anywhere in this class.
     */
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("==edit=",s.toString());

                // Enabling and colouring follow the same test, so a grey button is always a
                // disabled one.
                send_sms_btn.setEnabled( isMobileNO( s.toString() ) );

                if (isMobileNO( s.toString() )){
                    // Example: "13812345678" matches and turns the button the primary colour;
                    // "1381234567" has one digit too few and stays grey.
                    send_sms_btn.setBackgroundColor( getResources().getColor(R.color.colorPrimary) );

                } else  {

                    send_sms_btn.setBackgroundColor( getResources().getColor(R.color.gray) );
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        send_sms_btn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each branch of the request below closes this dialog.
                Utils.showProgressDialog(context);
                new HttpBuilder( "Login/getSmsCode")
                        .params( "mobile",mobile_edit_text.getText().toString() )
                        .params("school_id", "60")
                        .success( new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();

                                Log.e("===model=",model);

                                try {
                                    JSONObject jsonObject = new JSONObject( model );
                                    // code is compared as a string. "0" means refused, and msg is
                                    // shown in red. Any other code requires data.token; if a field
                                    // is missing, the exception is logged and shown in red.
                                    if (jsonObject.getString( "code" ).equals( "0" )){
                                        mobile_alert_text.setTextColor( getResources().getColor(R.color.red) );
                                        mobile_alert_text.setText( jsonObject.getString( "msg" ) );
                                    }else {
                                        // The data member is read as a string and parsed again as
                                        // its own object.
                                        JSONObject data = new JSONObject( jsonObject.getString( "data" ) );
                                        String mobile_token = data.getString( "token" );


                                        Intent intent = new Intent(  );
                                        // The number is read from the field again at reply time,
                                        // so an edit made during the request is what gets passed
                                        // on.
                                        intent.putExtra( "mobile",mobile_edit_text.getText().toString() );
                                        intent.putExtra( "mobile_token",mobile_token );

                                        intent.setClass( MobileLoginActivity.this,VerifyActivity.class );
                                        // Finishing first takes this screen off the back stack, so
                                        // leaving VerifyActivity does not return here.
                                        MobileLoginActivity.this.finish();
                                        startActivity( intent );
                                    }

                                }catch (Exception j){
                                    Log.e("=modelERROR==",""+j.getMessage());
                                    mobile_alert_text.setTextColor( getResources().getColor(R.color.red) );
                                    mobile_alert_text.setText( "网络访问错误" );
                                }

                            }
                        } )
                        .error( new Error() {
                            @Override
                            public void Error(Object... values) {
                                Utils.closeDialog();
                                mobile_alert_text.setTextColor( getResources().getColor(R.color.red) );
                                mobile_alert_text.setText( "网络访问错误" );
                            }
                        } )
                        .post();
            }
        } );

    }

    /**
     * Returns false for null or empty input and otherwise needs exactly 11 digits: an allowed
     * three-digit prefix and then eight digits. Example: "14712345678" passes because 147 is in
     * 14[579], while "14612345678" fails.
     */
    public static boolean isMobileNO(String mobileNums) {
        // 判断字符串是否符合手机号码格式
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";
        if (TextUtils.isEmpty(mobileNums))
            return false;
        else
            return mobileNums.matches(telRegex);

    }

    /**
     * Consumes both press and release of the back key, so the activity is never closed by back.
     * Every other key goes to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
