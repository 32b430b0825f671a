/*
 * Shows and edits the signed-in user's real name and ID card number. initData posts
 * Mine/getUserInfo with the stored user id and keeps the name, ID card and lock flag in fields. It
 * then hands the flag to initView, which either wires live validation to both inputs or fills them
 * and disables editing. The right title button, through onRight, either closes a locked profile
 * or, once checkInput passes, posts Mine/setUserInfo with the stored token. A save with a non-zero
 * code reloads the profile. Both requests read from the USER_INFO preferences opened in onCreate,
 * so onCreate must run first.
 */
package com.evrozo.ftjt.zcjy.activity;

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
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.model.MineInfo;
import com.evrozo.ftjt.zcjy.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {

    /**
     * Opened in onCreate from the USER_INFO preferences; it supplies the user id for both requests
     * and the access token for the save.
     */
    SharedPreferences sharedPreferences;
    Context context;
    EditText mine_info_id_et;
    EditText mine_info_name_et;
    TextView mine_info_error_tv;
    Button rightButton;
    /**
     * Copied from the last load with code 1, and only used to fill the fields when the profile is
     * locked.
     */
    String id_card,name;
    /**
     * Lock flag from the last load. It stays 0 until a load with code 1 arrives, so a tap before
     * that goes down the editable, validated path.
     */
    int is_lock;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        context = this;
        sharedPreferences= getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        mine_info_id_et = findViewById(R.id.mine_info_id_et);
        mine_info_name_et = findViewById(R.id.mine_info_name_et);
        mine_info_error_tv = findViewById(R.id.mine_info_error_tv);


        // setRight returns the right-hand title button, and its taps arrive in onRight.
        rightButton = setRight("完成");
        // Called after the views are bound, because initView writes to them when the response
        // comes back.
        initData();
    }

    @Override
    public void onRight(View view) {
        super.onRight(view);
        String real_name = mine_info_name_et.getText().toString();
        String id_card = mine_info_id_et.getText().toString();
        Log.e("==is_lock" ,is_lock + "");
        // A locked profile cannot be changed, so the button just closes the screen without sending
        // anything.
        if(is_lock==1)
        {
            finish();
        }else {
            // Nothing is sent unless checkInput passes, and checkInput also writes the reason into
            // the error text view.
            if(checkInput())
            {
                // Both values fall back to empty strings when their keys are absent.
                String token = sharedPreferences.getString("ACCESS_TOKEN","");
                String user_id = sharedPreferences.getString("USER_ID","");
                new HttpBuilder("Mine/setUserInfo")
                        .isConnected(context)
                        .params("user_id",user_id)
                        .params("token", token)
                        .params("real_name",real_name)
                        .params("id_card", id_card)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try{
                                    JSONObject jsonObject = new JSONObject(model);
                                    // The server's msg is toasted whatever the code. Code 0 also
                                    // puts it in the error line, and any other code reloads the
                                    // profile so the lock state and stored values are refreshed.
                                    Utils.shortToastShow(context,jsonObject.getString("msg"));
                                    if(jsonObject.getInt("code") == 0)
                                    {
                                        mine_info_error_tv.setText(jsonObject.getString("msg"));
                                    }else {
                                        initData();
                                    }
                                }catch (Exception  e){
                                    // Reached when the reply is not JSON or lacks msg or code.
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        }) .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        // Save failures are only logged; the user sees no message from this
                        // callback.
                        for(int i=0;i<error.length;i++)
                        {
                            Log.e("==error==",error[i].toString());
                        }

                    }
                }).post();
            }
        }
    }

    /**
     * Takes the freshly loaded lock flag. With 0, each input gets a watcher that reruns checkInput
     * on every keystroke, so the error line tracks the current text. With any other value, the
     * stored name and ID card are shown and both fields are made read-only.
     */
    private void initView(int is_lock)
    {
        if(is_lock==0)
        {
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
        }else {
            mine_info_name_et.setEnabled(false);
            mine_info_name_et.setText(name);
            mine_info_id_et.setEnabled(false);
            mine_info_id_et.setText(id_card);
        }
    }
    private void initData() {
        Utils.showProgressDialog(context);
        // Defaults to "0" when no user id is stored, whereas the save request falls back to an
        // empty string.
        String user_id = sharedPreferences.getString("USER_ID","0");
        new HttpBuilder("Mine/getUserInfo")
                .isConnected(context)
                .params("user_id",user_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        MineInfo mineInfo = gson.fromJson(model,MineInfo.class);
                        // Only code 1 updates the fields and views. Any other code keeps the
                        // earlier values and toasts the server message.
                        if(mineInfo.getCode() == 1)
                        {
                            id_card = mineInfo.getData().getId_card();
                            name = mineInfo.getData().getReal_name();
                            is_lock = mineInfo.getData().getIs_lock();
                            initView(mineInfo.getData().getIs_lock());

                        }else {
                            Utils.shortToastShow(context,mineInfo.getMsg());
                        }
                        // The progress dialog is closed here, after a response has been
                        // parsed, and in the error callback.
                        Utils.closeDialog();
                    }
                }) .error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }

    /**
     * Returns false and sets a message when the name is empty or the ID card is not exactly 18
     * characters; otherwise it clears the message. Example: name "A" with "11010519491231002X" (18
     * characters) passes, while the same name with 17 characters shows the ID card message. Only
     * the length is checked, not which characters are used.
     */
    private Boolean checkInput()
    {
        Boolean result = true;
        String real_name = mine_info_name_et.getText().toString();
        String idCard = mine_info_id_et.getText().toString();
        // The name check comes first, so when both fields are wrong only the name message is
        // shown.
        if(real_name.equals(""))
        {
            result = false;
            mine_info_error_tv.setText("请输入姓名");
        }else if(idCard.length()!=18){
            result = false;
            mine_info_error_tv.setText("请检查身份证号码");
        }else {
            mine_info_error_tv.setText("");
        }

        return result;
    }

}
