/*
 * Lets the signed-in user view and submit their real name and 18-character ID number. onCreate
 * binds the two fields and the error label, adds a "完成" right button and calls initData, which
 * loads the stored profile and passes its lock flag to initView. When the profile is unlocked,
 * initView attaches watchers that rerun checkInput on every edit; when it is locked, initView
 * disables both fields and fills them with the server values. onRight either closes a locked
 * screen or validates and posts the typed values, reloading the profile when the server accepts
 * them. The user id and token come from the USER_INFO preferences.
 */
package com.evrozo.ftjt.ysyd.activity;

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
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.model.MineInfo;
import com.evrozo.ftjt.ysyd.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {
    EditText mine_info_id_et;
    EditText mine_info_name_et;
    SharedPreferences sharedPreferences;
    Context context;
    Button rightButton;
    TextView mine_info_error_tv;
    /**
     * Server copies of the ID number and name; they are only put into the fields when the profile
     * comes back locked.
     */
    String id_card;
    String name;
    /**
     * Copied from the last successful getUserInfo response, where 1 means locked. It stays 0 until
     * that response arrives, so a tap before then takes the editable path.
     */
    int is_lock;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        context = this;
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        mine_info_id_et = (EditText) findViewById(R.id.mine_info_id_et);
        mine_info_name_et = (EditText) findViewById(R.id.mine_info_name_et);
        mine_info_error_tv= (TextView) findViewById(R.id.mine_info_error_tv);
        rightButton=setRight("完成");
        initData();
    }

    @Override
    public void onRight(View v2) {
        super.onRight(v2);
        final String real_name=mine_info_name_et.getText().toString();
        String idCard=mine_info_id_et.getText().toString();
        Log.e("==is_lock", is_lock+"");
        if (is_lock==1){//当身份信息被锁定的情况不可修改
           finish();
        }else {
            // checkInput writes its rejection reason into the error label, so invalid input gets
            // feedback without any request being sent.
            if (checkInput()){
                String token=sharedPreferences.getString("ACCESS_TOKEN","");
                String user_id=sharedPreferences.getString("USER_ID","");
                // The user id falls back to an empty string here, unlike initData, which uses "0".
                new HttpBuilder("Mine/setUserInfo")
                        .isConnected(context)
                        .params("user_id",user_id)
                        .params("token",token)
                        .params("real_name",real_name)
                        .params("id_card",idCard)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                int code=0;
                                try {
                                    JSONObject jsonObject=new JSONObject(model);
                                    Utils.shortToastShow(context,jsonObject.getString("msg"));
                                    code=jsonObject.getInt("code");
                                    // A code of 0 means the server refused the values, and its
                                    // message also goes into the error label. Any other code
                                    // reloads the profile, which may now come back locked and
                                    // disable both fields.
                                    if (code==0){
                                        mine_info_error_tv.setText(jsonObject.getString("msg"));
                                    }else {
                                        initData();
                                    }
                                }catch (Exception e){
                                    // Reached when the body is not JSON or lacks msg or code.
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        // Transport failures are only logged; the user gets no toast or label text
                        // from this path.
                        for (int i=0;i<objects.length;i++){
                            Log.e("==error==", objects[i].toString());
                        }
                    }
                }).post();
            }

        }

    }

    /**
     * With is_lock 0 the fields keep whatever the user types and are checked on each change. Any
     * other value makes them read-only with the server's name and ID number.
     */
    private void initView(int is_lock) {
        if (is_lock==0){
            mine_info_id_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Rerunning the check on each keystroke keeps the error label current while
                    // typing.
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
            // Disabling happens before setText, so the server values appear in fields the user
            // cannot edit.
            mine_info_name_et.setEnabled(false);
            mine_info_name_et.setText(name);
            mine_info_id_et.setEnabled(false);
            mine_info_id_et.setText(id_card);
        }
    }
    /**
     * The progress dialog is closed at the end of the success callback, whatever code the server
     * returned, and in the error callback.
     */
    private void initData(){
        Utils.showProgressDialog(context);
        // Unlike onRight, a missing user id is sent as "0".
        String user_id=sharedPreferences.getString("USER_ID","0");
        new HttpBuilder("Mine/getUserInfo")
                .isConnected(context)
                .params("user_id",user_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson=new Gson();
                        MineInfo mineInfo=gson.fromJson(model, MineInfo.class);
                        // Only code 1 carries usable data. Otherwise the server message is
                        // toasted, and the fields and is_lock stay as they were.
                        if (mineInfo.getCode()==1){
                            id_card=mineInfo.getData().getId_card();
                            name=mineInfo.getData().getReal_name();
                            is_lock=mineInfo.getData().getIs_lock();
                            initView(mineInfo.getData().getIs_lock());
                        }else{
                            Utils.shortToastShow(context,mineInfo.getMsg());
                        }
                        Utils.closeDialog();

                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                }).post();
    }
    /**
     * Rules are checked in order, and the first failure sets the label: an empty name first, then
     * the ID length. Passing clears the label and returns true.
     */
    private Boolean checkInput() {
        String name = mine_info_name_et.getText().toString();
        String idCard = mine_info_id_et.getText().toString();
        if (name.equals("")) {
            mine_info_error_tv.setText("请输入姓名");
            return  false;
        } else if (idCard.length() != 18) {
            mine_info_error_tv.setText("请检查身份证号码");
            return   false;
        } else {
            mine_info_error_tv.setText("");
            return   true;
        }
    }

}
