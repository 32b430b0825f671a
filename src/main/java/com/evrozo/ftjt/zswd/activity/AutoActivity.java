/*
 * Lets the user switch an automatic reply on or off and edit its text, keeping both in step with
 * the server. onCreate finds the views and calls initData, which loads the saved text and state
 * from "message/getAuto". initData raises settingSwitch while it sets the switch, so the change
 * listener does not post that change back. Flipping the switch by hand posts the new state and the
 * current text to "message/setAuto". A success locks the text box while auto-reply is on, and
 * failures roll the switch back. Both requests read the user id from the "USER_INFO" preferences,
 * or send the literal "USER_ID" when none is stored.
 */
package com.evrozo.ftjt.zswd.activity;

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
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.model.AutoInfo;
import com.evrozo.ftjt.zswd.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {
    private Switch auto_sw;
    private EditText auto_et;
    private SharedPreferences sharedPreferences;
    /**
     * Raised only around setChecked calls made by the code, so that onCheckedChanged returns at
     * once instead of sending a request for a change the user did not make.
     */
    private boolean settingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before initData runs, because initData reads USER_ID from it.
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_auto);
        auto_sw = (Switch) findViewById(R.id.auto_sw);
        auto_et = (EditText) findViewById(R.id.auto_et);
        // Called before the listener below is attached. The setChecked calls in its success
        // callback are wrapped in settingSwitch, so they post nothing even once the listener
        // exists.
        initData();
        // Any later setChecked call that changes the switch state runs this listener again,
        // including the calls made inside the listener itself. While settingSwitch is set it
        // returns at once.
        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
                if (settingSwitch) {
                    return;
                }
                Log.e("===sw_changed", b + "");
                // is_auto is the value sent to the server; ifCon decides whether a request is sent
                // at all.
                String is_auto = "";
                Boolean ifCon = true;
                if (b) {
                    // Turning the switch on with an empty text box sends no request. The
                    // setChecked(false) below re-enters this listener with b false, and that
                    // nested call posts is_auto "0" with the empty text before this call goes on
                    // with ifCon false.
                    if (auto_et.getText().toString().equals("")) {
                        Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                        is_auto = "0";
                        ifCon = false;
                        Log.e("===", "edit空");
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                    } else {
                        is_auto = "1";
                        ifCon = true;
                    }
                } else {
                    is_auto = "0";
                    ifCon = true;
                }
                if (ifCon) {
                    Utils.showProgressDialog(context);
                    // The anonymous Success class can only capture an effectively final variable,
                    // and is_auto is reassigned above, so a final copy is taken.
                    final String finalIs_auto = is_auto;
                    new HttpBuilder("message/setAuto")
                            .isConnected(context)
                            .params("is_auto", is_auto)
                            .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                            .params("content", auto_et.getText().toString())
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Utils.closeDialog();

                                    // If the body fails to parse or lacks "code" or "msg", the box
                                    // is unlocked and the switch forced off, as for any code other
                                    // than "1". The dialog has already been closed.
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        String msg = jsonObject.getString("msg");
                                        // On code "1" the box follows the state sent: for is_auto
                                        // "1" it is disabled, so the reply text cannot change
                                        // while auto-reply is on; for "0" it is editable again.
                                        if (code.equals("1")) {
                                            if (finalIs_auto.equals("1")) {
                                                Log.e("===", "1");
                                                auto_et.setEnabled(false);
                                            } else {
                                                Log.e("===", "0");
                                                auto_et.setEnabled(true);
                                            }
                                        } else {
                                            auto_et.setEnabled(true);
                                            // settingSwitch is not raised here. If the switch was
                                            // on, the listener runs again with b false and posts
                                            // is_auto "0". If the switch was already off,
                                            // setChecked does not change the state, so the
                                            // listener is not called.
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
                                public void Error(Object... values) {
                                    Utils.closeDialog();
                                    // Rolls back the change the user made. Example: turning on
                                    // fails (b true), so the switch goes back off and the box is
                                    // editable. Turning off fails with text present, so the switch
                                    // goes back on and the box is locked. Turning off fails with
                                    // an empty box, so nothing changes. The flag keeps the
                                    // rollback from posting again.
                                    if (b || !auto_et.getText().toString().equals("")) {
                                        settingSwitch = true;
                                        auto_sw.setChecked(!b);
                                        settingSwitch = false;
                                        auto_et.setEnabled(b);
                                    }
                                }
                            })
                            .post();
                }
            }
        });
    }

    private void initData() {
        // The dialog is closed first thing in both callbacks.
        Utils.showProgressDialog(this);
        new HttpBuilder("message/getAuto")
                .isConnected(this)
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("==model", model);
                        Gson gson = new Gson();
                        AutoInfo autoInfo = gson.fromJson(model, AutoInfo.class);
                        // The code is compared as a string. Any other code leaves the layout's
                        // default views in place and shows nothing.
                        if (autoInfo.getCode().equals("1")) {
                            auto_et.setText(autoInfo.getData().getContent());
                            settingSwitch = true;
                            // An is_auto of 0 means off with an editable box; any other value
                            // means on with the box locked.
                            if (autoInfo.getData().getIs_auto() == 0) {
                                auto_sw.setChecked(false);
                                auto_et.setEnabled(true);
                            } else {
                                auto_sw.setChecked(true);
                                auto_et.setEnabled(false);
                            }
                            settingSwitch = false;
                        }

                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }
}
