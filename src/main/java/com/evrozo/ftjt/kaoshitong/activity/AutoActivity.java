/*
 * Shows and saves a user's auto-reply setting: a switch that turns it on or off and a text field
 * holding the reply. onCreate binds the views and calls initData to fetch the current setting
 * through message/getAuto. It then attaches a switch listener that posts message/setAuto with the
 * new state and text. The settingSwitch field is shared by both paths: code that moves the switch
 * itself sets it first, so the listener sends no request for that change. While auto-reply is on
 * the text field is disabled; it is enabled again when the setting is off or a save fails.
 */
package com.evrozo.ftjt.kaoshitong.activity;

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
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.model.AutoInfo;
import com.evrozo.ftjt.kaoshitong.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {
    private Switch auto_sw;
    private EditText auto_et;
    private SharedPreferences sharedPreferences;
    /**
     * True only while this class calls setChecked itself; the listener returns at once while it is
     * set.
     */
    private boolean settingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both requests read USER_ID from this store; when no id is stored they send the literal
        // text USER_ID instead.
        sharedPreferences=getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_auto);
        auto_sw= (Switch) findViewById(R.id.auto_sw);
        auto_et= (EditText) findViewById(R.id.auto_et);
        // If the getAuto response arrives after the listener below is attached, its setChecked
        // calls set settingSwitch, so that listener skips them.
        initData();
        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.e("===sw_changed",""+b);
                if (settingSwitch) return;
                String is_auto= "";
                // boo says whether to send the request; it stays true unless the switch was turned
                // on with empty text.
                Boolean boo=true;
                if (b){
                   // Turning on with empty text is refused: the switch is set back to off and this
                   // pass sends nothing. That setChecked(false) is not wrapped in settingSwitch,
                   // so it runs this listener again with b false, which posts is_auto 0.
                   if (auto_et.getText().toString().equals("")){
                       Toast.makeText(context,"请设置回复内容",Toast.LENGTH_SHORT).show();
                       Log.e("===","edit空");
                       is_auto="0";
                       auto_sw.setChecked(false);
                       auto_et.setEnabled(true);
                       boo = false;
                   }else {
                       is_auto="1";
                   }
                }else {
                    is_auto="0";
                    boo=true;
                }
                if (boo){
                    Utils.showProgressDialog(context);
                    // is_auto is reassigned above, so this final copy lets the callbacks see the
                    // value that was sent.
                    final String s = is_auto;
                    new  HttpBuilder("message/setAuto")
                            .isConnected(context)
                            .params("is_auto",is_auto)
                            .params("user_id",sharedPreferences.getString("USER_ID", "USER_ID"))
                            .params("content",auto_et.getText().toString())
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Utils.closeDialog();
                                    try {
                                        JSONObject jsonObject=new JSONObject(model);
                                        String code=jsonObject.getString("code");
                                        String msg=jsonObject.getString("msg");
                                        // On code 1 the text lock follows the saved state: "1"
                                        // disables editing and "0" allows it. Any other code, or a
                                        // body without code and msg, re-enables the text and turns
                                        // the switch off.
                                        if (code.equals("1")){
                                            if (s.equals("1")){
                                                Log.e("===","1");
                                                auto_et.setEnabled(false);
                                            }else {
                                                Log.e("===","0");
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
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... e) {
                                    // On a network error the switch and the text lock go back to
                                    // their previous state.
                                    Utils.closeDialog();
                                    // Worked cases: a failed "1" sets the switch off and enables
                                    // the text; a failed "0" with text sets it on and disables the
                                    // text; a failed "0" with empty text changes nothing.
                                    // settingSwitch keeps the revert from sending another request.
                                    if (s.equals("1") || !auto_et.getText().toString().equals("")) {
                                        settingSwitch = true;
                                        auto_sw.setChecked(!s.equals("1"));
                                        settingSwitch = false;
                                        auto_et.setEnabled(s.equals("1"));
                                    }
                                }
                            })
                            .post();
                }
            }
        });

    }

    /**
     * Fetches the saved setting and copies it into the views; if code is not "1" the views keep
     * their layout defaults. The dialog opened here is closed in both callbacks.
     */
    private void initData() {
        Utils.showProgressDialog(this);
        new HttpBuilder("message/getAuto")
                .isConnected(this)
                .params("user_id",sharedPreferences.getString("USER_ID", "USER_ID"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("==model", model);
                        Gson gson=new Gson();
                        AutoInfo autoInfo=gson.fromJson(model,AutoInfo.class);
                        if (autoInfo.getCode().equals("1")){
                            auto_et.setText(autoInfo.getData().getContent());
                            settingSwitch = true;
                            // is_auto 0 means off with editable text; any other number means on
                            // with the text locked.
                            if (autoInfo.getData().getIs_auto()==0){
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
                    public void Error(Object... e) {
                        Utils.closeDialog();
                        // A network error only shows a toast; the switch and text keep their
                        // layout state.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();

    }
}
