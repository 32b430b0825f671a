/*
 * Loads the user's auto-reply setting from message/getAuto into a text field and a switch. Each
 * switch change is then posted with the current text to message/setAuto. While the switch is on
 * the text is locked, so the saved reply can only be edited when auto-reply is off. The
 * settingSwitch flag is shared state: it tells the switch listener that a change came from code
 * rather than from the user, so response handlers can move the switch without posting again.
 */
package com.evrozo.ftjt.ywjy.activity;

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
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.model.AutoInfo;
import com.evrozo.ftjt.ywjy.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {


    private Switch auto_sw;
    private EditText auto_et;
    /**
     * Preferences file "USER_INFO" opened in private mode (0). Only USER_ID is read here, and the
     * literal "USER_ID" is sent when it is absent.
     */
    private SharedPreferences sharedPreferences;
    /**
     * True only around setChecked calls made by code. The listener returns at once while it is
     * set, so those calls send no request.
     */
    private boolean settingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("USER_INFO", 0);
        setContentView(R.layout.activity_auto);

        auto_sw = (Switch) findViewById(R.id.auto_sw);
        auto_et = (EditText) findViewById(R.id.auto_et);

        // The load starts before the listener below is attached. Its response wraps setChecked in
        // settingSwitch, so filling the form does not post even if the listener is already in
        // place by then.
        initData();

//        获取开关状态
        auto_sw.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean is_auto_bol) {
                Log.e("===sw_changed", is_auto_bol+"");
                if (settingSwitch) return;
                // Every branch below assigns isPost, so the unboxing in if (isPost) never meets
                // null.
                Boolean isPost = null;
                String is_auto = "0";
//                为true时,判断输入内容是否为空
                if (is_auto_bol){
                    // Turning the switch on with empty text is refused: a toast asks for content,
                    // the switch is put back off, and isPost false keeps this call from posting.
                    if (auto_et.getText().toString().equals("")){
                        Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                        Log.e("===", "edit空");
                        is_auto = "0";
                        auto_sw.setChecked(false);
                        auto_et.setEnabled(true);
                        isPost=false;
                    }else {
                        is_auto="1";
                        isPost=true;
                    }
                }else {
                    // Turning the switch off is always posted, whatever the text holds.
                    is_auto="0";
                    isPost=true;
                }
                if (isPost){
                    Utils.showProgressDialog(context);
                    //推送数据
                    final String s = is_auto;
                    new HttpBuilder("message/setAuto")
                            .isConnected(context)
                            .params("is_auto",is_auto)
                            .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                            .params("content", auto_et.getText().toString())
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Utils.closeDialog();
                                    try {
                                        // A body that is not JSON, or that lacks code or msg,
                                        // throws here. The text is then unlocked and the switch
                                        // turned off.
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        final String msg = jsonObject.getString("msg");
                                        // On code "1" the text is locked when auto-reply was
                                        // switched on and unlocked when it was switched off. Any
                                        // other code unlocks the text and turns the switch off.
                                        if (code.equals("1")){
                                            if (s.equals("1")){
                                                Log.e("===", "1");
                                                auto_et.setEnabled(false);
                                            }else {
                                                Log.e("===", "0");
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
                            }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... error) {
                            // On a request error the dialog closes and the switch and text go
                            // back to the state before the user's change.
                            Utils.closeDialog();
                            // The flag wraps this setChecked so the listener does not treat the
                            // rollback as a user change and post it.
                            settingSwitch = true;
                            // Example: if the user turned the switch on, s is "1", so the switch
                            // goes back off and the text is enabled. If the user turned it off, s
                            // is "0", so the switch goes back on and the text is locked.
                            auto_sw.setChecked(!s.equals("1"));
                            settingSwitch = false;
                            auto_et.setEnabled(s.equals("1"));
                        }
                    }).post();
                }
            }
        });
    }

//    数据初始化
    private void initData(){
        // The progress dialog is closed by whichever callback runs.
        Utils.showProgressDialog(this);
        new HttpBuilder("message/getAuto")
                .isConnected(this)
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("==model", model);
                        Gson gson = new Gson();
                        // The body must match AutoInfo. The form is filled only when code is "1";
                        // any other code is ignored with no message.
                        AutoInfo autoInfo = gson.fromJson(model, AutoInfo.class);
                        if (autoInfo.getCode().equals("1")){
                            auto_et.setText(autoInfo.getData().getContent());
                            settingSwitch = true;
                            // is_auto 0 means off with editable text. Any other value means on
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
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... object) {
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }


}
