/*
 * Runs the phone-number step of login: the user types a mobile number, accepts the privacy terms
 * and asks for an SMS code. The terms checkbox and the number field each apply the same rule,
 * enabling and colouring the send button only when isMobileNO accepts the text and the box is
 * checked. The send button posts Login/getSmsCode with the number and school id. On success it
 * passes the returned token and the number to VerifyActivity and finishes this screen; otherwise
 * the reason appears in red in mobile_alert_text. The back key is swallowed, so it cannot close
 * this screen.
 */
package com.evrozo.ftjt.test.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.util.Constants;
import com.evrozo.ftjt.test.util.Utils;

import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {

    private EditText mobile_edit_text;
    private TextView mobile_alert_text;
    private TextView node_text;
    private Context context;
    private CheckBox node_cb;
    private SharedPreferences database;
    private Button send_sms_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        context = this;
        mobile_alert_text = (TextView) findViewById(R.id.mobile_alert_text);
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        send_sms_btn = (Button) findViewById(R.id.send_sms_btn);
        //隐私协议
        node_text = (TextView) findViewById(R.id.node_text);
        // Opens the privacy text in NewsActivity, passing the fixed Id extra shown.
        node_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                intent.putExtra("Id", "98");
                startActivity(intent);
            }
        });
        node_cb = (CheckBox) findViewById(R.id.node_cb);
        // The box is already checked when the dialog appears. 同意 calls setChecked(true) on an
        // already checked box, so nothing changes. 取消 unchecks it, which fires this listener again
        // with isChecked false and greys out the button. Dismissing the dialog any other way
        // leaves the box checked.
        node_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("我已阅读并同意示例学院用户《隐私协议》");
                    builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            node_cb.setChecked(true);
                        }
                    });
                    builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            node_cb.setChecked(false);
                        }
                    });
                    builder.show();
                }
                // The button state is set as soon as the box changes, before the user answers the
                // dialog. The text watcher below applies the same rule when the number changes.
                if (isMobileNO(mobile_edit_text.getText().toString()) && node_cb.isChecked()) {
                    send_sms_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    send_sms_btn.setEnabled(true);
                } else {
                    send_sms_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    send_sms_btn.setEnabled(false);
                }
            }
        });

        mobile_edit_text = (EditText) findViewById(R.id.mobile_edit_text);
        // Keeps the button in step with the typed number. For example, with the box checked, ten
        // digits leave it disabled, and an eleventh digit enables it if the prefix is accepted.
        mobile_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (isMobileNO(charSequence.toString()) && node_cb.isChecked()) {
                    send_sms_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    send_sms_btn.setEnabled(true);
                } else {
                    send_sms_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    send_sms_btn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        send_sms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the field again at send time. Both callbacks close the
                // dialog before touching the views.
                Utils.showProgressDialog(context);
                new HttpBuilder("Login/getSmsCode")
                        .params("mobile", mobile_edit_text.getText().toString())
                        .params("school_id", Constants.SCHOOLID)
                        .success(new Success() {
                            @Override
                            public void Success(String data) {
                                Utils.closeDialog();
                                Log.e("===model=", data);
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // code is read with getString, so a numeric 0 and the string
                                    // "0" both count as failure. Any other code is taken as
                                    // success and must carry data.token, or the catch below shows
                                    // the network-error text.
                                    if (!jsonObject.getString("code").equals("0")) {
                                        JSONObject json = new JSONObject(jsonObject.getString("data"));
                                        String token = json.getString("token");
                                        Intent intent = new Intent();
                                        intent.putExtra("mobile", mobile_edit_text.getText().toString());
                                        intent.putExtra("mobile_token", token);
                                        intent.setClass(MobileLoginActivity.this, VerifyActivity.class);
                                        // finish is called before startActivity, so this screen
                                        // does not stay beneath VerifyActivity.
                                        finish();
                                        startActivity(intent);
                                    } else {
                                        // A parse failure in the try block is shown in red, with
                                        // the dialog already closed.
                                        mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                        mobile_alert_text.setText(jsonObject.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    mobile_alert_text.setTextColor(getResources().getColor(R.color.red));
                                    mobile_alert_text.setText("网络访问错误");
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... error) {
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
     * 判断手机号码是否合法
     */
    public static boolean isMobileNO(String mobile) {
        // Accepts exactly 11 digits whose first three match the listed prefixes: 13x and 18x with
        // any third digit, 145, 147 and 149, 15x except 154, and 170, 171, 173 and 175 to 178. For
        // example, a number starting 154 or 16 fails. Spaces or a leading +86 also fail, because
        // the pattern is anchored at both ends.
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";

        // Empty or null input returns false before matching, so the callers can pass any text.
        if (TextUtils.isEmpty(mobile)) {
            return false;
        } else {
            return mobile.matches(telRegex);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        // Returning true consumes both the press and the release of the back key, so neither
        // reaches the default handling that would close the activity.
        if (code == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
