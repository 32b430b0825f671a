/*
 * Shows and submits the student's real name and ID number bound to the account. On create it loads
 * the bound info from the server using the user id saved in the USER_INFO preferences. The reply
 * sets id_card, name and is_lock, and initView then either locks both fields with the stored
 * values or attaches live validation. The right title button closes the screen when is_lock is 1.
 * Otherwise it validates with checkInput and posts the entered pair with the saved token, and a
 * non-zero reply reloads the info so that a successful bind locks the fields.
 */
package com.evrozo.ftjt.hdjy.activity;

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
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.model.MineInfo;
import com.evrozo.ftjt.hdjy.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {
    Context context;
    SharedPreferences sharedPreferences;

    EditText mine_info_id_et;    //身份证输入框
    EditText mine_info_name_et; //姓名输入框
    TextView mine_info_error_tv; //错误提示
    Button rightButton; //提交按钮

    String id_card; //身份证号码
    String name; //学生姓名
    /**
     * 1 means the info is already bound and the fields are read-only. It stays 0 until the first
     * getUserInfo reply with code 1 arrives, so a tap on the button before then takes the submit
     * path.
     */
    int is_lock; //是否绑定
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        context = this ;
        //存储
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        mine_info_id_et = (EditText) findViewById (R.id.mine_info_id_et);
        mine_info_name_et = (EditText) findViewById (R.id.mine_info_name_et);
        mine_info_error_tv = (TextView) findViewById (R.id.mine_info_error_tv);
        rightButton = setRight ("完成");


        // Loading runs last so that the views it fills have already been looked up.
        initData();
    }

    @Override
    public void onRight(View view) {
        super.onRight (view);

        // Both values are read before the branch but are only used when the info is not locked and
        // checkInput passes; checkInput reads the fields again itself.
        final String real_name = mine_info_name_et.getText ().toString ();
        final String idCard = mine_info_id_et.getText ().toString ();
        Log.e ("==is_lock",""+is_lock);
        if(is_lock==1){
            finish ();

        }else {
            if(checkInput()){
                // Both values fall back to an empty string here, whereas initData falls back to
                // "0" for the user id.
                String token = sharedPreferences.getString ("ACCESS_TOKEN", "");
                String user_id = sharedPreferences.getString ("USER_ID", "");
                new HttpBuilder ("Mine/setUserInfo")
                        .isConnected (context)
                        .params ("user_id", user_id)
                        .params ("token", token)
                        .params ("real_name", real_name)
                        .params ("id_card", idCard)
                        .success (new Success () {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject = new JSONObject (model);
                                    Utils.shortToastShow (context,jsonObject.getString ("msg"));
                                    // A code of 0 is a rejection, so the server message also goes
                                    // under the fields beside the toast. Any other code reloads
                                    // the info, which for a now-bound account locks the fields
                                    // through initView.
                                    if(jsonObject.getInt ("code")==0){
                                        mine_info_error_tv.setText (jsonObject.getString ("msg"));
                                    }else{
                                            initData ();
                                    }


                                } catch (Exception e) {
                                    // Reached when the reply is not JSON or lacks msg or code,
                                    // after no toast has been shown.
                                    Utils.shortToastShow(context, "网络访问错误");
                                }

                            }
                        }).error (new com.sunshine.retrofit.interfaces.Error () {
                    @Override
                    public void Error(Object... objects) {
                        // Network failures are only logged, one line per object passed, and
                        // nothing is shown to the user.
                        for (int i = 0; i < objects.length; i++) {
                            Log.e ("==error==", objects[i].toString ());
                        }
                    }
                }).post ();


            }
        }

    }

    /**
     * 根据是否绑定身份信息，设置输入框状态
     * @param is_lock 是否绑定
     */
    private void initView(int is_lock){
        // 0 means unbound: the fields stay editable and each keystroke in either field reruns
        // checkInput, whose result is ignored here so only the error text changes. Any other value
        // disables both fields and fills them with the name and id_card kept from the last reply.
        if(is_lock==0){
            mine_info_id_et.addTextChangedListener (new TextWatcher () {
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
            mine_info_name_et.addTextChangedListener (new TextWatcher () {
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
            mine_info_name_et.setEnabled (false);
            mine_info_name_et.setText (name);
            mine_info_id_et.setEnabled (false);
            mine_info_id_et.setText (id_card);
        }


    }

    /**
     * 获取用户绑定信息
     */
    private void initData(){
        // The dialog opened here is closed by either callback below.
        Utils.showProgressDialog (context);
        // Falls back to "0" when no user id is saved.
        String user_id = sharedPreferences.getString ("USER_ID", "0");
        new HttpBuilder("Mine/getUserInfo")
                .isConnected (context)
                .params ("user_id",user_id)
                .success (new Success () {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson ();
                        MineInfo mineInfo = gson.fromJson (model, MineInfo.class);
                        // Only code 1 updates the three fields and the view. Any other code just
                        // toasts the server message and leaves the fields as they were.
                        if(mineInfo.getCode ()==1 ){
                            id_card = mineInfo.getData ().getId_card ();
                            name = mineInfo.getData ().getReal_name ();
                            is_lock = mineInfo.getData ().getIs_lock ();
                            initView  (mineInfo.getData ().getIs_lock ());
                        }else{
                            Utils.shortToastShow (context,mineInfo.getMsg ());
                        }
                        // The progress dialog is closed here and in the error callback.
                        Utils.closeDialog ();
                    }


        }).error (new com.sunshine.retrofit.interfaces.Error () {
            @Override
            public void Error(Object... objects) {
                Utils.closeDialog ();
                Utils.shortToastShow (context, "网络访问错误");
            }
        }).post ();
    }

    //判断输入框输入做出相应的提示
    private Boolean checkInput(){
        // Checks run in order and stop at the first failure, so only one message shows: an empty
        // name gives the name prompt even if the ID is also wrong. Only the ID length is tested,
        // so 17 characters fail and any 18 characters pass, for example seventeen digits plus X.
        // Passing clears the error text.
        boolean flag = true;
        String real_name = mine_info_name_et.getText ().toString ();
        String idCard = mine_info_id_et.getText ().toString ();
        if (real_name.equals ("")){
            mine_info_error_tv.setText ("请输入姓名");
            flag = false;
        }else if (idCard.length ()!=18){
            mine_info_error_tv.setText ("请检查身份证号码");
            flag =false;
        }else{
            mine_info_error_tv.setText ("");
        }
        return flag;

        }

}
