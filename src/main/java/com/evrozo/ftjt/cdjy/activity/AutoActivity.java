/*
 * Loads and edits the user's auto-reply setting: a switch that turns it on or off and a text field
 * holding the reply content. onCreate binds the views and calls initData, which posts
 * message/getAuto and fills in the field and the switch. After that, each switch change posts
 * message/setAuto with is_auto, user_id and content. The settingSwitch flag links both paths: it
 * is raised around each programmatic setChecked that must not post. The field is editable only
 * while auto-reply is off, so the sent content stays locked while it is on.
 */
package com.evrozo.ftjt.cdjy.activity;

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
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.model.AutoInfo;
import com.evrozo.ftjt.cdjy.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {
    private Switch auto_sw;
    private EditText auto_et;
    private SharedPreferences sharedPreferences;
    /**
     * True only while code, not the user, is changing auto_sw; the checked-change listener returns
     * at once while it is set, so no request is posted.
     */
    private boolean settingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If USER_ID is missing, the literal "USER_ID" is sent as user_id.
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        setContentView(R.layout.activity_auto);

        auto_sw = (Switch) findViewById(R.id.auto_sw);
        auto_et = (EditText) findViewById(R.id.auto_et);
        initData();

        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                Log.e("===sw_changed", isChecked + "");
                if (settingSwitch) {
                    return;
                }
                final String autoFlag;
                boolean postData = true;
                if (isChecked) {
                    // Turning on with empty content is refused: a toast asks for content and the
                    // switch is unchecked. That setChecked is not guarded by settingSwitch, so it
                    // re-enters this listener with isChecked false. The re-entered call takes the
                    // off branch and posts is_auto "0" with empty content.
                    if (auto_et.getText().toString().equals("")) {
                        postData = false;
                        Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                        Log.e("===", "edit空");
                        autoFlag = "0";
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                    } else {
                        autoFlag = "1";
                    }
                } else {
                    autoFlag = "0";
                }

                // postData is false only in the refused case above, and by this point the
                // re-entered listener has already posted for that change.
                if (postData) {
                    Utils.showProgressDialog(context);
                    new HttpBuilder("message/setAuto")
                            .isConnected(context)
                            .params("is_auto", autoFlag)
                            .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                            .params("content", auto_et.getText().toString())
                            .success(new Success() {

                                @Override
                                public void Success(String model) {
                                    Utils.closeDialog();
                                    // A parse failure, including a missing code or msg key,
                                    // unlocks the field and unchecks the switch, like a code
                                    // other than "1".
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        String msg = jsonObject.getString("msg");

                                        // On code "1" the field follows the flag that was sent:
                                        // "1" locks the content and "0" unlocks it. Any other code
                                        // unchecks the switch. If the switch was on, that
                                        // unguarded setChecked re-enters the listener and posts
                                        // is_auto "0".
                                        if (code.equals("1")) {
                                            if (autoFlag.equals("1")) {
                                                Log.e("===", "1");
                                                auto_et.setEnabled(false);
                                            } else {
                                                Log.e("===", "0");
                                                auto_et.setEnabled(true);
                                            }
                                        } else {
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
                                public void Error(Object... values) {
                                    // On a network error the dialog is closed and the switch and
                                    // field go back to their previous state.
                                    Utils.closeDialog();
                                    // The condition skips isChecked false with empty content,
                                    // which covers the post made by the re-entered listener after
                                    // a refused switch-on; that switch must stay off. Otherwise
                                    // the switch is flipped back under settingSwitch, and the
                                    // field ends up enabled exactly when the switch ends up off.
                                    // Example: turning on fails, so isChecked is true, the switch
                                    // returns to off and the field is enabled again.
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
                        // Gson maps the body onto AutoInfo. Only code "1" updates the views; any
                        // other code leaves them unchanged and shows no message.
                        if (autoInfo.getCode().equals("1")) {
                            auto_et.setText(autoInfo.getData().getContent());
                            // Guarded so that restoring the saved state does not post it straight
                            // back through the listener. is_auto 0 means off with an editable
                            // field; any other value means on with the field locked.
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
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }
}
