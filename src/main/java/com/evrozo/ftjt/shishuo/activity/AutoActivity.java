/*
 * Loads and edits one user's auto-reply setting: a switch turns it on or off, and a text field
 * holds the reply text. onCreate reads the stored user id from the "USER_INFO" preferences, binds
 * the two views and calls initData, which fetches the current setting with message/getAuto. It
 * then attaches the switch listener, which turns each user toggle into a message/setAuto post. The
 * server reply then decides whether the text stays editable. The settingSwitch flag is shared by
 * the fetch callback, the error callback and the listener, so a setChecked call wrapped in it does
 * not post a request.
 */
package com.evrozo.ftjt.shishuo.activity;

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
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.model.AutoInfo;
import com.evrozo.ftjt.shishuo.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {
    private Switch auto_sw;
    /**
     * True only while the code itself moves auto_sw inside a settingSwitch wrapper, which makes
     * the listener return before sending anything.
     */
    private boolean settingSwitch;
    /**
     * Editable while auto-reply is off and locked while it is on, following the last state the
     * server accepted.
     */
    private EditText auto_et;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no user id is stored, both requests below send the literal "USER_ID" as the user
        // id.
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_auto);
        auto_sw = (Switch)findViewById(R.id.auto_sw);
        auto_et = (EditText)findViewById(R.id.auto_et);
        initData();
        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.e("===sw_changed",isChecked+"");
                // initData and the error callback raise settingSwitch around their setChecked
                // calls, so those changes stop here.
                if (settingSwitch) return;
                final String is_auto;
                Boolean is_succ = true;
                if (isChecked){
                    // Turning on needs non-empty text. Only "" is rejected, so text made of spaces
                    // passes.
                    if (auto_et.getText().toString().equals("")){
                        Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                        Log.e("===","edit空");
                        is_auto="0";
                        is_succ = false;
                        // This setChecked is not wrapped in settingSwitch. It re-enters this
                        // listener with isChecked false, which takes the else branch and posts
                        // is_auto "0".
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                    }else{
                        is_auto="1";
                        is_succ = true;
                    }
                }else{
                    is_auto="0";
                }
                // s carries the requested state into both callbacks: "1" means on and "0" means
                // off.
                final String s = is_auto;
                if (is_succ){
                    Utils.showProgressDialog(context);
                    // The current text is sent both when turning on and when turning off.
                    new HttpBuilder("message/setAuto")
                            .isConnected(context)
                            .params("is_auto",is_auto)
                            .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                            .params("content",auto_et.getText().toString())
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    // The dialog is closed before parsing, so a malformed reply
                                    // also closes it.
                                    Utils.closeDialog();
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        String msg = jsonObject.getString("msg");
                                        // Code "1" means the server accepted the change: the text
                                        // locks for "1" and unlocks for "0". With any other code,
                                        // or when parsing throws, the text unlocks and the switch
                                        // goes off. If the switch was on, that unwrapped
                                        // setChecked re-enters the listener and posts is_auto "0".
                                        if (code.equals("1")){
                                            if (s.equals("1")){
                                                Log.e("===","1");
                                                auto_et.setEnabled(false);
                                            }else{
                                                Log.e("===","0");
                                                auto_et.setEnabled(true);
                                            }
                                        }else{
                                            auto_et.setEnabled(true);
                                            auto_sw.setChecked(false);
                                        }
                                    }catch (Exception e){
                                        auto_et.setEnabled(true);
                                        auto_sw.setChecked(false);
                                    }

                                }
                            })
                            . error (new Error() {
                                @Override
                                public void Error(Object... args) {
                                    Utils.closeDialog();
                                    // A failed request puts the switch back to its state before
                                    // the toggle. For s "1" it goes off and the text unlocks; for
                                    // s "0" it goes back on and the text locks. Nothing is posted
                                    // because of the flag.
                                    settingSwitch = true;
                                    auto_sw.setChecked(!s.equals("1"));
                                    settingSwitch = false;
                                    auto_et.setEnabled(s.equals("1"));
                                }})
                            .post();
                }
            }
        });
    }

    /**
     * Fetches the stored setting for the user and shows it. On code "1" it fills the text and sets
     * the switch and the edit state. On any other code the views stay as laid out, and a network
     * error shows a toast.
     */
    private void initData(){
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
                        // is_auto comes back as a number: 0 shows the switch off with editable
                        // text, and any other value shows it on with locked text.
                        AutoInfo autoInfo = gson.fromJson(model, AutoInfo.class);
                        if (autoInfo.getCode().equals("1")){
                            // The text is set before the switch. settingSwitch is set around
                            // setChecked, so the change listener returns at once and posts nothing.
                            auto_et.setText(autoInfo.getData().getContent());
                            settingSwitch = true;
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
                })
                . error (new Error() {
                    @Override
                    public void Error(Object... args) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }})
                .post();
    }
}
