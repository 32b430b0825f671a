/*
 * Shows and edits the user's real name and ID number. onCreate reads the USER_INFO preferences and
 * calls initData, which fetches Mine/getUserInfo and passes the lock flag to initView. An unlocked
 * record keeps both fields editable and re-runs checkInput on every change, while a locked one has
 * the fields filled in and disabled. The right title button (onRight) either closes the screen for
 * a locked record or, once checkInput passes, posts the new values to Mine/setUserInfo and then
 * reloads through initData. The fields name, id_card and is_lock hold the last loaded reply and
 * are read by initView and onRight.
 */
package com.evrozo.ftjt.qcjy.activity;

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
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.model.MineInfo;
import com.evrozo.ftjt.qcjy.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {

    Context context;
    EditText mine_info_name_et,mine_info_id_et;
    TextView mine_info_error_tv;
    SharedPreferences sharedPreferences;
    Button rightButton;
    /**
     * Filled by initData's success callback; name and id_card are only shown when the record is
     * locked.
     */
    String name , id_card ;
    /**
     * Stays 0 until a reply with code 1 arrives, so a tap on the right button before then goes
     * through validation and submission.
     */
    int is_lock ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        context = this ;
        sharedPreferences = getSharedPreferences("USER_INFO" , MODE_PRIVATE);
        mine_info_id_et = findViewById(R.id.mine_info_id_et);
        mine_info_name_et = findViewById(R.id.mine_info_name_et);
        mine_info_error_tv = findViewById(R.id.mine_info_error_tv);
        rightButton = setRight("完成");
        initData();

    }

    @Override
    public void onRight(View v) {
        super.onRight(v);
        final String real_name = mine_info_name_et.getText().toString();
        final String idCard = mine_info_id_et.getText().toString();
        Log.e("==is_lock",is_lock+"");
        // A locked record (is_lock 1) can't be changed, so the button only closes the screen; any
        // other value goes on to validation.
        if( is_lock == 1 ) finish();
        else if( checkInput() ) {
            // Both keys default to an empty string here, while initData uses "0" for a missing
            // user id.
            String token = sharedPreferences.getString("ACCESS_TOKEN" , "");
            String user_id = sharedPreferences.getString("USER_ID" , "");
            new HttpBuilder("Mine/setUserInfo")
                    .isConnected(context)
                    .params("user_id",user_id)
                    .params("token",token)
                    .params("real_name",real_name)
                    .params("id_card",idCard)
                    .success(new Success() {
                        @Override
                        public void Success(String model) {
                            try{
                                JSONObject jsonObject = new JSONObject(model);
                                Utils.shortToastShow(context ,jsonObject.getString("msg"));
                                // Code 0 means the server refused: its msg goes into the error
                                // text as well as the toast. Any other code calls initData, which
                                // refreshes the fields and disables them if the server now reports
                                // is_lock 1.
                                if( jsonObject.getInt("code") == 0 ){
                                    mine_info_error_tv.setText(jsonObject.getString("msg"));
                                }else {
                                    initData();
                                }
                            }catch (Exception e){
                                // Reached when the reply isn't JSON or lacks msg or code.
                                Utils.shortToastShow(context, "网络访问错误");
                            }
                        }
                    }).error(new Error() {
                @Override
                public void Error(Object... args) {
                    for(int i=0;i<args.length;i++)
                        Log.e("==error==",args[i].toString());
                }
            }).post();
        }
    }

    private void initView(int is_lock) {
        // Only is_lock 0 makes the fields editable; any other value shows the loaded values
        // read-only.
        if( is_lock == 0 ) {
            mine_info_id_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Live validation: each keystroke refreshes the error text without submitting
                    // anything.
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
        }else{
            mine_info_name_et.setEnabled(false);
            mine_info_name_et.setText(name);
            mine_info_id_et.setEnabled(false);
            mine_info_id_et.setText(id_card);
        }
    }

    private void initData() {
        Utils.showProgressDialog(context);
        String user_id = sharedPreferences.getString("USER_ID" , "0");
        new HttpBuilder("Mine/getUserInfo")
                .isConnected(context)
                .params("user_id", user_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson =new Gson();
                        MineInfo mineInfo = gson.fromJson(model ,MineInfo.class) ;
                        // Only code 1 updates the fields and view state; otherwise the server's
                        // msg is toasted and the screen stays as it was. The progress dialog
                        // closes on both branches.
                        if( mineInfo.getCode() == 1 ){
                            id_card = mineInfo.getData().getId_card();
                            name = mineInfo.getData().getReal_name();
                            is_lock = mineInfo.getData().getIs_lock();
                            initView(mineInfo.getData().getIs_lock());
                        }else{
                            Utils.shortToastShow(context , mineInfo.getMsg());
                        }
                        Utils.closeDialog();
                    }
                }).error(new Error() {
                    @Override
                    public void Error(Object... args) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                }).post();
    }

    /**
     * Stops at the first failing rule, so an empty name hides any ID problem. For example, name
     * "A" with a 17-character ID shows the ID message and returns false. Only the ID length is
     * checked: exactly 18 characters of any kind pass. Success clears the error text.
     */
    private Boolean checkInput() {
        String real_name = mine_info_name_et.getText().toString();
        String idCard = mine_info_id_et.getText().toString();
        if( real_name.equals("")){
            mine_info_error_tv.setText("请输入姓名");
            return false ;
        }
        if( idCard.length() != 18 ){
            mine_info_error_tv.setText("请检查身份证号码");
            return false ;
        }
        mine_info_error_tv.setText("");
        return true ;
    }
}
