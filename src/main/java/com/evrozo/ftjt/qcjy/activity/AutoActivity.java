/*
 * Loads the user's auto-reply setting from message/getAuto when the screen opens, and posts each
 * later change of the switch to message/setAuto, keyed by USER_ID from the USER_INFO preferences.
 * The switch and the reply field move together: while auto-reply is on the field is disabled, and
 * while it is off the field can be edited. Turning the switch on with an empty field is refused.
 * The settingSwitch flag is shared by the load callback, the listener and the error callback, and
 * any setChecked call made while it is true is ignored by the listener, so it posts nothing.
 */
package com.evrozo.ftjt.qcjy.activity;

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
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.model.AutoInfo;
import com.evrozo.ftjt.qcjy.util.Utils;

import org.json.JSONObject;

/**
 *智能回复
 *通过sw设置智能回复是否开启，开启时需先设置回复内容。
 */
public class AutoActivity extends BaseActivity
{
    private Switch auto_sw;
    private EditText auto_et;
    private SharedPreferences sharedPreferences;
    /**
     * True only around setChecked calls made by code; the listener returns at once while it is
     * set.
     */
    private boolean settingSwitch;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The preferences are opened before initData runs, because initData reads USER_ID from
        // them.
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_auto);
        auto_sw= (Switch) findViewById(R.id.auto_sw);
        auto_et = (EditText) findViewById(R.id.auto_et);
        // The getAuto response sets the switch while settingSwitch is true, so the listener below
        // posts nothing for it.
        initData();
        //监听SW事件
        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.e("===sw_changed", isChecked+"");
                if (settingSwitch) {
                    return;
                }
                // option stays true except when the switch is turned on with an empty field; then
                // no request is sent. Turning the switch off always sends is_auto 0, with the
                // current field text as content.
                boolean option = true;
                String is_auto = "0";
                if (isChecked == true )
                {
                    if(!auto_et.getText().toString().equals(""))
                    {
                        is_auto = "1";
                    }
                    else {
                        Toast.makeText(context, "请设置回复内容",
                                Toast.LENGTH_SHORT).show();
                        option =false;
                        is_auto = "0";
                        Log.e("===","edit空");
                        // This setChecked runs while settingSwitch is false, so it re-enters this
                        // listener with isChecked false, and that call posts is_auto 0.
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                    }
                }
                if(option){
                    Utils.showProgressDialog(AutoActivity.this.context);
                    // Copied into a final local so the anonymous callbacks can read the value that
                    // was sent.
                    final String autoValue =  is_auto;
                    new HttpBuilder("message/setAuto")
                            .isConnected(AutoActivity.this.context)
                            .params("is_auto", is_auto)
                            .params("user_id",sharedPreferences.getString("USER_ID", "USER_ID"))
                            .params("content", auto_et.getText().toString())
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Utils.closeDialog();
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        String msg = jsonObject.getString("msg");
                                        // Code 1 locks the field when auto-reply was turned on and
                                        // unlocks it when it was turned off. A missing code or msg
                                        // key makes getString throw, which lands in the catch.
                                        if(code.equals("1")){
                                            if(autoValue.equals("1")){
                                                Log.e("===","1");
                                                auto_et.setEnabled(false);
                                            }
                                            else {
                                                Log.e("===","0");
                                                auto_et.setEnabled(true);
                                            }
                                        }else {
                                            // A non-1 code, a missing key or an unparseable body
                                            // resets the screen to off with an editable field. If
                                            // the switch was on, setChecked(false) here re-enters
                                            // the listener without the guard and posts is_auto 0.
                                            auto_et.setEnabled(true);
                                            auto_sw.setChecked(false);
                                        }
                                    } catch (Exception E)
                                    {
                                        auto_et.setEnabled(true);
                                        auto_sw.setChecked(false);
                                    }
                                }
                            }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... exception) {
                            // The dialog is closed and the switch and field go back to their
                            // previous state.
                            Utils.closeDialog();
                            // Example: a failed attempt to turn on (autoValue 1) sets the switch
                            // back off under the guard and re-enables the field. A failed turn-off
                            // with text present sets the switch back on and disables the field. A
                            // failed turn-off with an empty field changes nothing.
                            if (autoValue.equals("1") || !auto_et.getText().toString().equals("")) {
                                settingSwitch = true;
                                auto_sw.setChecked(!autoValue.equals("1"));
                                settingSwitch = false;
                                auto_et.setEnabled(autoValue.equals("1"));
                            }
                        }
                    }).post();
                }
            }
        });
    }

    /**
     * Fetches the stored setting once, from onCreate; the progress dialog is closed on both
     * success and error.
     */
    private void initData()
    {
        Utils.showProgressDialog(this);
        new HttpBuilder("message/getAuto")
                .isConnected(this)
                .params("user_id",sharedPreferences.getString("USER_ID", "USER_ID"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("==model", model);
                        Gson gson = new Gson();
                        // getData is read only when code is 1.
                        AutoInfo autoInfo = gson.fromJson(model, AutoInfo.class);
                        if (autoInfo.getCode().equals("1")) {
                            auto_et.setText(autoInfo.getData().getContent());
                            settingSwitch = true;
                            // An is_auto of 0 means off with an editable field; any other value is
                            // treated as on, with the field disabled.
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
                    public void Error(Object... exception) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }
}
