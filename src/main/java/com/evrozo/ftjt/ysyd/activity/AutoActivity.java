/*
 * Lets the user view and change an auto-reply setting. On creation it fetches the current flag and
 * text from message/getAuto. After that, every switch toggle posts message/setAuto with the flag
 * ("1" or "0"), the text and the stored user id. While auto-reply is on, the text box is disabled,
 * so the content that was sent stays locked in. The settingSwitch field marks switch changes made
 * by code, so the change listener ignores them instead of posting again.
 */
package com.evrozo.ftjt.ysyd.activity;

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
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.model.AutoInfo;
import com.evrozo.ftjt.ysyd.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {

    private Switch auto_sw;
    private EditText auto_et;
    private SharedPreferences sharedPreferences;
    /**
     * True only while code itself moves the switch. onCheckedChanged returns early so that
     * restoring or reverting the switch sends no request; it must be set before, and cleared
     * after, each setChecked that should not reach the server.
     */
    private boolean settingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no USER_ID is stored, the literal text "USER_ID" is sent as the user id in both
        // requests.
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        setContentView(R.layout.activity_auto);
        auto_sw = (Switch) findViewById(R.id.auto_sw);
        auto_et = (EditText) findViewById(R.id.auto_et);
        // initData runs before the listener is attached, but its reply arrives later, so it still
        // wraps its own setChecked calls in settingSwitch.
        initData();
        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                Log.e("===sw_changed", isChecked + "");
                if (settingSwitch) {
                    return;
                }

                String is_auto = "0";
                boolean isPost = true;
                if (isChecked) {
                    is_auto = "1";
                    // Turning on with empty text is refused, and nothing is posted for this
                    // change.
                    if (auto_et.getText().toString().equals("")) {
                        Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                        Log.e("===", "edit空");
                        is_auto = "0";
                        // This setChecked is not guarded by settingSwitch, so the listener runs
                        // again with isChecked false and posts is_auto "0" with the empty content.
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                        isPost = false;
                    }
                }
                if (isPost) {
                    Utils.showProgressDialog(context);
                    // Copied into a final local so the anonymous callbacks can read the flag that
                    // was sent.
                    final String autoFlag = is_auto;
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
                                        // Code "1" means the server accepted. The box is locked
                                        // while auto-reply is on and unlocked when it is off.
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
                                            // For any other code, or a reply without code and msg,
                                            // this unguarded setChecked(false) matters only after
                                            // a turn-on: it flips the switch and so posts is_auto
                                            // "0". After a turn-off the switch is already off and
                                            // nothing fires.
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
                                    // On network failure the switch is put back to its state
                                    // before the toggle, guarded so no new request goes out, and
                                    // the box follows it. For example, a failed turn-on leaves the
                                    // switch off and the box enabled. A failed turn-off with empty
                                    // text is left as is.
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
                        // Any code other than "1" leaves the views at their layout defaults
                        // without a message.
                        if (autoInfo.getCode().equals("1")) {
                            auto_et.setText(autoInfo.getData().getContent());
                            settingSwitch = true;
                            // is_auto 0 means off, and the text stays editable. Any other number
                            // is treated as on and locks the text.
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
