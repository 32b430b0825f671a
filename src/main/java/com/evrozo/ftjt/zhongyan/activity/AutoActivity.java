/*
 * Edits the user's auto-reply. On create it loads the saved content and on/off state with
 * message/getAuto. After that, a switch listener posts each change to message/setAuto together
 * with the current text. While auto-reply is on the text field is disabled, and it is enabled
 * again when auto-reply is off or a change fails. The settingSwitch flag is raised around the
 * setChecked calls that mirror loaded state or undo a failed change, so the listener skips them
 * instead of posting them.
 */
package com.evrozo.ftjt.zhongyan.activity;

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
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.model.AutoInfo;
import com.evrozo.ftjt.zhongyan.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {

    private Switch auto_sw;
    private EditText auto_et;
    private SharedPreferences sharedPreferences;
    /**
     * True only while the code itself moves the switch to mirror loaded or restored state; the
     * listener returns early during that window.
     */
    private boolean settingSwitch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_auto);
        auto_sw = (Switch) findViewById(R.id.auto_sw);
        auto_et = (EditText) findViewById(R.id.auto_et);

        // The success callback of this request may run after the listener below is attached; the
        // listener then ignores its setChecked calls.
        initData();   //获取自动回复信息

        //开关
        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Defaults for the request: is_auto is the value sent, and f decides whether any
                // request is sent at all.
                String is_auto = "0";
                boolean f = true;

                Log.e("===sw_changed", "" + b);
                // Placed after the log, so changes made by the code are still logged but never
                // posted.
                if (settingSwitch) return;

                //判断开关状态
                if(b){
                    //开关开
                    if(auto_et.getText().toString().equals("")){
                        Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                        Log.e("===", "edit空");
                        f = false;
                        is_auto = "0";
                        // The switch-on is refused: the switch returns to off, the text stays
                        // editable, and f being false keeps the request below from being sent.
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                    }else {
                        //回复内容不为空时请求
                        is_auto = "1";
                        f = true;
                    }
                }else{
                    //开关关
                    is_auto = "0";
                    f = true;
                }

                //请求
                if(f) {
                    Utils.showProgressDialog(context);
                    // is_auto is reassigned above, so the anonymous callbacks need this final
                    // copy; s keeps the value that was actually sent.
                    final String s = is_auto;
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
                                        // A body that is not JSON, or lacks code or msg, ends in
                                        // the catch, which unlocks the text and turns the switch
                                        // off; the dialog is already closed.
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        String msg = jsonObject.getString("msg");
                                        // Code 1 means the server applied the change: the text is
                                        // locked while on and unlocked while off. Any other code
                                        // unlocks the text and turns the switch off.
                                        if (code.equals("1")) {
                                            //成功
                                            if (s.equals("1")) {
                                                //状态开
                                                Log.e("===", "1");
                                                auto_et.setEnabled(false);
                                            } else {
                                                //状态关
                                                Log.e("===", "0");
                                                auto_et.setEnabled(true);
                                            }
                                        } else {
                                            auto_et.setEnabled(true);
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
                                public void Error(Object... error) {
                                    // After a transport error the switch and text go back to
                                    // the state before the user's change; a switch-on refused for
                                    // empty text was off before and stays off.
                                    Utils.closeDialog();
                                    // Example: the user turns the switch off with text present (s
                                    // is 0), so on error the switch is set back on and the text
                                    // disabled. If turning on fails (s is 1), the switch goes back
                                    // off and the text is enabled.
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
     * Any reply code other than 1 leaves the views at their layout defaults and shows nothing; a
     * transport error closes the dialog and shows a toast.
     */
    private void initData() {
        //获取自动回复信息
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
                        // The whole body is parsed into AutoInfo; code is compared as a string and
                        // is_auto as an int.
                        AutoInfo autoInfo = gson.fromJson(model, AutoInfo.class);
                        if (autoInfo.getCode().equals("1")) {
                            //成功
                            //信息回显
                            auto_et.setText(autoInfo.getData().getContent());
                            // Raised before setChecked so the listener ignores the change and does
                            // not post the loaded state straight back.
                            settingSwitch = true;
                            // is_auto 0 means off with editable text; any other number means on
                            // with the text locked, the same rule the switch listener keeps.
                            if (autoInfo.getData().getIs_auto() == 0) {
                                //开关关
                                auto_sw.setChecked(false);
                                auto_et.setEnabled(true);
                            } else {
                                //开关开
                                auto_sw.setChecked(true);
                                auto_et.setEnabled(false);
                            }
                            settingSwitch = false;
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }
}
