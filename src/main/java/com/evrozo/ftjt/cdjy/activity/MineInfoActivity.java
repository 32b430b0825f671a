/*
 * Lets the user view and set their real name and 18-character ID number. Current values come from
 * Mine/getUserInfo and edits go to Mine/setUserInfo. initData loads the record, caches name,
 * id_card and is_lock in fields, then passes is_lock to initView. initView either attaches live
 * validation to both inputs or disables them and fills in the cached values. onRight submits when
 * the record is unlocked and the input is valid; on a non-zero reply it calls initData again so
 * the screen shows the server's new state. The user ID and access token come from the USER_INFO
 * preferences, which onCreate opens before initData runs.
 */
package com.evrozo.ftjt.cdjy.activity;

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
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.model.MineInfo;
import com.evrozo.ftjt.cdjy.util.Utils;

import org.json.JSONObject;

/**
 * 个人信息设置界面
 */

public class MineInfoActivity extends BaseActivity{

    /**
     * Kept as the activity so the network callbacks can show toasts and dialogs against it.
     */
    Context context;
    Button rightButton;
    EditText mine_info_name_et;
    EditText mine_info_id_et;
    /**
     * Shared message line: checkInput writes validation hints here, and a code-0 submit reply
     * writes the server's msg here.
     */
    TextView mine_info_error_tv;
    SharedPreferences sharedPreferences;
    /**
     * Cached from the last successful getUserInfo reply and read only when initView fills the
     * locked fields.
     */
    String id_card;
    String name;
    /**
     * Lock flag from the server, 0 until the first load succeeds. onRight closes the screen only
     * when it equals 1, while initView locks the inputs for any value other than 0.
     */
    int is_lock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        context = this;
        //初始化数据
        sharedPreferences = getSharedPreferences("USER_INFO",MODE_PRIVATE);
        mine_info_id_et = findViewById(R.id.mine_info_id_et);
        mine_info_name_et = findViewById(R.id.mine_info_name_et);
        mine_info_error_tv = findViewById(R.id.mine_info_error_tv);
        rightButton = setRight("完成");

        // Must follow the view lookups above, since the reply path reaches initView and
        // checkInput, which use those fields.
        initData();

    }

    @Override
    public void onRight(View view) {
        super.onRight(view);
        // Both values are read before the lock check; the local id_card hides the cached field of
        // the same name for the rest of this method.
        String real_name = mine_info_name_et.getText().toString();
        String id_card = mine_info_id_et.getText().toString();
        // 如果已经锁定，直接关闭该页面
        Log.e("==is_lock",""+is_lock);
        if(is_lock == 1){
            finish();
        }else if (checkInput()){
            // Empty strings are sent when no token or user ID is stored.
            String token = sharedPreferences.getString("ACCESS_TOKEN", "");
            String user_id = sharedPreferences.getString("USER_ID", "");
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
                                // The reply's msg is toasted first. Code 0 means rejected, and the
                                // msg is also kept on the error line; any other code reloads the
                                // record through initData. A reply without msg or code falls into
                                // the catch.
                                JSONObject jsonObject = new JSONObject(model);
                                Utils.shortToastShow(context,jsonObject.getString("msg"));
                                int code = jsonObject.getInt("code");
                                if(code ==0){
                                    mine_info_error_tv.setText(jsonObject.getString("msg"));
                                }else {
                                    initData();
                                }
                            }catch (Exception e){
                                Utils.shortToastShow(context, "网络访问错误");
                            }
                        }
                    })
                    .error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... error) {
                            // Each error object is only logged; the user sees no message for a
                            // failed submit.
                            for(int i=0 ; i<error.length;i++){
                                Log.e("==error==",error[i].toString());
                            }
                        }
                    })
                    .post();
        }

    }

    /**
     * 初始化View的监听
     */
    private void initView(int is_lock) {

        // A value of 0 means editable: both inputs get a watcher that reruns checkInput on every
        // change, so the error line follows what is typed. Any other value disables both inputs
        // and shows the cached values.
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
        }else {
            mine_info_name_et.setEnabled(false);
            mine_info_name_et.setText(name);
            mine_info_id_et.setEnabled(false);
            mine_info_id_et.setText(id_card);
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The dialog is closed at the end of the success callback, on both code branches, and in
        // the error callback.
        Utils.showProgressDialog(context);
        // "0" is sent as the user ID when none is stored, whereas onRight sends an empty string.
        String user_id = sharedPreferences.getString("USER_ID", "0");
        new HttpBuilder("Mine/getUserInfo")
                .isConnected(context)
                .params("user_id", user_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        MineInfo mineInfo = gson.fromJson(model, MineInfo.class);
                        // Only code 1 updates the cached fields and the view; any other code
                        // leaves them as they were and toasts the server's msg.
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
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }

    /**
     * 检测输入
     */
    private Boolean checkInput(){
        // Runs on each keystroke while unlocked and once more before a submit. It returns true
        // only when both checks pass, and clears the error line in that case.
        String real_name = mine_info_name_et.getText().toString();
        String id_card = mine_info_id_et.getText().toString();
        if (real_name.equals("")){
            mine_info_error_tv.setText("请输入姓名");
            return false;
        }
        // Only the length is checked: a 17- or 19-character entry fails, while any 18 characters
        // pass, letters included.
        if(id_card.length() !=18){
            mine_info_error_tv.setText("请检查身份证号码");
            return false;
        }
        mine_info_error_tv.setText("");
        return true;
    }
}
