/*
 * Lets the user view and change an auto-reply setting. On open it fetches the saved reply text and
 * on/off state from message/getAuto and shows them. Flipping the switch posts the new state and
 * the current text to message/setAuto. The text field can be edited only while the switch is off,
 * so a reply that is on stays locked until it is turned off. The loader and the listener share
 * settingSwitch: it is raised around setChecked calls made by code, so the listener returns at
 * once instead of sending another request.
 */
package com.evrozo.ftjt.hdjy.activity;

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
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.model.AutoInfo;
import com.evrozo.ftjt.hdjy.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {
    private Switch auto_sw;
    private EditText auto_et;
    private SharedPreferences sharedPreferences;
    /**
     * Is true only while code calls setChecked under the guard; while it is true, the
     * checked-change listener ignores the change.
     */
    private boolean settingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // USER_ID from this store is sent as user_id in both requests; when it is missing, the
        // literal default string is sent instead.
        sharedPreferences = this.getSharedPreferences("USER_INFO", 0);
        setContentView(R.layout.activity_auto);
        auto_sw = (Switch) findViewById(R.id.auto_sw);
        auto_et = (EditText) findViewById(R.id.auto_et);
        initData();


        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (settingSwitch) {
                    return;
                }
                // flag decides whether any request is sent and becomes false only when turning on
                // with an empty field. auto_flag becomes the is_auto value: "1" for on with text,
                // "0" in every other case.
                boolean flag = true;
                String auto_flag = "";
                Log.e("===sw_changed", isChecked + "");
                // Turning on needs reply text: an empty field blocks the request, shows a toast
                // and flips the switch back off.
                if (isChecked) {//如果switch的状态为true
                    //然后判断有没有编辑回复的内容

                    if (auto_et.getText().toString().equals("")) {
                        flag = false;
                        Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                        Log.e("===", "edit空");
                        auto_flag = "0";
                        // settingSwitch is not raised here, so this setChecked(false) re-enters
                        // the listener with isChecked false, which takes the off branch and posts
                        // is_auto "0".
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                    } else {
                        auto_flag = "1";
                    }
                } else {
                    auto_flag = "0";
                }
                if (flag) {
                    Utils.showProgressDialog(context);
                    // The callback can only read captured final values, so this copy tells it
                    // which state was requested.
                    final String finalAuto_flag = auto_flag;
                    // The current text is sent as content even when turning the reply off.
                    new HttpBuilder("message/setAuto")
                            .isConnected(context)
                            .params("is_auto", auto_flag)
                            .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                            .params("content", auto_et.getText().toString())
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Utils.closeDialog();

                                    // A missing code or msg key throws; the switch is then turned
                                    // off and the field unlocked, as for a failure code.
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String string = jsonObject.getString("code");
                                        String msg = jsonObject.getString("msg");
                                        // Code "1" means the state was saved: the field is locked
                                        // when the reply was turned on and unlocked when it was
                                        // turned off. Any other code unlocks the field and turns
                                        // the switch off.
                                        if (string.equals("1")) {
                                            if (finalAuto_flag.equals("1")) {
                                                Log.e("===", "1");
                                                auto_et.setEnabled(false);
                                            } else {
                                                Log.e("===", "0");
                                                auto_et.setEnabled(true);
                                            }

                                        } else {
                                            auto_et.setEnabled(true);
                                            // This call also runs without the guard, so if the
                                            // switch was on it fires the listener again, which
                                            // posts is_auto "0".
                                            auto_sw.setChecked(false);
                                        }
                                    } catch (Exception e) {
                                        auto_et.setEnabled(true);
                                        auto_sw.setChecked(false);
                                    }


                                }
                            }).error(new Error() {
                        @Override
                        public void Error(Object... objects) {
                            // On a network error the dialog closes and the switch and field go back
                            // to their previous state.
                            Utils.closeDialog();
                            // Example: if turning on fails, isChecked is true, so the switch goes
                            // back to off and the field is enabled. If turning off with text
                            // fails, the switch goes back to on and the field is disabled. If
                            // turning off with an empty field fails, nothing changes.
                            if (isChecked || !auto_et.getText().toString().equals("")) {
                                // The guard keeps this revert from reaching the listener and
                                // posting a second request.
                                settingSwitch = true;
                                auto_sw.setChecked(!isChecked);
                                settingSwitch = false;
                                auto_et.setEnabled(isChecked);
                            }
                        }
                    }).post();
                }
            }
        });
    }

    /**
     * Loads the saved reply and switch state. The listener in onCreate is already attached when
     * this response arrives, so setChecked below runs with settingSwitch set to skip it.
     */
    private void initData() {
        // Both callbacks below close this dialog.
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
                        // Gson maps the body onto AutoInfo. The code is compared as a string, and
                        // an is_auto of 0 means off while any other number means on.
                        AutoInfo autoInfo = gson.fromJson(model, AutoInfo.class);
                        if (autoInfo.getCode().equals("1")) {
                            auto_et.setText(autoInfo.getData().getContent());
                            settingSwitch = true;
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
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        // On a network error the text and switch keep their layout defaults.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }

}
