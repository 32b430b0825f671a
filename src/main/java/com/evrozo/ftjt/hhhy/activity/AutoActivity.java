/*
 * Lets the user turn an automatic message reply on or off and edit its text, kept in step with the
 * server. onCreate loads the current state through initData. A switch listener then posts each
 * change to message/setAuto, along with the current text. The reply text is locked while
 * auto-reply is on and editable while it is off. The settingSwitch flag is raised around
 * programmatic setChecked calls, so the listener returns before sending another request.
 */
package com.evrozo.ftjt.hhhy.activity;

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
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.model.AutoInfo;
import com.evrozo.ftjt.hhhy.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {
    private Switch auto_sw;
    private EditText auto_et;
    private SharedPreferences sharedPreferences;
    /**
     * True while code, not the user, is changing the switch; the listener returns early while it
     * is set.
     */
    private boolean settingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // USER_ID from these preferences goes out with both requests; when it is absent, the
        // literal "USER_ID" is sent instead.
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_auto);
        auto_sw = (Switch) findViewById(R.id.auto_sw);
        auto_et = (EditText) findViewById(R.id.auto_et);
        initData();
        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String is_auto;
                // Starts true and is cleared only when turning on with empty text, which skips the
                // request.
                Boolean http=true;
                Log.e("===sw_changed", isChecked+"");
                // Changes made under settingSwitch stop here, so restoring the server state or
                // rolling back after an error sends nothing.
                if (settingSwitch) return;
                // Turning on needs non-empty reply text; an empty field flips the switch back off,
                // keeps the text editable and sends no request.
                if (isChecked) {
                    // 切换到on的状态
                    if(auto_et.getText().toString().equals("")){
                        Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                        Log.e("===", "edit空");
                        is_auto="0";
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                        http=false;
                    }else {
                        is_auto="1";
                    }
                } else {
                    // 切换到off
                    is_auto="0";
                }
                if(http) {
                    Utils.showProgressDialog(context);
                    // s carries the requested state, "1" for on and "0" for off, into both
                    // callbacks.
                    String s=is_auto;
                    // The user id, requested state and current text go out together, so the server
                    // keeps whatever the field holds at the moment of toggling.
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
                                        JSONObject jsonObject = new JSONObject(model.toString());
                                        String code = jsonObject.getString("code");
                                        String msg = jsonObject.getString("msg");
                                        // On code "1" the editor follows the new state: locked
                                        // after turning on, editable after turning off. Any other
                                        // code, or a reply that isn't JSON, unlocks the text and
                                        // unchecks the switch.
                                        if (code.equals("1")) {
                                            if (s.equals("1")) {
                                                Log.e("===", "1");
                                                auto_et.setEnabled(false);
                                            } else {
                                                Log.e("===", "0");
                                                auto_et.setEnabled(true);
                                            }
                                        }else {
                                            auto_et.setEnabled(true);
                                            auto_sw.setChecked(false);
                                        }
                                    }catch (Exception e){
                                        auto_et.setEnabled(true);
                                        auto_sw.setChecked(false);
                                    }
                                }
                            })
                            .error(new Error() {
                                @Override
                                public void Error(Object... msg) {
                                    Utils.closeDialog();
                                    // On a network error the switch returns to its previous
                                    // position; for example, a failed switch-on with s "1" is
                                    // reset to off and the text unlocked. The flag keeps that
                                    // reset from posting again.
                                    settingSwitch = true;
                                    auto_sw.setChecked(!s.equals("1"));
                                    settingSwitch = false;
                                    auto_et.setEnabled(s.equals("1"));
                                }
                            })
                            .post();
                }
            }
        });
    }
    /**
     * Fetches the saved reply text and state from message/getAuto and shows them; a code other
     * than "1" leaves the screen as it is, and a network error only shows a toast.
     */
    private void initData(){
        Utils.showProgressDialog(this);
        new HttpBuilder("message/getAuto")
                .isConnected(this)
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("==model", model.toString());
                        Gson gson = new Gson();
                        AutoInfo autoInfo = gson.fromJson(model.toString(), AutoInfo.class);
                        if (autoInfo.getCode().equals("1")) {
                            auto_et.setText(autoInfo.getData().getContent());
                            // The flag wraps both setChecked calls so the listener ignores them;
                            // is_auto 0 means off and editable, and any other value means on and
                            // locked.
                            settingSwitch = true;
                            if(autoInfo.getData().getIs_auto()==0){
                                auto_sw.setChecked(false);
                                auto_et.setEnabled(true);
                            }else {
                                auto_sw.setChecked(true);
                                auto_et.setEnabled(false);
                            }
                            settingSwitch = false;
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... msg) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }
}
