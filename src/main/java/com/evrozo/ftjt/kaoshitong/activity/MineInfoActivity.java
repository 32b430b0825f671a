/*
 * Lets the user view a real name and an 18-character ID card number and, while the account is
 * unlocked, set them. initData shows a progress dialog, fetches Mine/getUserInfo and stores name,
 * id_card and is_lock in fields. initView then either wires live validation on both inputs
 * (is_lock 0) or disables them and fills in the stored values. onRight either closes the screen
 * when is_lock is 1 or validates with checkInput and posts Mine/setUserInfo, reloading through
 * initData when the save returns a nonzero code.
 */
package com.evrozo.ftjt.kaoshitong.activity;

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
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.model.MineInfo;
import com.evrozo.ftjt.kaoshitong.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {
    EditText mine_info_id_et;
    EditText mine_info_name_et;
    TextView mine_info_error_tv;
    SharedPreferences sharedPreferences;
    Button rightButton;
    Context context;
    String name;
    String id_card;
    /**
     * Lock flag from the last getUserInfo response; it stays 0 until that response arrives, so
     * onRight submits rather than closes before data has loaded.
     */
    int is_lock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        context = this;
        sharedPreferences = getSharedPreferences("USER_INFO",MODE_PRIVATE);
        mine_info_id_et = (EditText) findViewById(R.id.mine_info_id_et);
        mine_info_name_et = (EditText) findViewById(R.id.mine_info_name_et);
        mine_info_error_tv = (TextView) findViewById(R.id.mine_info_error_tv);
        rightButton = setRight("完成");
        initData();
    }

    @Override
    public void onRight(View v) {
        super.onRight(v);
        final String real_name = mine_info_name_et.getText().toString();
        // This local id_card shadows the field, so the field keeps the server value while the
        // typed one is sent.
        final String id_card = mine_info_id_et.getText().toString();
        Log.e("==is_lock",is_lock+"");
        if (is_lock == 1){
            finish();
        }else {
            // checkInput also writes its message into mine_info_error_tv, so a failed check leaves
            // the reason on screen and sends nothing.
            if (checkInput()){
                String token = sharedPreferences.getString("ACCESS_TOKEN","");
                String user_id = sharedPreferences.getString("USER_ID","");
                new HttpBuilder("Mine/setUserInfo")
                        .isConnected(context)
                        .params("user_id",user_id)
                        .params("token",token)
                        .params("real_name",real_name)
                        .params("id_card",id_card)
                        .success(new Success<String>() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject json = new JSONObject(model);
                                    Utils.shortToastShow(context,json.getString("msg"));
                                    // Code 0 means the save was refused and the server message
                                    // stays in the error line; any other code reloads through
                                    // initData, which refreshes is_lock and so may disable the
                                    // fields.
                                    if (json.getInt("code") == 0){
                                        mine_info_error_tv.setText(json.getString("msg"));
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
                            public void Error(Object... objects) {
                                // The failure callback only logs each object it receives; the user
                                // sees no message and the inputs keep their text.
                                for (int i = 0; i < objects.length; i++) {
                                    Log.e("==error==", objects[i].toString());
                                }
                            }
                        })
                        .post();
            }
        }

    }

    private void initView(int is_lock){
        // Only 0 wires the watchers; every other value, not just 1, takes the locked branch and
        // shows the server values read-only.
        if (is_lock == 0){
            mine_info_id_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke reruns checkInput only for its on-screen message; the
                    // returned flag is ignored here.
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
        }else {
            mine_info_name_et.setEnabled(false);
            mine_info_name_et.setText(name);
            mine_info_id_et.setEnabled(false);
            mine_info_id_et.setText(id_card);
        }
    }

    /**
     * The progress dialog is closed after both branches of a parsed response and on error.
     */
    private void initData(){
        Utils.showProgressDialog(context);
        // USER_ID falls back to "0" when nothing is stored, so the request still goes out.
        String user_id = sharedPreferences.getString("USER_ID","0");
        new HttpBuilder("Mine/getUserInfo")
                .isConnected(context)
                .params("user_id",user_id)
                .success(new Success<String>() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        MineInfo mineInfo = gson.fromJson(model,MineInfo.class);
                        if (mineInfo.getCode() == 1){
                            id_card = mineInfo.getData().getId_card();
                            name = mineInfo.getData().getReal_name();
                            is_lock = mineInfo.getData().getIs_lock();
                            // The fields are set before initView so the locked branch can copy
                            // name and id_card into the disabled inputs.
                            initView(mineInfo.getData().getIs_lock());
                        }else {
                            Utils.shortToastShow(context,mineInfo.getMsg());
                        }
                        Utils.closeDialog();

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                    }
                })
                .post();
    }

    /**
     * Checks the name first, then only the length of the ID: an empty name reports the name
     * message whatever the ID is, a 17- or 19-character ID fails, and any 18 characters, digits or
     * not, pass, clear the message and return true.
     */
    private Boolean checkInput(){
        String real_name = mine_info_name_et.getText().toString();
        String id_card = mine_info_id_et.getText().toString();
        Boolean isTrue = false;
        if (real_name.equals("")){
            mine_info_error_tv.setText("请输入姓名");
        }else if (id_card.length() != 18){
            mine_info_error_tv.setText("请检查身份证号码");
        }else {
            mine_info_error_tv.setText("");
            isTrue = true;
        }
        return isTrue;
    }
}
