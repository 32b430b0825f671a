/*
 * Shows and edits the signed-in user's real name and 18-character ID card number, which the server
 * holds. onCreate binds the views and calls initData. initData fetches the record with the user id
 * from the USER_INFO preferences and passes the lock flag to initView, which either validates
 * input as the user types or shows the record read-only. The header's right button runs onRight,
 * which closes a locked screen or validates and posts the edits, then reloads through initData on
 * success. The fields id_card, name and is_lock are shared state, written only from the initData
 * response.
 */
package com.evrozo.ftjt.qhwh.activity;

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
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.model.MineInfo;
import com.evrozo.ftjt.qhwh.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {
    Context context;
    SharedPreferences sharedPreferences;
    EditText mine_info_id_et;
    EditText mine_info_name_et;
    Button rightButton;
    TextView mine_info_error_tv;
    String id_card;
    String name;
    /**
     * Set from the getUserInfo response and 0 until one arrives, so a tap on the right button
     * before then takes the save path. onRight treats only 1 as locked, while initView treats
     * anything other than 0 as locked.
     */
    int is_lock;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        context = this;
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        mine_info_id_et = (EditText) findViewById(R.id.mine_info_id_et);
        mine_info_name_et = (EditText) findViewById(R.id.mine_info_name_et);
        mine_info_error_tv = (TextView) findViewById(R.id.mine_info_error_tv);
        rightButton = setRight("完成");
        initData();
    }

    @Override
    public void onRight(View view) {
        super.onRight(view);
        String name = mine_info_name_et.getText().toString();
        String idCard = mine_info_id_et.getText().toString();
        Log.e("==is_lock", is_lock+"");
        // A locked record cannot be changed, so the button only closes the screen.
        if(is_lock == 1){
            finish();
        }else{
            // checkInput also writes the reason for a failure into mine_info_error_tv, so a
            // rejected tap shows the message without sending a request.
            if(checkInput()){
                String token = sharedPreferences.getString("ACCESS_TOKEN","");
                String user_id = sharedPreferences.getString("USER_ID","");
                // Sends the typed name and ID number with the stored token and user id; if either
                // preference is missing, an empty string is sent in its place.
                new HttpBuilder("Mine/setUserInfo")
                        .isConnected(context)
                        .params("user_id",user_id)
                        .params("token",token)
                        .params("real_name",name)
                        .params("id_card",idCard)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                Utils.shortToastShow(context,jsonObject.getString("msg"));
                                    // The msg is toasted for every parseable reply. A code of 0
                                    // also keeps it in the error line, while any other code
                                    // reloads the record, so is_lock and the fields follow the
                                    // server's current state.
                                    if(jsonObject.getInt("code") == 0){
                                        mine_info_error_tv.setText(jsonObject.getString("msg"));
                                    }
                                    else
                                    initData();
                                }catch (Exception e){
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // Failures are only logged; the user sees no message on this path.
                        for(int i =0;i <values.length;i ++) {
                            Log.e("==error==",values[i].toString());
                        }
                    }
                })
                        .post();
            }
        }


    }

    /**
     * With 0 the fields keep what was typed, and every change in either field runs checkInput
     * again. Any other value disables both fields and fills them from the cached name and id_card.
     */
    private void initView(int is_lock){
        if(is_lock == 0){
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
        }else{
            mine_info_name_et.setEnabled(false);
            mine_info_name_et.setText(name);
            mine_info_id_et.setEnabled(false);
            mine_info_id_et.setText(id_card);
        }
    }

    /**
     * Falls back to user id "0" when none is stored. The progress dialog is closed after a
     * response has been handled, or on a network error.
     */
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
                        // Only code 1 updates the cached fields and the view; other codes toast
                        // the server's msg and leave the screen as it was.
                        if(mineInfo.getCode() == 1) {
                            id_card = mineInfo.getData().getId_card();
                            name = mineInfo.getData().getReal_name();
                            is_lock = mineInfo.getData().getIs_lock();
                            initView(mineInfo.getData().getIs_lock());
                        }
                        else
                            Utils.shortToastShow(context,mineInfo.getMsg());
                        Utils.closeDialog();
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }

    /**
     * The name is checked first, so an empty name hides any ID problem. The ID must be exactly 18
     * characters of any kind: 17 or 19 characters show 请检查身份证号码, while 18 characters with a
     * non-empty name clear the message and return true.
     */
    private Boolean checkInput(){
        String name = mine_info_name_et.getText().toString();
        String idCard = mine_info_id_et.getText().toString();
        if(name.equals("")){
            mine_info_error_tv.setText("请输入姓名");
            return false;
        }else if(idCard.length() != 18){
            mine_info_error_tv.setText("请检查身份证号码");
            return false;
        }else{
            mine_info_error_tv.setText("");
            return true;
        }

    }
}
