/*
 * Loads and edits the current user's automatic reply, which has an on/off switch and a text field
 * for the reply content. On creation it reads the stored user id, asks message/getAuto for the
 * saved state, and fills the field and the switch from the reply. Each change of the switch made
 * by the user posts is_auto, user_id and content to message/setAuto. The content field is editable
 * while the reply is off and locked while it is on. The settingSwitch flag is raised around some
 * setChecked calls that the code makes itself, so the change listener returns early instead of
 * posting again.
 */
package com.evrozo.ftjt.ghjt.activity;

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
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.model.AutoInfo;
import com.evrozo.ftjt.ghjt.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {


    private EditText auto_et;
    private SharedPreferences sharedPreferences;
    private Switch auto_sw;
    /**
     * True only while code sets the switch itself. The change listener returns at once while it is
     * set, so those changes send no request.
     */
    private boolean settingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // USER_INFO preferences hold the USER_ID sent with both requests. When it is missing, the
        // literal string "USER_ID" goes out instead.
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_auto);
        auto_sw = (Switch) findViewById(R.id.auto_sw);
        auto_et = (EditText) findViewById(R.id.auto_et);

        // The listener is attached after this call starts. The success path still raises
        // settingSwitch around setChecked(true), so showing the loaded state never posts it back.
        initData();

        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean
                    isChecked) {
                Log.e("===sw_changed", isChecked + "");
                // Returns early on changes made under settingSwitch, such as the switch being put
                // back after a failed request.
                if (settingSwitch) return;
                final String is_auto;
                Boolean postData;
                if (isChecked){
                    // An empty reply can't be switched on. A toast asks for content, the switch
                    // goes back to off and the field is unlocked, and postData stays false so this
                    // pass sends nothing.
                    if (auto_et.getText().toString().equals("")) {
                        Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                        Log.e("===", "edit空");
                        is_auto = "0";
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                        postData = false;
                    }else {
                        is_auto = "1";
                        postData = true;
                    }
                }else {
                    is_auto = "0";
                    postData = true;
                }
                // The progress dialog opened here is closed first thing in both callbacks.
                if (postData){
                    Utils.showProgressDialog(context);
                    // The callbacks read this copy to decide whether to lock or unlock the
                    // content field.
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
                                        // Code "1" means the server accepted the change. Turning
                                        // the reply on locks the content field, and turning it off
                                        // unlocks it.
                                        if (code.equals("1")) {
                                            if (autoFlag.equals("1")) {
                                                Log.e("===","1");
                                                auto_et.setEnabled(false);
                                            }else {
                                                Log.e("===","0");
                                                auto_et.setEnabled(true);
                                            }

                                        }else {
                                            // Any other code, or a body without string fields code
                                            // and msg (which lands in the catch), leaves the reply
                                            // off: the field is unlocked and the switch reset to
                                            // unchecked.
                                            auto_et.setEnabled(true);
                                            auto_sw.setChecked(false);
                                        }

                                    }catch (Exception e){
                                        auto_et.setEnabled(true);
                                        auto_sw.setChecked(false);
                                    }
                                }
                            }).error(new Error() {
                        @Override
                        public void Error(Object... values) {
                            Utils.closeDialog();
                            // On a network error the switch is restored to its state before the
                            // tap, under settingSwitch, so no new request goes out. For example, a
                            // failed attempt to turn on (autoFlag "1") unchecks the switch and
                            // re-enables the field.
                            settingSwitch = true;
                            auto_sw.setChecked(!autoFlag.equals("1"));
                            settingSwitch = false;
                            auto_et.setEnabled(autoFlag.equals("1"));
                        }
                    }).post();
                }

            }
        });

    }
    /**
     * Fetches the saved state once. If code is "1", the content is shown; data.is_auto 0 means off
     * with an editable field, and any other number means on with the field locked. Any other code
     * changes nothing, and a network error only shows a toast.
     */
    private void initData(){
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
                        if (autoInfo.getCode().equals("1")) {
                            auto_et.setText(autoInfo.getData().getContent());
                            if (autoInfo.getData().getIs_auto() == 0){
                                auto_sw.setChecked(false);
                                auto_et.setEnabled(true);
                            }else {
                                // Raised so that checking the switch here is not sent back to
                                // message/setAuto as a new change.
                                settingSwitch = true;
                                auto_sw.setChecked(true);
                                settingSwitch = false;
                                auto_et.setEnabled(false);
                            }
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();

    }

}
