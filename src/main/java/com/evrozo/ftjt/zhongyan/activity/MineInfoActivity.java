/*
 * Shows and edits the real name and 18-character ID number bound to the account stored in the
 * "USER_INFO" preferences. onCreate wires the views and calls initData, which posts
 * "Mine/getUserInfo" with the stored user id. On code 1 it saves name, id_card and is_lock and
 * passes is_lock to initView. initView either attaches watchers that rerun checkInput on each
 * keystroke, or fills and disables both fields. onRight closes the screen when the record is
 * locked; otherwise it validates the input and posts "Mine/setUserInfo", refetching through
 * initData after a non-zero code.
 */
package com.evrozo.ftjt.zhongyan.activity;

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
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.model.MineInfo;
import com.evrozo.ftjt.zhongyan.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {

    Button rightButton;
    EditText mine_info_id_et;
    EditText mine_info_name_et;
    Context context;
    SharedPreferences sharedPreferences;
    TextView mine_info_error_tv;
    String id_card;
    String name;
    /**
     * Lock state from the last successful fetch; it stays 0 until initData's response arrives, so
     * onRight treats the screen as editable until then.
     */
    int is_lock;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        this.context = MineInfoActivity.this;
        // Mode 0 is Context.MODE_PRIVATE; this is the same "USER_INFO" file that the login and
        // order screens in this package read USER_ID and ACCESS_TOKEN from.
        sharedPreferences = getSharedPreferences("USER_INFO",0);
        mine_info_id_et = (EditText) findViewById(R.id.mine_info_id_et);
        mine_info_name_et = (EditText) findViewById(R.id.mine_info_name_et);
        mine_info_error_tv = (TextView) findViewById(R.id.mine_info_error_tv);

        rightButton =  setRight("完成");

       //网络获取用户信息
        initData();

    }

    @Override
    public void onRight(View view) {
        super.onRight(view);
        // The typed values are read before the lock check. The local id_card hides the field of
        // the same name, so the field keeps the fetched value.
        final String real_name = mine_info_name_et.getText().toString();
        final String id_card = mine_info_id_et.getText().toString();

        Log.e("==is_lock",is_lock+"");
     // 网络绑定
        if(is_lock == 1){
            finish();

        }else {
            // checkInput writes its reason to mine_info_error_tv, so a failed check leaves that
            // message on screen and sends no request.
            if(checkInput()){
                // Missing preferences fall back to empty strings here, while initData falls back
                // to "0" for the user id.
                final String token = sharedPreferences.getString("ACCESS_TOKEN","");
                final String user_id = sharedPreferences.getString("USER_ID","");
                new HttpBuilder("Mine/setUserInfo")
                        .isConnected(context)
                        .params("user_id",user_id)
                        .params("token",token)
                        .params("real_name",real_name)
                        .params("id_card",id_card)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try{
                                    JSONObject jsonObject = new JSONObject(model);

                                    Utils.shortToastShow(context,jsonObject.getString("msg"));
                                    // Code 0 is treated as a refusal: the message is toasted and
                                    // also kept on screen. Any other code reloads through
                                    // initData, which disables the fields if the record now comes
                                    // back locked.
                                    if(jsonObject.getInt("code")==0){
                                        mine_info_error_tv.setText(jsonObject.getString("msg"));
                                    }else {
                                        initData();
                                    }
                                }catch (Exception e){
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        }).error(new Error() {
                    @Override
                    public void Error(Object... response) {
                        for (int i = 0; i < response.length; i++) {
                            Log.e("==error==", response[i].toString());
                        }
                    }
                }).post();

            }
        }
    }
    /**
     * 根据绑定状态，设置界面
     */
    private void initView(int is_lock){
        // With is_lock 0 nothing is prefilled and validation runs as the user types. Any other
        // value fills both fields with the fetched name and id and disables them.
        if(is_lock==0){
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
        } else {
            mine_info_name_et.setEnabled(false);
            mine_info_name_et.setText(name);
            mine_info_id_et.setEnabled(false);
            mine_info_id_et.setText(id_card);
        }
    }

    /**
     * 获取绑定信息
     */
    private void initData(){
        // The dialog opened here is closed after a parsed success response, whatever its code, and
        // in the error handler.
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
                        // Only code 1 updates the saved fields and the view; other codes toast the
                        // server message and keep the previous values.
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
                }).error(new Error() {
            @Override
            public void Error(Object... response) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }

    /**
     * Checks run in order: an empty name is reported first, then an ID whose length is not exactly
     * 18 (a 17-character entry gets "请检查身份证号码"). Only the length is checked, not the characters.
     * When both pass, the error text is cleared.
     */
    private Boolean checkInput(){
        String real_name = mine_info_name_et.getText().toString();
        String id_card = mine_info_id_et.getText().toString();
        if(real_name.equals("")){
            mine_info_error_tv.setText("请输入姓名");
            return false;
        }else if(id_card.length()!=18){
            mine_info_error_tv.setText("请检查身份证号码");
            return false;
        }else {
            mine_info_error_tv.setText("");
            return true;
        }
    }

}
