/*
 * Shows and edits the user's real name and 18-character ID card number, backed by the server
 * profile. onCreate binds the views and calls initData, which fetches the profile; its reply sets
 * is_lock and the cached name and ID card, then initView either wires live validation or disables
 * and fills both fields. The right-hand button lands in onRight, which just closes the screen when
 * locked, or else validates with checkInput and posts both values, reloading the profile after any
 * reply whose code is not 0. The USER_INFO preferences supply the user id and token for both
 * requests.
 */
package com.evrozo.ftjt.ywjy.activity;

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
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.model.MineInfo;
import com.evrozo.ftjt.ywjy.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {


    Context context;
    SharedPreferences sharedPreferences;
    EditText mine_info_id_et;
    EditText mine_info_name_et;
    TextView mine_info_error_tv;
    Button rightButton;
    /**
     * Lock flag from the server profile, where 1 means name and ID card can no longer be edited.
     * It stays 0 until the first profile load succeeds, so a tap before then takes the editable
     * path.
     */
    int is_lock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        context = MineInfoActivity.this;
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        mine_info_id_et= (EditText) findViewById(R.id.mine_info_id_et);
        mine_info_name_et = (EditText) findViewById(R.id.mine_info_name_et);
        mine_info_error_tv = (TextView) findViewById(R.id.mine_info_error_tv);
        rightButton = setRight("完成");
        initData();
    }

    @Override
    public void onRight(View view) {
        super.onRight(view);
        String real_name = mine_info_name_et.getText().toString();
        String idCard = mine_info_id_et.getText().toString();
        Log.e("==is_lock",is_lock+"");
        // A locked profile has nothing to submit, so the button only closes the screen.
        if(is_lock==1) {
            finish();
        }else {
            // checkInput both gates the request and writes any validation message into the error
            // text.
            if (checkInput()) {
                // A missing token or user id is sent as an empty string here, whereas initData
                // falls back to "0" for the user id.
                String token = sharedPreferences.getString("ACCESS_TOKEN","");
                String user_id = sharedPreferences.getString("USER_ID","");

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
                                    Utils.shortToastShow(context,jsonObject.getString("msg"));
                                    // Code 0 is a rejection whose message stays visible under the
                                    // form. Any other code reloads the profile so is_lock and the
                                    // fields reflect what the server saved.
                                    if(jsonObject.getInt("code")==0){
                                        mine_info_error_tv.setText(jsonObject.getString("msg"));
                                    }else{
                                        initData();
                                    }
                                }catch (Exception e){
                                    // A reply that is not JSON, or that lacks msg or code, lands
                                    // here and only shows the generic toast.
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... errors) {
                                // Transport errors are only logged, one line per error object, and
                                // the user sees no message.
                                for (int i = 0;i<errors.length;i++){
                                    Log.e("==error==",errors[i].toString());
                                }
                            }
                        })
                        .post();
            }
        }
    }

    /**
     * Called from initData each time the profile loads. With is_lock 0 both fields stay editable
     * and every keystroke reruns checkInput, so the error text tracks the current input. Any other
     * value disables both fields and shows the server's name and ID card. The unlocked branch
     * leaves the fields' current text untouched.
     */
    private void initView(int is_lock){
        if(is_lock==0){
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
        }else{
            mine_info_name_et.setEnabled(false);
            mine_info_name_et.setText(name);
            mine_info_id_et.setEnabled(false);
            mine_info_id_et.setText(id_card);
        }
    }


    /**
     * Server values cached by initData for the locked branch of initView.
     */
    String id_card ;
    String name;
    private void initData(){
        // The dialog is closed in both the success and the error callback.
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
                        // Profile data is applied only for code 1; other codes show the server's
                        // message. id_card and name are assigned before initView because its
                        // locked branch reads them.
                        if(mineInfo.getCode()==1){
                             id_card = mineInfo.getData().getId_card();
                             name = mineInfo.getData().getReal_name();
                             is_lock = mineInfo.getData().getIs_lock();
                            initView(mineInfo.getData().getIs_lock());
                        }else{
                            Utils.shortToastShow(context,mineInfo.getMsg());
                        }
                        Utils.closeDialog();
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... errors) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }

    /**
     * Returns true only when the name is non-empty and the ID card text is exactly 18 characters,
     * and then clears the message. For example, a 17-character ID gives the ID card message and
     * false. Only length is checked, so letters or spaces count toward the 18. The name rule comes
     * first, so with both wrong only the name message shows.
     */
    private Boolean checkInput(){
        String real_name = mine_info_name_et.getText().toString();
        String idCard = mine_info_id_et.getText().toString();
        Boolean is_post = false;
        if(real_name.equals("")){
            mine_info_error_tv.setText("请输入姓名");
        }else if(idCard.length()!=18){
            mine_info_error_tv.setText("请检查身份证号码");
        }else{
            is_post = true;
            mine_info_error_tv.setText("");
        }
        return is_post;
    }

}
