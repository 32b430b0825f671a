/*
 * Loads the user's auto-reply setting into a switch and a text field, then posts each change the
 * user makes back to the server. initData fetches the stored content and on/off flag once at
 * start, and the switch listener sends is_auto together with the current text on each toggle. The
 * shared loading flag is set around programmatic setChecked calls so the listener ignores them and
 * posts nothing. While auto reply is on, the text field is disabled, so the content can only be
 * edited with the switch off.
 */
package com.evrozo.ftjt.test.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.model.AutoInfo;
import com.evrozo.ftjt.test.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {
private Switch auto_sw;
    private EditText auto_et;
    private SharedPreferences sharedPreferences;
    /**
     * Set only while the code itself changes the switch, so onCheckedChanged returns early instead
     * of posting a change the user did not make.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_auto);

        auto_sw = (Switch) findViewById(R.id.auto_sw);
        auto_et = (EditText) findViewById(R.id.auto_et);
        // The load is asynchronous and its result arrives after the listener below is attached, so
        // setting the switch from the response also fires the listener, which skips it while
        // loading is set.
        initData();
        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (loading) {
                    return;
                }
                // is_auto is "1" only when the switch was turned on with non-empty content;
                // turning it off sends "0", and the content is sent in both cases.
                String is_auto = "0";
                Boolean isSend = true;
                if (b == true) {
                    // Turning on with an empty field is refused and no request is sent for this
                    // event, but setChecked(false) below runs while loading is false, so it
                    // re-enters this listener with b false and posts is_auto "0" with the empty
                    // content.
                    if (auto_et.getText().toString().equals("")) {
                        isSend = false;
                        is_auto = "0";
                        Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                        Log.e("===", "edit空");
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                    }else {
                        is_auto = "1";
                    }
                } else {
                    is_auto = "0";
                }
                if (isSend == true) {
                    Utils.showProgressDialog(context);
                    // Copied into a final local so the anonymous callbacks can read the value that
                    // was sent.
                    final String finalIs_auto = is_auto;
                    new HttpBuilder("message/setAuto")
                            .isConnected(context)
                            .params("is_auto", is_auto)
                            .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                            .params("content", auto_et.getText().toString())
                            .success(new Success() {
                                @Override
                                public void Success(String s) {
                                    Utils.closeDialog();
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        String code = jsonObject.getString("code");
                                        String msg = jsonObject.getString("msg");
                                        // On code "1" the field's enabled state follows what was
                                        // sent: locked for "1", editable for "0".
                                        if (code.equals("1")) {
                                            if (finalIs_auto.equals("1")) {
                                                Log.e("===", "1");
                                                auto_et.setEnabled(false);
                                            } else {
                                                Log.e("===", "0");
                                                auto_et.setEnabled(true);
                                            }
                                        }else {
                                            // Any other code, or a reply that is not JSON with
                                            // code and msg, unlocks the field and turns the switch
                                            // off; loading is not set here, so when the switch was
                                            // on this change passes through the listener and posts
                                            // is_auto "0".
                                            auto_et.setEnabled(true);
                                            auto_sw.setChecked(false);
                                        }
                                    } catch (Exception e) {
                                        auto_et.setEnabled(true);
                                        auto_sw.setChecked(false);
                                    }
                                }
                            })
                            .error(new Error() {
                                @Override
                                public void Error(Object... o) {
                                    Utils.closeDialog();
                                    // On a network error the switch is set to the opposite of what
                                    // was sent, inside loading so nothing is re-posted; for
                                    // example, a failed "1" turns it off, while a failed "0" with
                                    // an empty field is left as is.
                                    if (finalIs_auto.equals("1") || !auto_et.getText().toString().equals("")) {
                                        loading = true;
                                        auto_sw.setChecked(finalIs_auto.equals("0"));
                                        loading = false;
                                    }
                                }
                            }).post();
                }
            }
        });
    }


    private void initData() {
        Utils.showProgressDialog(this);
        new HttpBuilder("message/getAuto")
                .isConnected(this)
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .success(new Success() {
                    @Override
                    public void Success(String s) {
                        Utils.closeDialog();
                        Log.e("==model", s);
                        AutoInfo autoInfo = new Gson().fromJson(s, AutoInfo.class);
                        // A code other than "1" leaves the field and switch at their layout
                        // defaults and shows no message.
                        if (autoInfo.getCode().equals("1")) {
                            auto_et.setText(autoInfo.getData().getContent());
                            loading = true;
                            // is_auto 0 means off with an editable field; any other number turns
                            // the switch on and locks the field.
                            if (autoInfo.getData().getIs_auto() == 0) {
                                auto_sw.setChecked(false);
                                auto_et.setEnabled(true);
                            } else {
                                auto_sw.setChecked(true);
                                auto_et.setEnabled(false);
                            }
                            loading = false;
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... o) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                }).post();
    }
}
