/*
 * Lets the user turn an automatic message reply on or off and edit its text. On create, a
 * "message/getAuto" post loads the saved setting into the switch and text box. Each later toggle
 * by the user posts "message/setAuto" with the on/off flag, the user id from the "USER_INFO"
 * preferences and the current text. The settingSwitch field is raised while code moves the switch
 * itself, so the change listener does not post that change back. The text box is locked while the
 * reply is on and editable while it is off.
 */
package com.evrozo.ftjt.zcjy.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.model.AutoInfo;
import com.evrozo.ftjt.zcjy.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {
    private Switch auto_sw;
    private EditText auto_et;
    private SharedPreferences sharedPreferences;//缓存
    /**
     * True only while code, not the user, changes auto_sw; the listener returns early on it so
     * such changes are never posted.
     */
    private boolean settingSwitch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is MODE_PRIVATE; this file holds the USER_ID sent with both requests.
        sharedPreferences = getSharedPreferences("USER_INFO", 0);
        setContentView(R.layout.activity_auto);
        auto_sw = (Switch) findViewById(R.id.auto_sw);
        auto_et = (EditText) findViewById(R.id.auto_et);
        // The request finishes asynchronously, after the listener below is attached, so the
        // setChecked calls in its callback do reach the listener and depend on settingSwitch.
        initData();
        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.e("===sw_changed", b + "");
                if (settingSwitch) return;
                String auto_state = "0";
                boolean post = true;
                if (b) {
                    // Turning on with empty text is refused. setChecked(false) here re-enters this
                    // listener with b false, and that inner call posts is_auto "0" with the empty
                    // text.
                    if(auto_et.getText().toString().equals("")){
                        Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                        Log.e("===","edit空");
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                        // Stops this outer call from posting; the re-entered call has already
                        // handled the off state.
                        post = false;
                    }else {
                        auto_state = "1";
                    }
                }
                if (post) {
                    Utils.showProgressDialog(context);
                    // Final copy so the anonymous callbacks can read the state that was requested.
                    final String finalAuto_state = auto_state;
                    new HttpBuilder("message/setAuto")
                            .isConnected(context)
                            .params("is_auto", auto_state)
                            .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                            .params("content",auto_et.getText().toString())
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Utils.closeDialog();
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        // org.json getString turns a numeric code into text, so a
                                        // reply code of 1 still equals "1".
                                        Object code = jsonObject.getString("code");
                                        Object msg = jsonObject.getString("msg");
                                        // On success, turning on locks the saved text; turning off
                                        // unlocks it.
                                        if (code.equals("1")) {
                                            if (finalAuto_state.equals("1")) {
                                                Log.e("===","1");
                                                auto_et.setEnabled(false);
                                                return;
                                            }
                                            Log.e("===","0");
                                            auto_et.setEnabled(true);
                                        } else {
                                            // A refusal sets the switch off without settingSwitch.
                                            // If the switch was on, this fires the listener again
                                            // and posts is_auto "0".
                                            auto_et.setEnabled(true);
                                            auto_sw.setChecked(false);
                                        }
                                    } catch (Exception e) {
                                        // A reply that is not JSON or lacks code or msg lands here
                                        // and is handled like a refusal.
                                        auto_et.setEnabled(true);
                                        auto_sw.setChecked(false);
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... objects) {
                                    // On a network error the dialog closes and the switch and text
                                    // go back to the state before the user's change.
                                    Utils.closeDialog();
                                    // Example: a failed turn-on (state "1") sets the switch to
                                    // false and enables the text. settingSwitch keeps that revert
                                    // from being posted.
                                    settingSwitch = true;
                                    auto_sw.setChecked(!finalAuto_state.equals("1"));
                                    settingSwitch = false;
                                    auto_et.setEnabled(finalAuto_state.equals("1"));
                                }
                            })
                            .post();
                }
            }
        });
    }

    /**
     * Fetches the saved setting, parses it with Gson into AutoInfo, and updates the UI only when
     * the code is "1". Any other code leaves the defaults without a message.
     */
    private void initData() {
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
                        if (autoInfo.getCode().equals("1")) {
                            auto_et.setText(autoInfo.getData().getContent());
                            // Raised before either setChecked call and lowered in both branches,
                            // so loading the setting never posts it back.
                            settingSwitch = true;
                            // is_auto 0 means off with editable text; any other value means on
                            // with the text locked.
                            if (autoInfo.getData().getIs_auto() == 0) {
                                auto_sw.setChecked(false);
                                settingSwitch = false;
                                auto_et.setEnabled(true);
                                return;
                            }
                            auto_sw.setChecked(true);
                            settingSwitch = false;
                            auto_et.setEnabled(false);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        // On a network error only a toast is shown, and the switch and text keep
                        // their layout defaults.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }
}
