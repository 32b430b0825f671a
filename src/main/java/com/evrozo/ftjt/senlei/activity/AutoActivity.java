/*
 * Loads and edits an auto-reply setting for the stored user: initData fetches message/getAuto and
 * fills the text field and switch, and the switch listener posts message/setAuto with is_auto "1"
 * or "0" plus the current text. The text field is editable only while the switch is off, and each
 * request path keeps that pairing. The settingSwitch flag is shared by both paths and marks
 * setChecked calls made by the code itself, so that they do not post a request of their own.
 */
package com.evrozo.ftjt.senlei.activity;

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
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.model.AutoInfo;
import com.evrozo.ftjt.senlei.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {

    private Switch auto_sw;
    /**
     * True only while the code itself changes the switch; the listener then returns without
     * posting.
     */
    private boolean settingSwitch;
    private EditText auto_et;

    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData and the switch listener, which both send the stored USER_ID, or the
        // literal "USER_ID" when none is saved.
        sharedPreferences = getSharedPreferences("USER_INFO", this.MODE_PRIVATE);

        setContentView(R.layout.activity_auto);
        auto_sw = (Switch) findViewById(R.id.auto_sw);
        auto_et = (EditText) findViewById(R.id.auto_et);
        // Fetches the saved setting before the listener is attached; its handler still wraps
        // setChecked in settingSwitch.
        initData();
        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs on user taps and on setChecked calls in this class; the ones made while
                // settingSwitch is set return at once.
                Log.e("===sw_changed", "" + isChecked);
                if (settingSwitch) return;
                String is_auto = "0";
                Boolean postData = true;
                if (isChecked) {
                    // Turning on with no text is refused: this setChecked(false) is not wrapped in
                    // settingSwitch, so the listener runs again with false and posts is_auto "0"
                    // along with the empty content.
                    if (auto_et.getText().toString().equals("")) {

                        Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                        Log.e("===", "edit空");
                        postData = false;
                        is_auto = "0";
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);

                    } else {
                        postData = true;
                        is_auto = "1";
                    }
                } else {
                    postData = true;
                    is_auto = "0";
                }
                if (postData == true) {
                    Utils.showProgressDialog(context);
                    // Final copy of is_auto for the callbacks, which need to know which state was
                    // requested.
                    final String auto_flag = is_auto;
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
                                        // Code "1" means the server took the change; the field is
                                        // locked while auto-reply is on and unlocked when it is
                                        // off.
                                        if(code.equals("1")){

                                            if(auto_flag.equals("1")){
                                                Log.e("===","1");
                                                auto_et.setEnabled(false);
                                            }else{
                                                Log.e("===","0");
                                                auto_et.setEnabled(true);
                                            }
                                        }else{
                                            // Any other code unchecks the switch; this setChecked
                                            // is unguarded, so if the switch was on, the listener
                                            // posts is_auto "0".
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
                        public void Error(Object... object) {
                            Utils.closeDialog();
                            // Puts the switch back to its state before the tap without posting
                            // again; for example, a failed turn-on (auto_flag "1") leaves it off
                            // with the field editable.
                            settingSwitch = true;
                            auto_sw.setChecked(!auto_flag.equals("1"));
                            settingSwitch = false;
                            auto_et.setEnabled(auto_flag.equals("1"));
                        }
                    }).post();
                }

            }
        });




    }

    private void initData() {
        Utils.showProgressDialog(AutoActivity.this);
        new HttpBuilder("message/getAuto")
                .isConnected(AutoActivity.this)
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("==model", model);
                        Gson gson = new Gson();
                        AutoInfo autoInfo = gson.fromJson(model, AutoInfo.class);
                        // Only code "1" updates the views; other codes leave the layout's defaults
                        // and show no message.
                        if (autoInfo.getCode().equals("1")) {
                            auto_et.setText(autoInfo.getData().getContent());
                            settingSwitch = true;
                            // is_auto 0 means off and editable; any other number means on and
                            // locked.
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
            public void Error(Object... object) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }
}
