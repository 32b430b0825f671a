/*
 * Lets the user turn an automatic reply on or off and set its text. On create it fetches the saved
 * setting with message/getAuto and fills the text box and switch. After that, each switch change
 * posts message/setAuto with the on/off flag, the user id and the current text. The text box is
 * editable only while the reply is off. The settingSwitch flag, and the detach-and-reattach in the
 * error handler, keep switch changes made by code from being sent back to the server.
 */
package com.evrozo.ftjt.clrl.activity;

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
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.model.AutoInfo;
import com.evrozo.ftjt.clrl.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {
    /**
     * Holds USER_INFO, from which the user id is read; when no id is stored, the literal text
     * USER_ID is sent.
     */
    private SharedPreferences sharedPreferences;

    private Switch auto_sw;
    private EditText auto_et;
    /**
     * True only while initData applies the server state, so the listener ignores those setChecked
     * calls.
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.e("===sw_changed", b + "");
                // Changes made by initData return here without sending a request.
                if (settingSwitch) {
                    return;
                }
                String is_auto;
                Boolean boo;
                if (b) {
                    // Turning on with an empty text is refused: a toast shows and the switch is
                    // reset.
                    if (auto_et.getText().toString().equals("")) {
                        Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                        Log.e("===", "edit空");
                        is_auto = "0";
                        boo = false;
                        // This setChecked(false) re-enters the listener with b false, and that
                        // inner call posts an is_auto 0 request. The outer call then skips its own
                        // request because boo is false.
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);

                    } else {
                        is_auto = "1";
                        boo = true;
                    }
                } else {
                    is_auto = "0";
                    // Turning off needs no text check, and the current text is still sent as
                    // content.
                    boo = true;
                }
                if (boo) {
                    Utils.showProgressDialog(context);
                    // Kept so the error handler can reattach this same listener after resetting
                    // the switch without triggering it.
                    final CompoundButton.OnCheckedChangeListener self = this;
                    new HttpBuilder("message/setAuto").isConnected(context)
                            .params("is_auto", is_auto)
                            .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                            .params("content",auto_et.getText().toString())
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Utils.closeDialog();
                                    // A parse error turns the switch off like a rejected change.
                                    try {
                                        JSONObject jsonObject=new JSONObject(model);
                                       String code= jsonObject.getString("code");
                                       String msg=jsonObject.getString("msg");
                                       // On code 1 the text box locks while the reply is on and
                                       // unlocks when it is off.
                                       if (code.equals("1")){
                                           if (is_auto.equals("1")){
                                               Log.e("===","1");
                                               auto_et.setEnabled(false);
                                           }else {
                                               Log.e("===","0");
                                               auto_et.setEnabled(true);
                                           }


                                       }else {
                                           auto_et.setEnabled(true);
                                           // Rejecting an "on" request flips the switch back,
                                           // which re-enters the listener and posts an is_auto 0
                                           // request. If the switch is already off,
                                           // setChecked(false) fires nothing.
                                           auto_sw.setChecked(false);

                                       }
                                    }catch (Exception e){
                                        auto_et.setEnabled(true);
                                        auto_sw.setChecked(false);
                                    }
                                }
                            }).error(new Error() {
                        @Override
                        public void Error(Object... objects) {
                            // On a network error the dialog closes and the switch returns to its
                            // previous position without sending another request.
                            Utils.closeDialog();
                            auto_sw.setOnCheckedChangeListener(null);
                            auto_sw.setChecked(!b);
                            auto_sw.setOnCheckedChangeListener(self);
                        }
                    }).post();
                }
            }
        });
    }

    /**
     * Loads the saved setting, and the progress dialog closes in both callbacks. Any code other
     * than 1 leaves the views as laid out.
     */
    private void initData() {
        Utils.showProgressDialog(this);
        new HttpBuilder("message/getAuto").isConnected(this)
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
Utils.closeDialog();
                        Log.e("==model",model);
                        Gson gson=new Gson();
                        AutoInfo autoInfo= gson.fromJson(model,AutoInfo.class);
                        if (autoInfo.getCode().equals("1")){
                            auto_et.setText(autoInfo.getData().getContent());
                            settingSwitch = true;
                            // An is_auto of 0 means off with editable text; any other value means
                            // on with the text locked.
                            if (autoInfo.getData().getIs_auto()==0){
                                auto_sw.setChecked(false);
                                auto_et.setEnabled(true);
                            }else{
                                auto_sw.setChecked(true);
                                auto_et.setEnabled(false);
                            }
                            settingSwitch = false;
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... objects) {
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }
}
