/*
 * Shows and edits the signed-in user's real name and 18-character ID number. onCreate binds the
 * views and calls initData, which posts Mine/getUserInfo for the USER_ID stored in the USER_INFO
 * preferences. Its success callback stores id_card, name and is_lock and passes is_lock to
 * initView. When is_lock is 0, initView attaches watchers that rerun checkInput on every change;
 * any other value fills both fields and disables them. The right-hand button closes the screen
 * when is_lock is 1; otherwise, once checkInput passes, it posts Mine/setUserInfo with the token
 * and reloads through initData when the reply code is not 0.
 */
package com.evrozo.ftjt.clrl.activity;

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
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.model.MineInfo;
import com.evrozo.ftjt.clrl.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {
    EditText mine_info_id_et;
    EditText mine_info_name_et;
    TextView mine_info_error_tv;
    Button rightButton;
    Context context;
    SharedPreferences sharedPreferences;
    /**
     * Written only by initData's success callback; initView shows these values when the profile is
     * locked.
     */
    String id_card;
    String name;
    /**
     * Stays at its default 0 until the first getUserInfo reply arrives, so a tap on the right
     * button before loading finishes takes the editable path.
     */
    int is_lock;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        context=this;
        // Mode 0 is Context.MODE_PRIVATE; the same USER_INFO file supplies USER_ID and
        // ACCESS_TOKEN to both requests below.
        sharedPreferences=getSharedPreferences("USER_INFO",0);
        mine_info_id_et=(EditText)findViewById(R.id.mine_info_id_et);
        mine_info_name_et=(EditText)findViewById(R.id.mine_info_name_et);
        mine_info_error_tv=(TextView)findViewById(R.id.mine_info_error_tv);
        rightButton=setRight("完成");
        // Runs after the views are bound because its success callback writes into them through
        // initView.
        initData();
    }

    @Override
    public void onRight(View view) {
        super.onRight(view);
        // Both values are read before the lock check, but only the unlocked branch sends them.
        String real_name=mine_info_name_et.getText().toString();
        String idCard=mine_info_id_et.getText().toString();
        Log.e("==is_lock",is_lock+"");
        // Only exactly 1 closes the screen without a request; any other value goes through
        // validation and the save request.
        if(is_lock==1){
            finish();//不用继续操作。
        }else{
            // checkInput also writes its message into the error label, so a failed check shows the
            // reason and sends nothing.
            Boolean r=checkInput();
            if(r){
                // Missing keys fall back to empty strings here, while initData defaults USER_ID to
                // "0".
                String token=sharedPreferences.getString("ACCESS_TOKEN","");
                String user_id=sharedPreferences.getString("USER_ID","");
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
                                    JSONObject jsonObject=new JSONObject(model);
                                    Utils.shortToastShow(context,jsonObject.getString("msg"));
                                    int code=jsonObject.getInt("code");
                                    // The server msg has already been toasted in both cases. A
                                    // code of 0 also keeps that msg in the error label; any other
                                    // code reloads the profile, which may come back locked and
                                    // disable the fields.
                                    if(code==0){
                                        mine_info_error_tv.setText( jsonObject.getString("msg"));
                                    }else{
                                        initData();
                                    }
                                }catch (Exception ex){
                                    Utils.shortToastShow(context, "网络访问错误");
                                }

                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... o) {
                                // A failed save is only logged, and no dialog was opened for it,
                                // so the screen stays as it was.
                                for (int i=0;i<o.length;i++){
                                    Log.e("==error==",o[i].toString());
                                }
                            }
                        })
                        .post();
            }
        }

    }
    private void initView(int is_lock){
        // Only 0 counts as editable; any other value, not just 1, takes the locked branch below.
        if(is_lock==0){
            mine_info_id_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Rechecking on every change keeps the error label current while the user
                    // types.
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
     * Loads the profile for USER_ID, defaulting to "0" when none is stored. The progress dialog is
     * closed in both the success and the error callback.
     */
    private void initData(){
        Utils.showProgressDialog(context);
        String user_id=sharedPreferences.getString("USER_ID","0");
        new HttpBuilder("Mine/getUserInfo")
                .isConnected(context)
                .params("user_id",user_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson=new Gson();
                        MineInfo mineInfo=gson.fromJson(model,MineInfo.class);
                        // Code 1 carries the data object with id_card, real_name and is_lock; any
                        // other code only toasts the server msg and leaves the fields untouched.
                        if(mineInfo.getCode()==1){
                            id_card=mineInfo.getData().getId_card();
                            name=mineInfo.getData().getReal_name();
                            is_lock=mineInfo.getData().getIs_lock();
                            initView(mineInfo.getData().getIs_lock());
                        }else{
                            Utils.shortToastShow(context,mineInfo.getMsg());
                        }
                        // Reached after both branches, so the dialog opened at the start of
                        // initData closes whether or not the code was 1.
                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... o) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context,"加载失败");
                    }
                })
                .post();
    }
    /**
     * Returns true only when the name is non-empty and the ID text is exactly 18 characters long.
     * The name is checked first, so with both fields empty only the name message shows. The ID
     * content is not inspected, so 18 letters pass, and a name made only of spaces counts as
     * non-empty.
     */
    private Boolean checkInput(){
        String real_name=mine_info_name_et.getText().toString();
        String idCard=mine_info_id_et.getText().toString();
        if(real_name.equals("")){
            mine_info_error_tv.setText("请输入姓名");
            return false;
        } else if(idCard.length()!=18){
            mine_info_error_tv.setText("请检查身份证号码");
            return false;
        }else{
            mine_info_error_tv.setText("");
            return true;
        }
    }
}
