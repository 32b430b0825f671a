/*
 * Lets the user turn an automatic message reply on or off and edit its text, keeping the switch in
 * step with the server. onCreate loads the stored setting through initData (message/getAuto), then
 * registers the switch listener, which posts each user change to message/setAuto. The updating
 * flag marks switch changes made by code so the listener ignores them. serverAuto holds the last
 * state the server confirmed and is used to roll the switch back when a request fails. While auto
 * reply is on the text field is locked, and it is editable only while off.
 */
package com.evrozo.ftjt.chengda.activity;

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
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.model.AutoInfo;
import com.evrozo.ftjt.chengda.util.Utils;

import org.json.JSONObject;

public class AutoActivity extends BaseActivity {
    private Switch auto_sw;
    private EditText auto_et;
    private SharedPreferences sharedPreferences;
    /**
     * Set true around programmatic setChecked calls; while it is set, the listener returns at once
     * without sending a request.
     */
    private boolean updating;
    /**
     * Last auto-reply state the server reported or accepted; it is false until getAuto or a
     * successful setAuto sets it.
     */
    private boolean serverAuto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user id sent with both requests is read from this USER_INFO store; when USER_ID is
        // missing, the literal text USER_ID is sent.
        sharedPreferences =getSharedPreferences("USER_INFO",MODE_PRIVATE);
        setContentView(R.layout.activity_auto);
        auto_sw = (Switch) findViewById(R.id.auto_sw);
        auto_et = (EditText) findViewById(R.id.auto_et);
        // The reply arrives after the listener below is registered. setChecked there runs while
        // updating is set, so the listener does not post message/setAuto again.
        initData();
        //注册开关监听
     auto_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
             Log.e("===sw_changed",isChecked+"");
             if (updating) return;
             // b decides whether a request is sent; it is cleared only when the switch is turned
             // on while the reply text is empty.
             Boolean b = true;
             String is_auto="0";
             if (isChecked){
                 //检查下edit是否为空
                 if (auto_et.getText().toString().equals("")){
                     Toast.makeText(context, "请设置回复内容", Toast.LENGTH_SHORT).show();
                     b = false;
                     Log.e("===","edit空");
                     is_auto = "0";
                     // This change is made while updating is false, so the listener runs again
                     // with isChecked false and that inner call posts is_auto 0.
                     auto_sw.setChecked(false);
                     auto_et.setEnabled(true);

                 }else {
                     is_auto = "1";
                 }
             }else {
                 is_auto = "0";
             }

             if (b){
                 Utils.showProgressDialog(context);
                 // Final copy of the requested state for the success callback, which compares it
                 // to decide whether to lock the editor.
                 final String s = is_auto;
                 new HttpBuilder("message/setAuto")
                         .isConnected(context)
                         .params("is_auto",is_auto)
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
                                     if (code.equals("1")){
                                         // Recorded only on code 1, so a later network error rolls
                                         // the switch back to this accepted state.
                                         serverAuto = s.equals("1");
                                         if (s.equals("1")){
                                             Log.e("===","1");
                                             auto_et.setEnabled(false);
                                         }
                                         else {
                                             Log.e("===","0");
                                             auto_et.setEnabled(true);

                                         }
                                     }else{
                                         // On rejection the switch is reset to off and the editor
                                         // is unlocked. A JSON parse failure does the same.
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
                             public void Error(Object... values) {
                                Utils.closeDialog();
                                // On a network error the switch returns to serverAuto, and
                                // updating is raised first so this setChecked sends nothing.
                                // Example: the server has it on, the user turns it off, the
                                // request fails, and the switch goes back on with the editor
                                // locked.
                                updating = true;
                                auto_sw.setChecked(serverAuto);
                                auto_et.setEnabled(!serverAuto);
                                updating = false;
                             }
                         })
                         .post();
             }



         }
     });
    }

    private void initData() {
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
                        // On a code other than 1 the screen keeps its empty defaults and shows no
                        // message.
                        if (autoInfo.getCode().equals("1")){
                            auto_et.setText(autoInfo.getData().getContent());
                            // Any nonzero is_auto counts as on: for example 2 turns the switch on
                            // and locks the editor, the same as 1.
                            serverAuto = autoInfo.getData().getIs_auto()!=0;
                            updating = true;
                            if (autoInfo.getData().getIs_auto()==0){
                                auto_sw.setChecked(false);
                                auto_et.setEnabled(true);
                            }else {
                                auto_sw.setChecked(true);
                                auto_et.setEnabled(false);
                            }
                            updating = false;
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }
}
