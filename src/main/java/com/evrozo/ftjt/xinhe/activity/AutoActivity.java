/*
 * Lets the user switch an automatic reply on or off and set its text. initData loads the stored
 * state from message/getAuto into the field and the switch. Each later toggle posts is_auto ("1"
 * or "0"), the user id and the field text to message/setAuto. The settingSwitch flag is raised
 * while code rather than the user changes the switch, so the listener returns without posting. The
 * text field is kept editable while the reply is off and locked while it is on.
 */
package com.evrozo.ftjt.xinhe.activity;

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
import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.model.AutoInfo;
import com.evrozo.ftjt.xinhe.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {

    private Switch auto_sw;
    private EditText auto_et;

    private SharedPreferences sharedPreferences;
    /**
     * True only while code sets the switch itself. The change listener then returns early, so that
     * change sends no request.
     */
    private boolean settingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        setContentView(R.layout.activity_auto);

        auto_sw = (Switch) findViewById(R.id.auto_sw);
        auto_et = (EditText) findViewById(R.id.auto_et);

        initData();

        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                Log.e("===sw_changed", isChecked+"");
                // Ignores changes made by initData and by the error callback, which raise the flag
                // around setChecked.
                if (settingSwitch) {
                    return;
                }

                // post_flag stays true unless the switch was turned on with an empty field. That
                // case is rejected locally and nothing is sent.
                boolean post_flag = true;
                String is_auto = "1";
                if (isChecked) {
                    is_auto = "1";
                    if (auto_et.getText().toString().equals("")) {
                        //显示错误信息.
                        Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                        Log.e("===", "edit空");
                        is_auto = "0";
                        // settingSwitch is not raised here. Unchecking therefore re-enters this
                        // listener with isChecked false, and that second pass posts is_auto "0".
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                        post_flag = false;
                    }
                    else {
                        is_auto = "1";
                    }
                }
                else {
                    is_auto = "0";
                }

                //发一个post.
                if (post_flag) {
                    Utils.showProgressDialog(context);

                    // The chosen value is copied into a final local so the response callback can
                    // tell which state was requested.
                    final String s = is_auto;
                    new HttpBuilder("message/setAuto")
                            .isConnected(context)
                            .params("is_auto", is_auto)
                            .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                            .params("content", auto_et.getText().toString())
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Utils.closeDialog();
                                    // A response that fails to parse turns the switch off and
                                    // unlocks the field, as a failure code does.
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        String msg = jsonObject.getString("msg");
                                        // On code "1" the field follows the requested state:
                                        // locked after turning on, editable after turning off. Any
                                        // other code turns the switch off and unlocks the field.
                                        // If the switch was on, that setChecked re-enters the
                                        // listener and posts is_auto "0".
                                        if (code.equals("1")) {
                                            if (s.equals("1")) {
                                                Log.e("===", "1");
                                                auto_et.setEnabled(false);
                                            }
                                            else {
                                                Log.e("===", "0");
                                                auto_et.setEnabled(true);
                                            }
                                        }
                                        else {
                                            auto_et.setEnabled(true);
                                            auto_sw.setChecked(false);
                                        }
                                    } catch (Exception e) {
                                        auto_et.setEnabled(true);
                                        auto_sw.setChecked(false);
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... objects) {
                                    Utils.closeDialog();
                                    // The switch is reverted under the guard, so the revert sends
                                    // nothing, and the field's enabled state is set to match. For
                                    // example, turning on fails: the switch goes back off and the
                                    // field is enabled. Turning off fails: the switch goes back on
                                    // and the field is locked. The revert is skipped only when the
                                    // switch was turned off with an empty field.
                                    if (isChecked || !auto_et.getText().toString().equals("")) {
                                        settingSwitch = true;
                                        auto_sw.setChecked(!isChecked);
                                        settingSwitch = false;
                                        auto_et.setEnabled(isChecked);
                                    }
                                }
                            })
                            .post();
                }
            }
        });
    }

    /**
     * Fetches the stored auto-reply setting once, when the screen opens. On code "1" it fills the
     * field and sets the switch. Any other code leaves both as they are, and only the dialog is
     * closed.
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
                            //根据is_auto决定开关.
                            settingSwitch = true;
                            // is_auto 0 means off, leaving the field editable. Any other number
                            // turns the switch on and locks the field.
                            if (autoInfo.getData().getIs_auto() == 0){
                                auto_sw.setChecked(false);
                                auto_et.setEnabled(true);
                            }
                            else {
                                auto_sw.setChecked(true);
                                auto_et.setEnabled(false);
                            }
                            settingSwitch = false;
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }
}
