/*
 * Lets the user view and change an auto-reply setting stored on the server. On create it shows a
 * progress dialog and fetches the saved reply text and on/off state from message/getAuto. It then
 * attaches a switch listener; each user toggle posts the text and the new state to
 * message/setAuto. The settingSwitch flag is shared between the load callback, the setAuto error
 * callback and the listener, so switch changes made by code are not sent back as requests. The
 * text field is locked while auto-reply is on and editable while it is off.
 */
package com.evrozo.ftjt.qcbc.activity;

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
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.model.AutoInfo;
import com.evrozo.ftjt.qcbc.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {

    private Switch auto_sw;
    private EditText auto_et;
    private SharedPreferences sharedPreferences;
    /**
     * True only while code sets the switch itself; the listener returns at once then, so loading
     * or rolling back state posts nothing.
     */
    private boolean settingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both requests read the user id from these prefs under key USER_ID, and send the text
        // "USER_ID" itself when no id is stored.
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        setContentView(R.layout.activity_auto);

        auto_sw = (Switch) findViewById(R.id.auto_sw);
        auto_et = (EditText) findViewById(R.id.auto_et);
        // initData is called before the listener is attached; its callback still raises
        // settingSwitch around setChecked for the case where the reply comes after.
        initData();

        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("===sw_changed", isChecked + "");
                if (settingSwitch) {
                    return;
                }
                // b stays true unless the user turns the switch on with empty text; in that case
                // this call makes no setAuto request of its own.
                Boolean b = true;
                String is_auto = "";
                if (isChecked) {
                    if (auto_et.getText().toString().equals("")) {
                        b = false;
                        Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                        Log.e("===", "edit空");
                        is_auto = "0";
                        // settingSwitch is not raised here, so this setChecked(false) runs the
                        // listener again with isChecked false, and that run posts is_auto 0 with
                        // the empty text.
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                    } else {
                        is_auto = "1";
                    }
                } else {
                    is_auto = "0";
                }
                if (b) {
                    Utils.showProgressDialog(context);
                    // Copied to a final local so both callbacks know which state this request
                    // asked for.
                    final String finalIs_auto = is_auto;
                    new HttpBuilder("message/setAuto").isConnected(context).params("is_auto", is_auto)
                            .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                            .params("content", auto_et.getText().toString())
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    // The dialog is closed before parsing, so a malformed reply
                                    // still dismisses it. A parse error turns the switch off.
                                    Utils.closeDialog();
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code"), msg = jsonObject.getString("msg");
                                        // On code "1" the field follows the state that was sent,
                                        // e.g. is_auto "1" disables editing and "0" enables it.
                                        if (code.equals("1")) {
                                            if (finalIs_auto.equals("1")) {
                                                Log.e("===", "1");
                                                auto_et.setEnabled(false);
                                            } else {
                                                Log.e("===", "0");
                                                auto_et.setEnabled(true);
                                            }

                                        } else {
                                            // Any other code, like a parse error below, reopens
                                            // the field and unchecks the switch; with the flag
                                            // down, unchecking a checked switch runs the listener
                                            // again and posts is_auto 0.
                                            auto_et.setEnabled(true);
                                            auto_sw.setChecked(false);
                                        }
                                    } catch (Exception e) {
                                        auto_et.setEnabled(true);
                                        auto_sw.setChecked(false);
                                    }
                                }
                            }).error(new Error() {
                        @Override
                        public void Error(Object... values) {
                            Utils.closeDialog();
                            // Rolls the switch back without a new post: a failed turn-on leaves
                            // the switch off and the field enabled, and a failed turn-off leaves
                            // it on and disabled. A failed turn-off with empty text is left
                            // unchanged.
                            if (finalIs_auto.equals("1") || !auto_et.getText().toString().equals("")) {
                                settingSwitch = true;
                                auto_sw.setChecked(!finalIs_auto.equals("1"));
                                settingSwitch = false;
                                auto_et.setEnabled(finalIs_auto.equals("1"));
                            }
                        }
                    }).post();
                }
            }
        });
    }

    /* 初始化 */
    private void initData() {
        Utils.showProgressDialog(this);
        new HttpBuilder("message/getAuto").isConnected(this)
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("==model", model);
                        AutoInfo autoInfo = new AutoInfo();
                        Gson gson = new Gson();
                        // Gson maps the reply onto AutoInfo; content and is_auto are used only
                        // when code is "1", otherwise the screen keeps its empty defaults and no
                        // message is shown.
                        autoInfo = gson.fromJson(model, AutoInfo.class);
                        if (autoInfo.getCode().equals("1")) {
                            // The switch is set while settingSwitch is true, so the listener
                            // sends nothing.
                            auto_et.setText(autoInfo.getData().getContent());
                            settingSwitch = true;
                            // is_auto 0 means off and editable; any other number means on, with
                            // the field locked.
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
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                // Only a failed request gets a toast here; a reply whose code is not "1" is
                // silent.
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }


}
