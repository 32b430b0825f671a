/*
 * Lets the user view and set a real name and an 18-character ID number for the stored user.
 * onCreate binds the views and calls initData, whose Mine/getUserInfo reply fills id_card, name
 * and is_lock and passes the lock flag to initView: 0 attaches live validation through checkInput,
 * and any other value fills and disables both fields. onRight either closes the screen when
 * is_lock is 1 or validates and posts Mine/setUserInfo. A reply to that post whose code is not 0
 * calls initData again, so the form shows the saved state.
 */
package com.evrozo.ftjt.zswd.activity;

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
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.model.MineInfo;
import com.evrozo.ftjt.zswd.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {

    Context context;
    String id_card;
    SharedPreferences sharedPreferences;
    EditText mine_info_id_et;
    EditText mine_info_name_et;
    String name;
    TextView mine_info_error_tv;
    /**
     * Stays 0 until a getUserInfo reply with code 1 arrives, so a right-button press before then
     * takes the validation and submit path rather than closing.
     */
    int is_lock;
    Button rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_mine_info);
        this.context= this;
        // Mode 0 is MODE_PRIVATE; this "USER_INFO" store supplies the ACCESS_TOKEN and USER_ID
        // read below.
        this.sharedPreferences = getSharedPreferences("USER_INFO",0);
        this.mine_info_id_et = (EditText) this.findViewById(R.id.mine_info_id_et);
        this.mine_info_name_et = (EditText) this.findViewById(R.id.mine_info_name_et);

        this.mine_info_error_tv = (TextView) this.findViewById(R.id.mine_info_error_tv);
        this.rightButton = this.setRight("完成");
        this.initData();
    }

    @Override
    public void onRight(View view) {
        super.onRight(view);

        final String real_name = this.mine_info_name_et.getText().toString();
        final String idCard = this.mine_info_id_et.getText().toString();

        Log.e("==is_lock",""+is_lock);
        // A locked profile is not editable, so the button just closes the screen without sending a
        // request.
        if( is_lock == 1){
            finish();
        }else{
            // checkInput also writes its message into mine_info_error_tv, so a failed check shows
            // the reason and sends nothing.
            if(this.checkInput()){
                // Missing keys fall back to empty strings here, while initData sends "0" as the
                // user id when none is stored.
                String token = sharedPreferences.getString("ACCESS_TOKEN","");
                String user_id = sharedPreferences.getString("USER_ID","");

                new HttpBuilder("Mine/setUserInfo")
                        .isConnected(this.context)
                        .params("user_id",user_id)
                        .params("token",token)
                        .params("real_name",real_name)
                        .params("id_card",idCard)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try{
                                    JSONObject jsonObject = new JSONObject(model);
                                    // The server message is toasted for every parseable reply,
                                    // before the code picks the branch.
                                    Utils.shortToastShow(MineInfoActivity.this.context,jsonObject.getString("msg"));
                                    // Code 0 keeps the form editable and repeats the message under
                                    // the fields; any other code reloads the profile, which may
                                    // now report is_lock 1 and disable the fields.
                                    if(jsonObject.getInt("code") == 0){
                                        MineInfoActivity.this.mine_info_error_tv.setText(jsonObject.getString("msg"));
                                    }else{
                                        initData();
                                    }
                                }catch (Exception e){
                                    // Reached on malformed JSON or a missing "msg" or "code" key.
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        }).error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        // Transport failures only reach the log; the user sees no message and the
                        // form stays as it was.
                        for( int i=0;i<values.length;i++ ){
                            Log.e("==error==",values[i].toString());
                        }
                    }
                }).post();
            }
        }
    }

    /**
     * Called from initData's success branch with the server's lock flag. The fields are filled
     * from name and id_card only in the locked branch, so an unlocked form keeps whatever the user
     * typed.
     */
    private void initView( int is_look ){
        if(is_look==0){
            this.mine_info_id_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Re-validating on each keystroke keeps the error text current, e.g. it clears
                    // once a name is present and the ID reaches 18 characters.
                    MineInfoActivity.this.checkInput();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            this.mine_info_name_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    MineInfoActivity.this.checkInput();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }else{
            this.mine_info_name_et.setEnabled(false);
            this.mine_info_name_et.setText(this.name);

            this.mine_info_id_et.setEnabled(false);
            this.mine_info_id_et.setText(this.id_card);
        }
    }

    /**
     * The progress dialog opened here is closed at the end of the success callback, after either
     * branch, and in the error callback.
     */
    private void initData(){

        Utils.showProgressDialog(this.context);
        final String user_id = sharedPreferences.getString("USER_ID","0");

        new HttpBuilder("Mine/getUserInfo")
                .isConnected(this.context)
                .params("user_id",user_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Gson gson = new Gson();
                        // Gson maps the reply onto MineInfo; a code other than 1 leaves the stored
                        // fields untouched and only toasts the server message.
                        MineInfo mineInfo = gson.fromJson(model,MineInfo.class);
                        if(mineInfo.getCode()==1){
                            MineInfoActivity.this.id_card = mineInfo.getData().getId_card();
                            MineInfoActivity.this.name = mineInfo.getData().getReal_name();
                            MineInfoActivity.this.is_lock = mineInfo.getData().getIs_lock();
                            MineInfoActivity.this.initView(mineInfo.getData().getIs_lock());
                        }else{
                            Utils.shortToastShow(MineInfoActivity.this.context,mineInfo.getMsg());
                        }
                        Utils.closeDialog();
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }

    /**
     * Returns true only when the name is non-empty and the ID text is exactly 18 characters long;
     * the characters themselves are not checked. The name is tested first, so with both fields
     * empty only the name message shows. With a name and the ID "12345" (5 characters), the ID
     * message shows. A passing call clears the error text.
     */
    private Boolean checkInput(){
        String real_name = MineInfoActivity.this.mine_info_name_et.getText().toString();
        String idCard = MineInfoActivity.this.mine_info_id_et.getText().toString();
        Boolean isSubmit = true;
        if( real_name.equals("") ){
            MineInfoActivity.this.mine_info_error_tv.setText("请输入姓名");
            isSubmit = false;
        }else{
            if( idCard.length() != 18 ){
                MineInfoActivity.this.mine_info_error_tv.setText("请检查身份证号码");
                isSubmit = false;

            }else{
                MineInfoActivity.this.mine_info_error_tv.setText("");

            }
        }

        return isSubmit;
    }


}
