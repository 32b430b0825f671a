/*
 * Shows and edits the signed-in user's real name and ID card number. onCreate reads the USER_INFO
 * preferences and calls initData, which posts Mine/getUserInfo and passes the returned lock flag
 * to initView. When unlocked, both fields get watchers that rerun checkInput on every change. When
 * locked, the fields are disabled and filled from the reply. The right button (onRight) closes the
 * screen when locked; otherwise it validates with checkInput and posts Mine/setUserInfo, after
 * which a non-zero code reloads through initData. The fields is_lock, name and id_card carry the
 * server's answer between these callbacks.
 */
package com.evrozo.ftjt.senlei.activity;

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
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.model.MineInfo;
import com.evrozo.ftjt.senlei.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {
    EditText mine_info_name_et, mine_info_id_et;
    Button rightButton;
    Context context;
    TextView mine_info_error_tv;
    SharedPreferences sharedPreferences;
    /**
     * Set only from a getUserInfo reply, so until that reply arrives it stays 0 and onRight takes
     * the submit path.
     */
    int is_lock = 0;//是否有权修改资料
    /**
     * Hold the real name and ID card number from the last code 1 getUserInfo reply; initView
     * writes them into the fields only in the locked branch.
     */
    String name, id_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        context = this;
        sharedPreferences = getSharedPreferences("USER_INFO", context.MODE_PRIVATE);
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
        final String idCard = mine_info_id_et.getText().toString();
        Log.e("==is_lock", is_lock + "");
        // With the lock flag at 1 the fields are read-only, so the button only closes the screen
        // and nothing is sent.
        if(is_lock == 1){
            finish();
        }else {
            // checkInput also rewrites the error line, so a rejected tap shows why: an empty name,
            // or an ID that is not 18 characters long.
            if (checkInput()) {
                // Missing preferences fall back to empty strings here, while initData falls back
                // to "0" for the user id.
                final String token = sharedPreferences.getString("ACCESS_TOKEN", "");
                final String user_id = sharedPreferences.getString("USER_ID", "");
                // 网络请求
                new HttpBuilder("Mine/setUserInfo")
                        .isConnected(context)// 判断有无网络
                        .params("user_id", user_id)
                        .params("token", token)
                        .params("real_name", real_name)
                        .params("id_card", idCard)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    Utils.shortToastShow(context, jsonObject.getString("msg"));
                                    // Code 0 is the refusal case, and its msg is shown both as a
                                    // toast and in the error line. Any other code calls initData
                                    // again, so the screen reloads from the server and initView
                                    // runs with the new lock flag.
                                    if (jsonObject.getInt("code") == 0) {
                                        mine_info_error_tv.setText(jsonObject.getString("msg"));
                                    } else {
                                        initData();
                                    }
                                } catch (Exception e) {
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... value) {
                                // The error callback only logs each value, and the user sees
                                // nothing.
                                for (int i = 0; i < value.length; i++) {
                                    Log.e("==error==", value[i].toString());
                                }
                            }
                        })
                        .post();
            }
        }
    }

    /**
     * The parameter shadows the field of the same name; its only caller passes the value it has
     * just stored into that field.
     */
    private void initView(final int is_lock) {
        // Unlocked: each keystroke in either field reruns checkInput, so the error line follows
        // the current input. For example, typing the 18th ID character clears "请检查身份证号码" once the
        // name is non-empty.
        if (is_lock == 0) {
            //输入文本框监听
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
        } else {
            mine_info_name_et.setEnabled(false);
            mine_info_name_et.setText(name);
            mine_info_id_et.setEnabled(false);
            mine_info_id_et.setText(id_card);
        }
    }

    /**
     * The progress dialog is closed at the end of the success callback and in the error callback.
     */
    private void initData() {
        Utils.showProgressDialog(context);
        final String user_id = sharedPreferences.getString("USER_ID", "0");
        new HttpBuilder("Mine/getUserInfo")
                .isConnected(context)// 判断有无网络
                .params("user_id", user_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        MineInfo mineInfo = gson.fromJson(model, MineInfo.class);
                        // Only code 1 is handled as success; any other code shows its msg and
                        // leaves the fields and lock flag as they were.
                        if (mineInfo.getCode() == 1) {
                            id_card = mineInfo.getData().getId_card();
                            name = mineInfo.getData().getReal_name();
                            is_lock = mineInfo.getData().getIs_lock();
                            initView(mineInfo.getData().getIs_lock());
                        } else {
                            Utils.shortToastShow(context, mineInfo.getMsg());
                        }
                        Utils.closeDialog();
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... value) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }

    //文本框输入判断
    private Boolean checkInput() {
        Boolean is_check = true;
        String real_name = mine_info_name_et.getText().toString();
        String idCard = mine_info_id_et.getText().toString();
        // The name is checked first, so with both fields wrong only the name message appears.
        // Example: an empty name with a 10-character ID gives "请输入姓名", and a filled name with the
        // same ID gives "请检查身份证号码". Only the ID's length is checked, not its characters.
        if (real_name.equals("")) {
            mine_info_error_tv.setText("请输入姓名");
            is_check = false;
        } else if (idCard.length() != 18) {
            mine_info_error_tv.setText("请检查身份证号码");
            is_check = false;
        } else {
            mine_info_error_tv.setText("");
        }
        return is_check;
    }
}
