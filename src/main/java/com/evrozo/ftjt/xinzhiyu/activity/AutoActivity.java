/*
 * Loads and edits the user's automatic-reply setting, which is an on/off switch plus the reply
 * text. initData fetches the stored setting from message/getAuto and fills both views. Each later
 * switch change posts message/setAuto with the new state and the current text. The editor is
 * locked while auto-reply is on and unlocked when it is off. The settingSwitch flag is raised
 * around code-driven setChecked calls so those changes do not re-enter the listener and send
 * another request.
 */
package com.evrozo.ftjt.xinzhiyu.activity;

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
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.model.AutoInfo;
import com.evrozo.ftjt.xinzhiyu.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {

    private Switch auto_sw;
    private EditText auto_et;
    private SharedPreferences sharedPreferences;
    /**
     * True only while code moves the switch itself. The change listener returns at once while it
     * is set, so a server-driven update never posts a new setting.
     */
    private boolean settingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // USER_INFO supplies the USER_ID sent with both requests; when it is missing, the literal
        // text USER_ID is sent instead.
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_auto);
        auto_sw = (Switch) findViewById(R.id.auto_sw);
        auto_et = (EditText) findViewById(R.id.auto_et);

        // If this reply arrives after the listener below is attached, the settingSwitch guard
        // inside initData keeps its setChecked calls from posting.
        initData();

        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                Log.e("===sw_changed", "" + isChecked);
                if (settingSwitch) {
                    return;
                }
                // is_auto is the value posted: 1 only when the switch turns on with non-empty
                // text. When flag is false, no request is sent.
                String is_auto = "0";
                Boolean flag = true;
                if (isChecked) {
                    if (auto_et.getText().toString().equals("")) {
                        Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                        Log.e("===", "edit空");
                        is_auto = "0";
                        // This setChecked is not wrapped in settingSwitch, so it fires this
                        // listener again with isChecked false, and that call posts is_auto 0 with
                        // the empty text.
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                        flag = false;
                    } else {
                        is_auto = "1";
                        flag = true;
                    }
                } else {
                    is_auto = "0";
                    flag = true;
                }
                if (flag) {
                    Utils.showProgressDialog(context);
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
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        // The value is discarded, but a reply with no msg key
                                        // throws and takes the failure branch below.
                                        jsonObject.getString("msg");
                                        if (code.equals("1")) {
                                            if (finalIs_auto.equals("1")) {
                                                Log.e("===", "1");
                                                auto_et.setEnabled(false);
                                            } else {
                                                Log.e("===", "0");
                                                auto_et.setEnabled(true);
                                            }
                                        } else {
                                            // A non-1 code or an unparsable reply unlocks the
                                            // editor and clears the switch. If the switch was on,
                                            // this unguarded setChecked re-enters the listener and
                                            // posts is_auto 0.
                                            auto_et.setEnabled(true);
                                            auto_sw.setChecked(false);
                                        }
                                    } catch (Exception e) {
                                        auto_et.setEnabled(true);
                                        auto_sw.setChecked(false);
                                    }
                                }
                            }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... values) {
                            Utils.closeDialog();
                            // Rolls the switch back to its state before the tap. Example: if
                            // turning on with text fails, the switch returns to off and the editor
                            // stays editable. If turning off with text set fails, the switch
                            // returns to on and the editor is locked. If turning off with empty
                            // text fails, the views are left as they are.
                            if (isChecked || !auto_et.getText().toString().equals("")) {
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
     * Parses the reply into AutoInfo. On code 1 it copies content and is_auto into the views:
     * is_auto 0 means off and editable, and any other number means on and locked. Other codes
     * change nothing, and a failed request shows a network-error toast.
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
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }

}
