/*
 * Shows and edits an auto-reply setting: a switch turns it on or off, and a text field holds the
 * reply content. On create, the saved state is loaded from message/getAuto. After that, user
 * toggles post is_auto, the user id and the field's current text to message/setAuto. The
 * settingSwitch flag is raised around some programmatic setChecked calls so the toggle listener
 * returns without posting. While auto-reply is on, the text field is disabled, so the content can
 * only be edited while it is off.
 */
package com.evrozo.ftjt.huashang.activity;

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
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.model.AutoInfo;
import com.evrozo.ftjt.huashang.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {

    private Switch auto_sw;
    private EditText auto_et;
    private SharedPreferences sharedPreferences;
    /**
     * True only while code sets the switch itself. The listener returns early while it is set, so
     * those changes send no request.
     */
    private boolean settingSwitch;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // USER_INFO holds USER_ID. If the key is missing, the literal string USER_ID is sent as
        // user_id in both requests.
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        setContentView(R.layout.activity_auto);
        auto_sw = (Switch)findViewById(R.id.auto_sw);
        auto_et = (EditText)findViewById(R.id.auto_et);

        // If this load's callback runs after the listener below is attached, its setChecked calls
        // set settingSwitch, so that listener posts nothing.
        initData();

        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean is_checked) {
                Log.e("===sw_changed",is_checked+"");
                if (settingSwitch) return;

                // Cleared when the request must not be sent, which only happens when turning on
                // with an empty text field.
                Boolean flag = true;

                final String autoValue;

                if(is_checked){
                    // Turning on needs non-empty content. On empty text the toggle is undone, and
                    // the field stays editable so the user can type a reply.
                    if(auto_et.getText().toString().equals("")){

                        Toast.makeText(context,"请设置回复内容",Toast.LENGTH_SHORT).show();
                        Log.e("===","edit空");
                        autoValue = "0";
                        // This call is not wrapped in settingSwitch, so it runs this listener
                        // again with is_checked false, and that second pass posts is_auto 0 with
                        // the empty content.
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                        flag = false;

                    }else {
                        autoValue = "1";
                    }
                }else {
                    autoValue = "0";
                }
                if(flag){

                    Utils.showProgressDialog(context);

                    // The content is sent on every toggle, including when turning off, so the
                    // server always receives the field's current text.
                    new HttpBuilder("message/setAuto")
                            .isConnected(context)
                            .params("is_auto",autoValue)
                            .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                            .params("content",auto_et.getText().toString())
                            .success(new Success() {
                                @Override
                                public void Success(String model) {

                                    Utils.closeDialog();
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);

                                        String code = jsonObject.getString("code");
                                        String msg = jsonObject.getString("msg");
                                        // Code "1" means the server accepted the change. Turning
                                        // on locks the field, and turning off unlocks it.
                                        if(code.equals("1")){

                                            if(autoValue.equals("1")){
                                                Log.e("===","1");
                                                auto_et.setEnabled(false);
                                            }else {
                                                Log.e("===","0");
                                                auto_et.setEnabled(true);
                                            }

                                        }else {

                                            auto_et.setEnabled(true);
                                            // Any other code reverts to off without settingSwitch,
                                            // so the listener runs again and posts is_auto 0.
                                            auto_sw.setChecked(false);

                                        }

                                    }catch (Exception e){
                                        // A response that is not JSON, or lacks code or msg, is
                                        // treated like a refused change.
                                        auto_et.setEnabled(true);
                                        auto_sw.setChecked(false);
                                    }

                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... errorInfo) {
                                    Utils.closeDialog();
                                    // The switch is reverted to its state before the tap, inside
                                    // settingSwitch so nothing is reposted. Example: a failed
                                    // turn-on (autoValue 1) sets the switch off and enables the
                                    // field, while a failed turn-off sets it back on and disables
                                    // the field. A failed turn-off with empty text is left as is.
                                    if (autoValue.equals("1") || !auto_et.getText().toString().equals("")) {
                                        settingSwitch = true;
                                        auto_sw.setChecked(!autoValue.equals("1"));
                                        settingSwitch = false;
                                        auto_et.setEnabled(autoValue.equals("1"));
                                    }
                                }
                            })
                            .post();
                }


            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The dialog is closed in both callbacks.
        Utils.showProgressDialog(this);

        new HttpBuilder("message/getAuto")
                .isConnected(this)
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("==model",model);
                        Gson gson = new Gson();
                        AutoInfo autoInfo = gson.fromJson(model,AutoInfo.class);
                        // Any code other than "1" leaves the switch and field at their layout
                        // defaults, without a message.
                        if(autoInfo.getCode().equals("1")){
                            auto_et.setText(autoInfo.getData().getContent());
                            settingSwitch = true;
                            // is_auto 0 means off and editable. Any other number is treated as on,
                            // with the field locked.
                            if(autoInfo.getData().getIs_auto() == 0){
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
                    public void Error(Object... errorInfo) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }
}
