/*
 * Shows and edits the user's auto-reply setting: an on/off switch and a reply text, both stored on
 * the server. On create it posts message/getAuto with the saved USER_ID and fills both controls
 * from the reply. After that, a user toggle posts message/setAuto with the new state and the
 * current text, unless the switch is turned on while the text is empty. The text field is editable
 * only while auto-reply is off. The settingSwitch flag is shared between the load and the toggle
 * handler, so switch changes made by code do not post again.
 */
package com.evrozo.ftjt.qhwh.activity;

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
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.model.AutoInfo;
import com.evrozo.ftjt.qhwh.util.Utils;

import org.json.JSONObject;

/**自动回复
 */
public class AutoActivity extends BaseActivity {

    /**
     * Opened as USER_INFO; only USER_ID is read from it, and the literal "USER_ID" is sent when
     * that key is missing.
     */
    private SharedPreferences sharedPreferences;
    private Switch auto_sw;
    private EditText auto_et;
    /**
     * True only while code calls setChecked itself; the listener returns at once while it is set,
     * so no setAuto request goes out for those changes.
     */
    private boolean settingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences=getSharedPreferences("USER_INFO",MODE_PRIVATE);
        setContentView(R.layout.activity_auto);
        auto_sw= (Switch) findViewById(R.id.auto_sw);
        auto_et= (EditText) findViewById(R.id.auto_et);
        // initData runs before the listener below is attached, but its reply sets the switch while
        // settingSwitch is true, so the listener posts nothing for it.
        initData();

        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("===sw_changed", isChecked + "");
                if (settingSwitch) {
                    return;
                }
                // flag decides whether a request is sent; it is false only when the switch is
                // turned on while the text is empty.
                Boolean flag = true;
                String is_auto = "1";
                if (isChecked) {
                    is_auto = "1";
                    flag = true;
                    if (auto_et.getText().toString().equals("")) {
                        flag = false;
                        is_auto = "0";
                        Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                        Log.e("===", "edit空");
                        // This uncheck runs with settingSwitch false, so the listener runs again
                        // with isChecked false, takes the else branch and posts is_auto "0" with
                        // the empty text.
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                    }
                } else {
                    is_auto = "0";
                    flag = true;
                }
                if (flag) {
                    // A final copy of the chosen state for the callbacks, because is_auto is
                    // reassigned and so cannot be captured by them.
                    final String autoFlag = is_auto;
                    Utils.showProgressDialog(context);
                    // The request carries the new state, the user id and the text as it is when
                    // the request is built.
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
                                        // On code "1" the field is locked while auto-reply is on
                                        // and opened while it is off. Any other code, or a reply
                                        // that lacks code or msg, reopens the field and unchecks
                                        // the switch.
                                        if (code.equals("1")) {
                                            if (autoFlag.equals("1")) {
                                                Log.e("===", "1");
                                                auto_et.setEnabled(false);
                                            } else {
                                                Log.e("===", "0");
                                                auto_et.setEnabled(true);
                                            }
                                        } else {
                                            auto_et.setEnabled(true);
                                            // This setChecked runs without settingSwitch, so if
                                            // the switch was on, the listener fires again and
                                            // posts is_auto "0".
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
                                    // On a network error the dialog closes and the switch and field
                                    // go back to their previous state.
                                    Utils.closeDialog();
                                    // State is restored only when turning on, or when turning off
                                    // with text present. Example: turning off with text "hi"
                                    // fails, so the switch is checked again and the field
                                    // disabled; turning on fails, so the switch is unchecked and
                                    // the field enabled. Turning off with empty text restores
                                    // nothing.
                                    if (autoFlag.equals("1") || !auto_et.getText().toString().equals("")) {
                                        settingSwitch = true;
                                        auto_sw.setChecked(!autoFlag.equals("1"));
                                        settingSwitch = false;
                                        auto_et.setEnabled(autoFlag.equals("1"));
                                    }
                                }
                            })
                            .post();
                }


            }
        });
    }

    /**
     * Loads the stored setting. On code "1" it copies the content into the field and sets the
     * switch and the field lock; any other code changes nothing but closes the dialog; a network
     * error shows a toast.
     */
    private void initData(){
        Utils.showProgressDialog(this);
        new HttpBuilder("message/getAuto")
                .isConnected(AutoActivity.this)
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("==model", model);
                        Gson gson = new Gson();
                        AutoInfo autoInfo=gson.fromJson(model,AutoInfo.class);
                        if (autoInfo.getCode().equals("1")){
                            auto_et.setText(autoInfo.getData().getContent());
                            // Set before either setChecked so the listener skips both, and cleared
                            // after both branches.
                            settingSwitch = true;
                            // is_auto 0 means off with the field editable; any other number means
                            // on with the field locked.
                            if (autoInfo.getData().getIs_auto()==0){
                                //未开启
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
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }

}
