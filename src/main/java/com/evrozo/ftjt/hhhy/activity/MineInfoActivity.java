/*
 * Shows and edits the signed-in user's real name and ID-card number. onCreate binds the views and
 * calls initData, which loads the profile from Mine/getUserInfo using the USER_ID saved in the
 * USER_INFO preferences. initData then hands is_lock to initView: 0 leaves both fields editable
 * with live validation, and anything else disables them and fills them with the loaded values.
 * Tapping the right-hand button runs onRight, which closes a locked profile. Otherwise, once
 * checkInput passes, it posts both fields to Mine/setUserInfo and reloads the profile unless the
 * server answers code 0.
 */
package com.evrozo.ftjt.hhhy.activity;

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
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.model.MineInfo;
import com.evrozo.ftjt.hhhy.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {
    Context context;
    SharedPreferences sharedPreferences;
    EditText mine_info_name_et,mine_info_id_et;
    TextView mine_info_error_tv;
    Button rightButton;
    /**
     * Lock flag from the last getUserInfo answer. It stays 0 until that answer arrives, so onRight
     * treats the profile as editable while loading is still in progress.
     */
    int is_lock;
    /**
     * id_card and name hold the loaded values that initView writes into the disabled fields. The
     * local id_card in onRight and the local name in checkInput shadow these fields.
     */
    String id_card;
    String name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        context = this;
        // This is the same preferences file the other screens read ACCESS_TOKEN and USER_ID from.
        sharedPreferences = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        mine_info_id_et = (EditText) findViewById(R.id.mine_info_id_et);
        mine_info_name_et = (EditText) findViewById(R.id.mine_info_name_et);
        mine_info_error_tv = (TextView) findViewById(R.id.mine_info_error_tv);
        rightButton = setRight("完成");
        initData();
    }

    @Override
    public void onRight(View view) {
        super.onRight(view);
        final String real_name,id_card,user_id,token;
        real_name = mine_info_name_et.getText().toString();
        id_card = mine_info_id_et.getText().toString();
        Log.e("==is_lock",is_lock+"");
        // A locked profile is never sent; the button only closes the screen.
        if (is_lock == 1){
            finish();
        }else {
            if (checkInput()) {
                // A missing token or user id is sent as an empty string here, while initData falls
                // back to "0" for the user id.
                token = sharedPreferences.getString("ACCESS_TOKEN", "");
                user_id = sharedPreferences.getString("USER_ID", "");
                new HttpBuilder("Mine/setUserInfo")
                        .isConnected(context)
                        .params("user_id", user_id)
                        .params("token", token)
                        .params("real_name", real_name)
                        .params("id_card", id_card)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // The server's msg is toasted whatever the code. Code 0 also
                                    // keeps the message in the error line. Any other code reloads
                                    // the profile, so initView can lock or refill the fields from
                                    // the new state.
                                    Utils.shortToastShow(context,jsonObject.getString("msg"));
                                    if (jsonObject.getInt("code") == 0){
                                        mine_info_error_tv.setText(jsonObject.getString("msg"));
                                    }else {
                                        initData();
                                    }
                                } catch (Exception e) {
                                    // Reached when the body is not JSON or lacks msg or code.
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        }).error(new Error() {
                            @Override
                            public void Error(Object... error) {
                                // Request errors are only logged; the user sees no message.
                                for (int i = 0;i<error.length;i++){
                                    Log.e("==error==",error[i].toString());
                                }
                            }
                        }).post();
            }
        }
    }

    private void initView(int is_lock){
        // On 0, both fields get watchers that rerun checkInput on every change, so the error line
        // updates as the user types.
        if (is_lock == 0){
            mine_info_id_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    checkInput();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            mine_info_name_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    checkInput();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }else {
            // Locked profiles show the stored values read-only, so onRight has nothing new to
            // send.
            mine_info_name_et.setEnabled(false);
            mine_info_name_et.setText(name);
            mine_info_id_et.setEnabled(false);
            mine_info_id_et.setText(id_card);
        }
    }

    private void initData(){
        Utils.showProgressDialog(context);
        String user_id = sharedPreferences.getString("USER_ID","0");
        new HttpBuilder("Mine/getUserInfo")
                .isConnected(context)
                .params("user_id",user_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        MineInfo mineInfo = gson.fromJson(model,MineInfo.class);
                        // Only code 1 stores the loaded values and updates the fields. Any other
                        // code toasts the server message and leaves the form as it was.
                        if (mineInfo.getCode() == 1){
                            id_card = mineInfo.getData().getId_card();
                            name = mineInfo.getData().getReal_name();
                            is_lock = mineInfo.getData().getIs_lock();
                            initView(mineInfo.getData().getIs_lock());
                        }else {
                            Utils.shortToastShow(context,mineInfo.getMsg());
                        }
                        // The dialog opened at the start of initData is closed on both branches
                        // here and in the error callback.
                        Utils.closeDialog();
                    }
                }).error(new Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                }).post();
    }

    private Boolean checkInput(){
        String name = mine_info_name_et.getText().toString();
        String id = mine_info_id_et.getText().toString();
        // Name is checked first, so when both fields are wrong only the name message shows. The ID
        // check is length only: an 18-character value such as 17 digits plus an X passes, while 17
        // or 19 characters fail.
        if (name.equals("")){
            mine_info_error_tv.setText("请输入姓名");
            return false;
        } else if (id.length() != 18){
            mine_info_error_tv.setText("请检查身份证号码");
            return false;
        }else {
            mine_info_error_tv.setText("");
            return true;
        }
    }

}
