/*
 * Shows the signed-in user's real name and 18-character ID number and lets the user fill them in
 * once, until the server marks the profile as locked. onCreate calls initData, which fetches the
 * profile and hands its lock flag to initView. initView either attaches live validation or freezes
 * the fields with the fetched values. The right title button runs onRight, which closes a locked
 * screen or validates through checkInput and posts the edit. After a successful save, onRight
 * reloads the profile, so the lock state is applied again.
 */
package com.evrozo.ftjt.huashang.activity;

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
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.model.MineInfo;
import com.evrozo.ftjt.huashang.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {
    EditText mine_info_id_et;
    EditText mine_info_name_et;


    Context context;
    SharedPreferences sharedPreferences;

    Button rightButton;
    TextView mine_info_error_tv;

    /**
     * These three fields mirror the last profile that initData received with code 1. is_lock stays
     * 0 until that response arrives, so a tap on the right button before then takes the editable
     * path in onRight.
     */
    int is_lock;
    String name;
    String id_card;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        context = this;
        sharedPreferences = getSharedPreferences("USER_INFO", 0);

        mine_info_id_et = findViewById(R.id.mine_info_id_et);
        mine_info_name_et = findViewById(R.id.mine_info_name_et);
        mine_info_error_tv = findViewById(R.id.mine_info_error_tv);
        // setRight comes from BaseActivity and shows this button in the title bar. Its taps reach
        // onRight below.
        rightButton = setRight("完成");
        initData();
    }

    @Override
    public void onRight(View v) {
        super.onRight(v);
        String real_name = mine_info_name_et.getText().toString();
        String idCard = mine_info_id_et.getText().toString();
        Log.e("==is_lock",is_lock+"");
        // A locked profile cannot be edited, so the button only closes the screen and sends
        // nothing.
        if (is_lock==1){
            this.finish();
        }else {
            // checkInput also writes the reason into mine_info_error_tv, so invalid input shows a
            // message and no request is made.
            if (checkInput()) {
                String token = sharedPreferences.getString("ACCESS_TOKEN", "");
                String user_id = sharedPreferences.getString("USER_ID", "");
                new HttpBuilder("Mine/setUserInfo")
                        .isConnected(context)
                        .params("user_id", user_id)
                        .params("token", token)
                        .params("real_name", real_name)
                        .params("id_card", idCard)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    Utils.shortToastShow(context, jsonObject.getString("msg"));
                                    // Code 0 means the save was refused: the message appears both
                                    // as a toast and on the error line. Any other code reloads the
                                    // profile through initData. If the profile is now locked, that
                                    // reload disables the fields and fills them.
                                    if (jsonObject.getInt("code") == 0) {
                                        mine_info_error_tv.setText(jsonObject.getString("msg"));
                                    } else {
                                        initData();
                                    }
                                } catch (Exception e) {
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... objects) {
                                for (int i = 0; i < objects.length; i++) {
                                    Log.e("==error==", objects[i].toString());
                                }
                            }
                        })
                        .post();
            }
        }
    }


    /**
     * Applies the lock flag from the profile response: 0 keeps the fields editable with
     * validation, and any other value makes them read-only.
     */
    private void initView(int is_lock){
        if (is_lock == 0) {
            // Runs checkInput on every keystroke in either field, so the error line always
            // reflects the current input.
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

        } else{
            // Only this locked branch writes the fetched name and ID into the fields. Unlocked
            // fields keep whatever the user types.
            mine_info_name_et.setEnabled(false);
            mine_info_name_et.setText(name);
            mine_info_id_et.setEnabled(false);
            mine_info_id_et.setText(id_card);
        }
    }
    /**
     * Fetches the profile. The progress dialog opened here is closed at the end of the success
     * callback and in the error callback.
     */
    private void initData(){
        Utils.showProgressDialog(context);
        // The user id falls back to "0" when the preference is missing.
        String user_id = sharedPreferences.getString("USER_ID","0");
        new HttpBuilder("Mine/getUserInfo")
                .isConnected(context)
                .params("user_id",user_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        MineInfo mineInfo= gson.fromJson(model, MineInfo.class);
                        // Code 1 means the profile was found. It is stored into the fields above
                        // before initView, so a later onRight sees the same lock state. Other
                        // codes only show the server message.
                        if (mineInfo.getCode() == 1){
                            id_card = mineInfo.getData().getId_card();
                            name = mineInfo.getData().getReal_name();
                            is_lock = mineInfo.getData().getIs_lock();
                            initView(mineInfo.getData().getIs_lock());
                        }else{
                            Utils.shortToastShow(context,mineInfo.getMsg());
                        }
                        // Closes the dialog in both branches of the response. The error callback
                        // closes it as well.
                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                    }
                })
                .post();
    }

    /**
     * Requires a non-empty name and an ID of exactly 18 characters. Only the length is checked,
     * not the characters, so 17 characters fail and any 18 characters pass. The error line is
     * cleared on success.
     */
    private Boolean checkInput(){
        String real_name = mine_info_name_et.getText().toString();
        String idCard = mine_info_id_et.getText().toString();
        Boolean b ;
        if (real_name.equals("")){
            mine_info_error_tv.setText("请输入姓名");
            b = false;
        }else{
            if (idCard.length() !=18 ){
                mine_info_error_tv.setText("请检查身份证号码");
                b = false;
            }else{
                b = true;
                mine_info_error_tv.setText("");
            }
        }
        return b;
    }
}
