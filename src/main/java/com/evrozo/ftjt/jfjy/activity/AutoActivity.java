/*
 * Loads and saves an auto-reply setting, which is an on/off switch plus the reply text. onCreate
 * first starts the message/getAuto load and then installs the switch listener. The listener posts
 * message/setAuto with is_auto "1" or "0", the user id and the current text. While auto-reply is
 * on, the text field is disabled, so the saved content stays what was showing when it was switched
 * on. The settingSwitch flag is shared by the load, the listener and the error handler, so that
 * setChecked calls made by code do not send another request.
 */
package com.evrozo.ftjt.jfjy.activity;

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
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.model.AutoInfo;
import com.evrozo.ftjt.jfjy.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {

    /**
     * Mirrors the server's is_auto value; checked means auto-reply is on.
     */
    private Switch auto_sw;
    /**
     * Holds the reply text; it is disabled whenever the switch is on and saved.
     */
    private EditText auto_et;
    /**
     * Read from the "USER_INFO" file; a missing USER_ID is sent as the literal default "USER_ID".
     */
    private SharedPreferences sharedPreferences;
    /**
     * True only around setChecked calls made by code, never during a user tap.
     */
    private boolean settingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before initData because both requests read USER_ID from it.
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        setContentView(R.layout.activity_auto);
        auto_sw = (Switch) findViewById(R.id.auto_sw);
        auto_et = (EditText) findViewById(R.id.auto_et);
        // The load's response may arrive before or after the listener below is set; its setChecked
        // calls are wrapped in settingSwitch either way.
        initData();
        // This listener fires for user taps and for the setChecked calls below. Calls made while
        // settingSwitch is set, by the load and by the error reset, return at once.
        auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("===sw_changed", isChecked + "");
                if (settingSwitch) return;
                // Stays "0" for any uncheck, so turning the switch off always asks the server to
                // disable.
                String is_auto = "0";
                // Decides whether this call sends a request at all.
                Boolean show = true;
                if (isChecked) {
                    // Turning on with empty text is refused. setChecked(false) re-enters the
                    // listener with isChecked false and the flag clear, so that nested call posts
                    // is_auto "0", and this outer call then sends nothing because show is false.
                    if (auto_et.getText().toString().equals("")) {
                        Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                        Log.e("===", "edit空");
                        is_auto = "0";
                        show = false;
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                    } else {
                        is_auto = "1";
                        show = true;
                    }

                } else {
                    is_auto = "0";
                }
                // Final copy so the anonymous callbacks can read the value that was posted.
                final String isAutoValue = is_auto;
                if (show) {
                    Utils.showProgressDialog(context);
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
                                        // The body must be a JSON object with code and msg; a
                                        // missing key makes getString throw into the catch below.
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        String msg = jsonObject.getString("msg");
                                        // Only code "1" keeps the switch as toggled. Any other
                                        // code unchecks it, which fires the listener again and
                                        // posts is_auto "0". A body that fails to parse also
                                        // unchecks it.
                                        if(code.equals("1")){
                                            // Posted "1" and accepted: lock the text so it matches
                                            // the saved content; a saved "0" unlocks it for
                                            // editing.
                                            if (isAutoValue.equals("1")) {
                                                Log.e("===","1");

                                                auto_et.setEnabled(false);
                                            } else {
                                                Log.e("===","0");

                                                auto_et.setEnabled(true);
                                            }
                                        }else{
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
                        public void Error(Object... params) {
                            // On a network error nothing is saved, so the switch and the text lock
                            // go back to their previous state.
                            Utils.closeDialog();
                            // Example: a failed "1" post sets the switch back off and enables the
                            // text. A failed "0" post with non-empty text sets it back on and
                            // disables the text. A failed "0" with empty text changes nothing.
                            if (isAutoValue.equals("1") || !auto_et.getText().toString().equals("")) {
                                settingSwitch = true;
                                auto_sw.setChecked(!isAutoValue.equals("1"));
                                settingSwitch = false;
                                auto_et.setEnabled(isAutoValue.equals("1"));
                            }
                        }
                    }).post();
                }


            }
        });
    }

    /**
     * Fetches the saved setting and applies it to the switch and text; the progress dialog is
     * closed in both callbacks.
     */
    private void initData() {
        Utils.showProgressDialog(this);
        new HttpBuilder("message/getAuto")
                .isConnected(this)
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("==model", model);
                        Gson gson = new Gson();
                        // Gson maps the body into AutoInfo: code is compared as a string and
                        // is_auto as a number.
                        AutoInfo autoInfo = gson.fromJson(model, AutoInfo.class);
                        // Any code other than "1" leaves the switch and text as the layout set
                        // them, with no message.
                        if (autoInfo.getCode().equals("1")) {
                            auto_et.setText(autoInfo.getData().getContent());
                            // Set before setChecked so the listener returns at once and does not
                            // post the loaded value back.
                            settingSwitch = true;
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
            public void Error(Object... params) {
                Utils.closeDialog();
                // Only a toast; the controls keep their layout defaults.
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }
}
