/*
 * Lets the user view or enter a real name and an 18-character ID number. onCreate binds the views,
 * adds a right-hand button and calls initData, whose server reply fills the id_card, name and
 * is_lock fields and then passes the lock flag to initView. When the flag is 0 both fields stay
 * editable and each keystroke reruns checkInput to refresh the error label; any other value fills
 * the fields with the stored values and disables them. onRight closes the screen when the record
 * is locked, and otherwise, once checkInput passes, posts the entered values and reloads after a
 * non-zero reply code.
 */
package com.evrozo.ftjt.jfjy.activity;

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
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.model.MineInfo;
import com.evrozo.ftjt.jfjy.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {

    /**
     * Holds this activity so the anonymous callbacks below can reach it, since inside them this
     * refers to the callback object.
     */
    Context context;

    EditText mine_info_id_et;
    EditText mine_info_name_et;
    TextView mine_info_error_tv;

    Button rightButton;
    SharedPreferences sharedPreferences;
    String id_card;
    String name;
    /**
     * Stays 0 until initData's success callback assigns it, so a tap on the right button before
     * that reply arrives follows the unlocked path.
     */
    int is_lock;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        context=this;
        // Mode 0 is Context.MODE_PRIVATE; this preferences file supplies ACCESS_TOKEN and USER_ID
        // for both requests below.
        sharedPreferences = getSharedPreferences("USER_INFO",0);
        mine_info_id_et=(EditText)findViewById(R.id.mine_info_id_et);
        mine_info_name_et=(EditText)findViewById(R.id.mine_info_name_et);;
        mine_info_error_tv=(TextView)findViewById(R.id.mine_info_error_tv);
        rightButton=setRight("完成");
        initData();
    }

    @Override
    public void onRight(View rightButton) {
        super.onRight(rightButton);
        //　验证输入信息的合法性
        String name=mine_info_name_et.getText().toString();
        String id=mine_info_id_et.getText().toString();
        Log.e("==is_lock",""+is_lock);
        // A locked record has disabled fields, so the screen just closes without validating or
        // posting anything.
        if(is_lock==1){
            finish();
            return;
        }
        // checkInput writes its own message to the error label, so a failed check leaves that
        // message showing and nothing is sent.
        if(checkInput()){
            // Empty-string defaults mean that if no login is stored, the request still goes out
            // with a blank user_id and token.
            String token=sharedPreferences.getString("ACCESS_TOKEN","");
            String user_id=sharedPreferences.getString("USER_ID","");
            new HttpBuilder("Mine/setUserInfo")
                    .isConnected(context)
                    .params("user_id",user_id)
                    .params("token",token)
                    .params("real_name",name)
                    .params("id_card",id)
                    .success(new Success() {
                        @Override
                        public void Success(String model) {
                            try{
                                JSONObject jsonObject=new JSONObject(model);
                                Utils.shortToastShow(context,jsonObject.getString("msg"));
                                // Here code 0 marks a rejected save, so the server message also
                                // goes to the error label; any other code calls initData, which
                                // refetches the record and may now lock the fields.
                                if(jsonObject.getInt("code")==0){
                                    mine_info_error_tv.setText(jsonObject.getString("msg"));
                                }else{
                                    initData();
                                }
                            }catch(Exception ex){
                                Utils.shortToastShow(context, "网络访问错误");
                            }
                        }
                    })
                    .error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... model) {
                            // A failed request only logs each argument; the user sees no message.
                            for(int i=0;i<model.length;i++){
                                Log.e("==error==",model[i].toString());
                            }
                        }
                    })
                    .post();

        }


    }

    /**
     * lock is the server's is_lock value; only 0 leaves the fields editable, and every other value
     * is treated as locked.
     */
    private void initView(int lock){
        if(lock==0){
            // 添加输入字符监听
            mine_info_id_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The boolean result is ignored here; the call only keeps the error label
                    // current while the user types.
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
            //　设置不可编辑状态
            mine_info_name_et.setEnabled(false);
            // name and id_card must already hold the fetched values, which initData's success
            // callback sets just before it calls initView.
            mine_info_name_et.setText(name);
            mine_info_id_et.setEnabled(false);
            mine_info_id_et.setText(id_card);
        }
    }

    /**
     * Fetches the saved name, ID number and lock flag. The progress dialog is closed in the
     * success and error callbacks.
     */
    private void initData(){
        Utils.showProgressDialog(context);
        // Unlike onRight, which defaults a missing USER_ID to an empty string, this request sends
        // "0".
        String userId=sharedPreferences.getString("USER_ID","0");
        new HttpBuilder("Mine/getUserInfo").isConnected(context)
                .params("user_id",userId)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson=new Gson();
                        MineInfo mineInfo=gson.fromJson(model,MineInfo.class);
                        // On this endpoint code 1 means success, whereas the setUserInfo reply
                        // treats 0 as the failure code.
                        if(mineInfo.getCode()==1){
                            id_card=mineInfo.getData().getId_card();
                            name=mineInfo.getData().getReal_name();
                            is_lock=mineInfo.getData().getIs_lock();
                            initView(mineInfo.getData().getIs_lock());
                        }else{
                            Utils.shortToastShow(context,mineInfo.getMsg());
                        }
                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... model) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                }).post();
    }


    /**
     * 确认信息录入是否合法
     * @return 输入是否合法
     */
    private Boolean checkInput(){
        String name=mine_info_name_et.getText().toString();
        String id=mine_info_id_et.getText().toString();
        // The name is checked first, so an empty name reports its message even when the ID is also
        // wrong; a name of only spaces passes because only "" is rejected.
        if(name.equals("")){
            mine_info_error_tv.setText("请输入姓名");
            return  false;
        }else{
            // Only the length is checked: any 18 characters, such as 17 digits followed by X,
            // pass, while 17 or 19 characters fail.
            if(id.length()!=18){
                mine_info_error_tv.setText("请检查身份证号码");
                return false;
            }else{
                // Clears any earlier message once both inputs pass.
                mine_info_error_tv.setText("");
                return true;
            }
        }
    }
}
