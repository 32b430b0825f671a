/*
 * Shows the user's real name and ID card number and, while the account is unlocked, lets the user
 * edit and save them. initData fetches Mine/getUserInfo, keeps id_card, name and is_lock, and
 * passes the lock flag to initView. In the unlocked case initView attaches watchers that validate
 * on each keystroke. In the locked case it disables both fields and fills them with the stored
 * values. onRight, the title bar button, closes the screen when locked; otherwise it validates
 * with checkInput and posts Mine/setUserInfo, reloading through initData after a non-zero code.
 */
package com.evrozo.ftjt.zhuyuan.activity;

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
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.model.MineInfo;
import com.evrozo.ftjt.zhuyuan.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {
    EditText mine_info_name_et ;
    EditText mine_info_id_et ;
    TextView mine_info_error_tv;
    Button rightButton ;
    Context context ;


    SharedPreferences sharedPreferences ;
    String id_card ;
    String name ;
    /**
     * Lock flag from the last getUserInfo reply; it holds the int default 0 until that reply
     * arrives.
     */
    int is_lock ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        context = this ;
        sharedPreferences = this.getSharedPreferences("USER_INFO",MODE_PRIVATE);
        mine_info_id_et = (EditText)findViewById(R.id.mine_info_id_et);
        mine_info_name_et = (EditText)findViewById(R.id.mine_info_name_et);
        mine_info_error_tv = (TextView)findViewById(R.id.mine_info_error_tv);

        rightButton = setRight("完成");
        initData();


    }

    @Override
    public void onRight(View v) {
        super.onRight(v);
        String real_name = mine_info_name_et.getText().toString();
        String idCard = mine_info_id_et.getText().toString();

        Log.e("==is_lock",""+is_lock);
        // A locked profile cannot be changed, so the button only closes the screen.
        if(is_lock == 1){
            finish();
        }else{
            // checkInput has already written why it failed into mine_info_error_tv, so on false
            // nothing is sent and that message stays visible.
            if(checkInput()){
                //提交编辑数据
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
                                    // The server's msg is toasted in every case. Code 0 also puts
                                    // it in the error line, and any other code reloads the profile
                                    // so initView runs again with the new lock flag.
                                    Utils.shortToastShow(context,jsonObject.getString("msg"));
                                    if(jsonObject.getInt("code") == 0){
                                        mine_info_error_tv.setText(jsonObject.getString("msg"));
                                    }else{
                                        initData();
                                    }
                                }catch (Exception e){
                                    // Reached when the body is not JSON or lacks msg or code.
                                    Utils.shortToastShow(context, "网络访问错误");
                                }

                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... objects) {
                                // Each error object is logged with toString, one line per object.
                                for (int i = 0;i<objects.length;i++){
                                    Log.e("==error==",objects[i].toString());
                                }
                            }
                        }).post();
            }
        }

    }

    /**
     * Runs from initData's success path. With is_lock 0 it adds one watcher to each field, and
     * each watcher calls checkInput on every change, so the error line follows the typing. With
     * any other value it disables both fields.
     */
    private void initView(int is_lock) {
        //0 为可编辑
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
        }else{
            //lock
            //不可编辑
            mine_info_name_et.setEnabled(false);
            // The fields are filled after being disabled, so the stored values show but cannot be
            // changed.
            mine_info_name_et.setText(name);

            mine_info_id_et.setEnabled(false);
            mine_info_id_et.setText(id_card);
        }
    }

    private void initData() {
        // The dialog is closed in both the success and the error callback.
        Utils.showProgressDialog(context);
        // USER_ID falls back to "0" when missing.
        String user_id = sharedPreferences.getString("USER_ID","0");
        new HttpBuilder("Mine/getUserInfo")
                .isConnected(context)
                .params("user_id",user_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Gson gson = new Gson();
                        MineInfo mineInfo = gson.fromJson(model,MineInfo.class);
                        // Only code 1 stores the profile and updates the view; any other code
                        // toasts the server's msg.
                        if(mineInfo.getCode() == 1){
                            id_card = mineInfo.getData().getId_card();
                            name = mineInfo.getData().getReal_name();
                            is_lock = mineInfo.getData().getIs_lock();
                            initView(mineInfo.getData().getIs_lock());
                        }else{
                            Utils.shortToastShow(context,mineInfo.getMsg());
                        }
                        Utils.closeDialog();
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... objects) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }

    /**
     * Checks the name first and then the ID number. It returns false with a message when the name
     * is empty or when the ID number is not exactly 18 characters long. For example, a
     * 17-character number fails and any 18-character string passes, since only the length is
     * checked. On success it clears the error line.
     */
    private Boolean checkInput() {
        String real_name = mine_info_name_et.getText().toString();
        String idCard = mine_info_id_et.getText().toString();

        if(real_name.equals("")){
            mine_info_error_tv.setText("请输入姓名");
            return false;
        }else{
            if(idCard.length()!= 18){

                mine_info_error_tv.setText("请检查身份证号码");
                return false;

            }else{
                mine_info_error_tv.setText("");
                return true;
            }
        }

    }


}
