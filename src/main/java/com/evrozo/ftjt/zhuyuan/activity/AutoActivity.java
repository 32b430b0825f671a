/*
 * Lets the user switch automatic message reply on or off and set its reply text, keeping both in
 * step with the server. onCreate binds the switch and text field, calls initData to load the
 * current state from message/getAuto, then attaches a switch listener that posts every user change
 * to message/setAuto. The reply handlers roll the switch back when a request fails, and they lock
 * the text field while auto reply is on. The settingSwitch flag is shared by the listener and the
 * handlers, so that switch changes the code makes itself are not posted back to the server.
 */
package com.evrozo.ftjt.zhuyuan.activity;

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
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.model.AutoInfo;
import com.evrozo.ftjt.zhuyuan.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {
    private Switch auto_sw;
    private EditText auto_et;
    private SharedPreferences sharedPreferences;
    /**
     * While true, the switch listener returns at once; only the reply handlers set it, wrapped
     * tightly around their own setChecked calls.
     */
    private boolean settingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The USER_INFO preferences supply USER_ID for both requests; when none is stored, the
        // literal text "USER_ID" is sent instead.
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        setContentView(R.layout.activity_auto);
        auto_sw = (Switch) findViewById(R.id.auto_sw);
        auto_et = (EditText) findViewById(R.id.auto_et);

        initData();

        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Without this guard, each switch change made in a reply handler would send
                // another setAuto request.
                if (settingSwitch) {
                    return;
                }
                // The request is skipped when the switch is turned on with an empty reply text or
                // is set from a reply under settingSwitch. Every other change is posted.
                Boolean post_flag = true;
                String is_auto = "0";
                Log.e("===sw_changed", isChecked + "");
                if (isChecked) {
                    // Auto reply cannot be enabled without reply content
                    if (auto_et.getText().toString().equals("")) {
                        Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                        Log.e("===", "edit空");
                        is_auto = "0";
                        // settingSwitch is false here, so this call runs the listener again with
                        // isChecked false, and that nested call posts is_auto "0" with the empty
                        // text.
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                        post_flag = false;
                    } else {
                        is_auto = "1";
                    }
                } else {
                    is_auto = "0";
                }
                if (post_flag) {
                    Utils.showProgressDialog(context);
                    // is_auto is reassigned above, so an anonymous class cannot capture it; this
                    // final copy carries the requested state into the reply handler.
                    final String autoState = is_auto;
                    new HttpBuilder("message/setAuto")
                            .isConnected(context)
                            .params("is_auto", is_auto)
                            .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                            .params("content", auto_et.getText().toString())
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Utils.closeDialog();
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        String msg = jsonObject.getString("msg");
                                        // Only code "1" counts as success: text is locked when the
                                        // state sent was "1" and unlocked when it was "0".
                                        if (code.equals("1")) {
                                            if (autoState.equals("1")) {
                                                Log.e("===", "1");
                                                auto_et.setEnabled(false);
                                            } else {
                                                Log.e("===", "0");
                                                auto_et.setEnabled(true);
                                            }
                                        } else {
                                            // A rejected request always ends with auto reply off
                                            // and the text editable. This setChecked runs outside
                                            // settingSwitch, so if the switch was on, the listener
                                            // fires again and posts "0".
                                            auto_et.setEnabled(true);
                                            auto_sw.setChecked(false);
                                        }
                                    } catch (Exception e) {
                                        // A body that is not JSON, or that lacks code or msg, is
                                        // treated the same way as a rejected request.
                                        auto_et.setEnabled(true);
                                        auto_sw.setChecked(false);
                                    }
                                }
                            })
                            .error(new Error() {
                                @Override
                                public void Error(Object... vale) {
                                    Utils.closeDialog();
                                    // The rollback runs when turning on failed, or when turning
                                    // off failed while text is present. For example, turning off
                                    // with text "hi" fails, so the switch goes back on and the
                                    // text is locked again (setEnabled(false)).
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
     * Runs once from onCreate. A non-"1" code leaves the default UI as it is, and a failed request
     * only shows a toast.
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
                        // The code is compared as a string, while is_auto is read as an int, where
                        // 0 means off and any other value means on.
                        AutoInfo autoInfo = gson.fromJson(model, AutoInfo.class);
                        if (autoInfo.getCode().equals("1")) {
                            auto_et.setText(autoInfo.getData().getContent());
                            // This follows the same rule as the listener: text is locked while
                            // auto reply is on. If this reply arrives after the listener is
                            // attached, changing the switch here fires it, but settingSwitch keeps
                            // it from posting the state back.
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
                    public void Error(Object... vale) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }

}
