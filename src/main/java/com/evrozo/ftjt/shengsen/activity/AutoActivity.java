/*
 * Loads and edits the user's automatic reply. On start it posts message/getAuto and fills the text
 * field and switch from the reply. Each user toggle of the switch posts message/setAuto with
 * is_auto "1" or "0" and the field text. Both paths share the settingSwitch flag, which is raised
 * around each programmatic setChecked that must not post, because the switch listener returns
 * early while it is true. The text field is disabled while auto-reply is on, so its content can
 * only be changed with the switch off.
 */
package com.evrozo.ftjt.shengsen.activity;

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
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.model.AutoInfo;
import com.evrozo.ftjt.shengsen.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {
    private SharedPreferences sharedPreferences;
    private Switch auto_sw;
    /**
     * True only between the paired set and reset lines around a programmatic setChecked; the
     * listener checks it first and sends no request while it holds.
     */
    private boolean settingSwitch;
    private EditText auto_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is MODE_PRIVATE. USER_ID falls back to the literal "USER_ID" when nothing is
        // stored, and that value is then sent as user_id.
        sharedPreferences = getSharedPreferences("USER_INFO", 0);
        setContentView(R.layout.activity_auto);
        auto_sw = (Switch) findViewById(R.id.auto_sw);
        auto_et = (EditText) findViewById(R.id.auto_et);
        // initData starts before the listener is attached. If the getAuto response arrives after
        // that, its setChecked runs with settingSwitch set, so setAuto is not posted again.
        initData();
        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.e("===sw_changed",b+"");
                // Changes made under the flag stop here, so only user toggles and the unguarded
                // setChecked calls below reach the request.
                if (settingSwitch) return;
                String is_auto = "0";
                Boolean isPost = true;
                if (b) {
                    // Turning on with an empty field is refused. The setChecked(false) below is
                    // not under the flag, so it calls this listener again with b false, and that
                    // nested call posts is_auto "0"; this outer call then posts nothing.
                    if (auto_et.getText().toString().equals("")){
                        Toast.makeText(context,"请设置回复内容",Toast.LENGTH_SHORT).show();
                        Log.e("===","edit空");
                        isPost = false;
                        is_auto = "0";
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                    }else {
                        is_auto = "1";
                    }
                }
                if (isPost){
                    Utils.showProgressDialog(context);
                    // Captured for the callbacks, which run after this method returns and must
                    // know which state was requested.
                    final String autoValue = is_auto;
                    new HttpBuilder("message/setAuto")
                            .isConnected(context)
                            .params("is_auto", is_auto)
                            .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                            .params("content", auto_et.getText().toString())
                            .success(new Success() {
                                @Override
                                public void Success(String s) {
                                    Utils.closeDialog();
                                    // A malformed body or a missing "code" or "msg" key turns
                                    // the switch off like a failure code.
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        String code = jsonObject.getString("code");
                                        jsonObject.getString("msg");
                                        // On code "1" the field follows the saved state: locked
                                        // after turning on, editable after turning off.
                                        if (code.equals("1")){
                                            if (autoValue.equals("1")){
                                                Log.e("===","1");
                                                auto_et.setEnabled(false);
                                            }else {
                                                Log.e("===","0");
                                                auto_et.setEnabled(true);
                                            }
                                        }else {
                                            auto_et.setEnabled(true);
                                            // Not under the flag: if the switch was on, this fires
                                            // the listener with b false and posts is_auto "0"; if
                                            // it was already off, setChecked changes nothing and
                                            // no listener call follows.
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
                                    // On a network failure the dialog closes, and the switch
                                    // and field go back to their previous state.
                                    Utils.closeDialog();
                                    settingSwitch = true;
                                    // Example: the user turned the switch on (autoValue "1") and
                                    // the post failed, so the switch goes back off and the field
                                    // becomes editable; for "0" the switch goes back on and the
                                    // field is locked.
                                    auto_sw.setChecked(!autoValue.equals("1"));
                                    settingSwitch = false;
                                    auto_et.setEnabled(autoValue.equals("1"));
                                }
                            })
                            .post();
                }

            }
        });

    }

    /**
     * Fetches the saved setting once per onCreate. Only a code of "1" updates the views; any other
     * code closes the dialog and leaves the field and switch as the layout set them.
     */
    private void initData(){
        Utils.showProgressDialog(this);
        new HttpBuilder("message/getAuto")
                .isConnected(this)
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .success(new Success() {
                    @Override
                    public void Success(String s) {
                        Utils.closeDialog();
                        Log.e("==model",s);
                        Gson gson = new Gson();
                        AutoInfo autoInfo = gson.fromJson(s,AutoInfo.class);
                        if (autoInfo.getCode().equals("1")){
                            auto_et.setText(autoInfo.getData().getContent());
                            settingSwitch = true;
                            // is_auto 0 means off; any other number turns the switch on and locks
                            // the field.
                            if (autoInfo.getData().getIs_auto() == 0) {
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
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }
}
