/*
 * Shows and edits the user's real name and ID card number, backed by a load call and a save call.
 * initData fetches the profile for the stored USER_ID and keeps name, id_card and is_lock in
 * fields. initView then either attaches live validation, when editing is allowed, or fills and
 * disables both fields. The right title button closes the screen when locked; otherwise it
 * validates with checkInput, posts the edits and reloads the profile. The load callback and the
 * button handler share the is_lock, name and id_card fields.
 */
package com.evrozo.ftjt.shishuo.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.model.MineInfo;
import com.evrozo.ftjt.shishuo.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {

    EditText mine_info_id_et;
    EditText mine_info_name_et;
    Context context;
    SharedPreferences sharedPreferences;
    String name;
    String id_card;
    TextView mine_info_error_tv;
    Button rightButton;
    /**
     * Lock flag from the last getUserInfo reply, where 1 closes the screen instead of submitting.
     * It stays at its default 0 until that reply arrives, so a tap before then takes the submit
     * path.
     */
    int is_lock;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        context = this;
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        mine_info_id_et = (EditText) findViewById(R.id.mine_info_id_et);
        mine_info_name_et = findViewById(R.id.mine_info_name_et);
        mine_info_error_tv = findViewById(R.id.mine_info_error_tv);
        // Keeps the returned title button; its clicks arrive in onRight.
        rightButton = setRight("完成");

        initData();
    }

    @Override
    public void onRight(View v) {
        super.onRight(v);
        String name = mine_info_name_et.getText().toString();
        String id = mine_info_id_et.getText().toString();
        Log.e("==is_lock",is_lock+"");
        if(is_lock == 1){
            finish();
        }else {
            // checkInput writes the reason for a rejection into the error line itself, so a failed
            // check needs no message here.
            if (checkInput()) {
                // Empty defaults are sent unchanged when no login has been stored.
                String token = sharedPreferences.getString("ACCESS_TOKEN", "");
                String user_id = sharedPreferences.getString("USER_ID", "");
                new HttpBuilder("Mine/setUserInfo")
                        .isConnected(context)
                        .params("user_id", user_id)
                        .params("token", token)
                        .params("real_name", name)
                        .params("id_card", id)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    Utils.shortToastShow(context, jsonObject.getString("msg"));
                                    // A code of 0 is treated as a rejected update, and the server
                                    // message stays under the fields. Any other code reloads the
                                    // profile, so the lock state and saved values are refreshed
                                    // from the server.
                                    if (jsonObject.getInt("code") == 0) {
                                        mine_info_error_tv.setText(jsonObject.getString("msg"));
                                    } else {
                                        initData();
                                    }
                                } catch (Exception e) {
                                    // Reached when the reply is not JSON or lacks the msg or code
                                    // field.
                                    Utils.shortToastShow(context, "网络访问错误");
                                }

                            }
                        }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        for (int i = 0; i < error.length; i++) {
                            Log.e("==error==", error[i].toString());
                        }
                    }
                }).post();
            }
        }
    }

    /**
     * Chooses the screen mode from the lock flag. For 0, each field gets a watcher that reruns
     * checkInput on every keystroke, so the error line follows the input. Any other value shows
     * the stored name and ID and disables both fields.
     */
    private void initView(int i) {
        if(i == 0) {
            mine_info_id_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    checkInput();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            mine_info_name_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    checkInput();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }else {
            mine_info_name_et.setEnabled(false);
            mine_info_name_et.setText(name);
            mine_info_id_et.setEnabled(false);
            mine_info_id_et.setText(id_card);
        }
    }

    private void initData() {
        // Closed in both the success and the error callback.
        Utils.showProgressDialog(context);
        // Falls back to "0" when no user id is stored.
        String user_id = sharedPreferences.getString("USER_ID", "0");
        new HttpBuilder("Mine/getUserInfo").isConnected(context).params("user_id",user_id).success(new Success() {
            @Override
            public void Success(String model) {
                Gson gson = new Gson();
                MineInfo mineInfo = gson.fromJson(model, MineInfo.class);
                // Only code 1 counts as a valid profile. The fields are copied before initView so
                // that the locked branch can display them.
                if(mineInfo.getCode()==1){
                    id_card = mineInfo.getData().getId_card();
                    name = mineInfo.getData().getReal_name();
                    is_lock = mineInfo.getData().getIs_lock();
                    initView(mineInfo.getData().getIs_lock());
                }else {
                    Utils.shortToastShow(context,mineInfo.getMsg());
                }
                Utils.closeDialog();
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }

    /**
     * Checks the name first, then the ID, and returns true only when both pass, clearing the error
     * line. Only the ID length is checked: any 18-character string passes, while a 17-character
     * one fails with the ID prompt.
     */
    private Boolean checkInput() {
        String name = mine_info_name_et.getText().toString();
        String id = mine_info_id_et.getText().toString();
        boolean result;
        if (name.equals("")) {
            mine_info_error_tv.setText("请输入姓名");
            result =  false;
        } else {
            if (id.length() != 18) {
                mine_info_error_tv.setText("请检查身份证号码");
                result =  false;
            }else {
                mine_info_error_tv.setText("");
                result = true;
            }
        }
        return result;
    }
}
