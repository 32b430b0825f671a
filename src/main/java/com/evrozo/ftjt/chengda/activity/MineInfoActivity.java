/*
 * Shows the user's real name and ID card number and lets the user save them until the server locks
 * them. onCreate finds the views, adds a "完成" right button and calls initData. initData posts
 * Mine/getUserInfo; on code 1 it stores id_card, name and is_lock in fields and hands is_lock to
 * initView. initView either attaches watchers that run checkInput on every keystroke, or disables
 * both inputs and fills them with the stored values. onRight reads is_lock: 1 closes the screen,
 * and otherwise a passing checkInput posts Mine/setUserInfo, whose nonzero reply reloads the
 * profile through initData.
 */
package com.evrozo.ftjt.chengda.activity;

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
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.model.MineInfo;
import com.evrozo.ftjt.chengda.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {

    Context context;
    SharedPreferences sharedPreferences;
    EditText mine_info_name_et;
    EditText mine_info_id_et;
    TextView mine_info_error_tv;
    /**
     * Copied from the last getUserInfo reply; it stays 0 until that reply arrives, so a tap on 完成
     * before then takes the save path.
     */
    int is_lock;
    /**
     * id_card and name keep the server's values and are written into the inputs only when the
     * profile is locked.
     */
    String id_card;
    String name;
    Button rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        this.context = this;

        // 用户信息本地存储
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        // 控件
        mine_info_id_et = (EditText)findViewById(R.id.mine_info_id_et);
        mine_info_name_et = (EditText)findViewById(R.id.mine_info_name_et);
        mine_info_error_tv = (TextView)findViewById(R.id.mine_info_error_tv);

        // 右按钮
        rightButton = setRight("完成");

        // 请求用户信息
        initData();
    }

    @Override
    public void onRight(View view) {
        super.onRight(view);

        String real_name = mine_info_name_et.getText().toString();
        String idCard = mine_info_id_et.getText().toString();

        Log.e("==is_lock", is_lock+"");

        // A locked profile (1) is not resent; 完成 just closes the screen.
        if (is_lock == 1) {
            MineInfoActivity.this.finish();
        } else {
            // checkInput also writes the reason into the error text, so a rejected tap shows why
            // without a request.
            if (checkInput()) {
                // These defaults are empty strings, unlike the "0" default that initData uses for
                // USER_ID.
                String token = sharedPreferences.getString("ACCESS_TOKEN", "");
                String user_id = sharedPreferences.getString("USER_ID", "");

                new HttpBuilder("Mine/setUserInfo")
                        .isConnected(context)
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
                                    int code = jsonObject.getInt("code");

                                    // Code 0 is a refusal: its msg appears both as the toast above
                                    // and in the error text. Any other code reloads the profile,
                                    // so a server-set is_lock disables the inputs.
                                    if (code == 0) {
                                        mine_info_error_tv.setText(jsonObject.getString("msg"));
                                    } else {
                                        initData();
                                    }
                                } catch (Exception e) {
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... errors) {
                                // Request failures are only logged, with no message to the user.
                                for (int i = 0; i < errors.length; i++) {
                                    Log.e("==error==", errors[i].toString());
                                }

                            }
                        })
                        .post();
            }
        }
    }

    /**
     * Only 0 keeps the inputs editable with live validation. Any other value, not just 1, disables
     * both inputs and shows the stored name and ID.
     */
    private void initView(int is_lock) {

        if (is_lock == 0) {
            mine_info_id_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // 实时验证输入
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
                    // 实时验证输入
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
     * The progress dialog opened here is closed in the success and error callbacks. A stored
     * USER_ID is needed, otherwise "0" is sent.
     */
    private void initData() {

        // 进度对话框
        Utils.showProgressDialog(context);

        // 获取用户信息
        String user_id = sharedPreferences.getString("USER_ID", "0");

        new HttpBuilder("Mine/getUserInfo")
                .isConnected(context)
                .params("user_id", user_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Gson gson = new Gson();
                        MineInfo mineInfo = gson.fromJson(model, MineInfo.class);

                        // Only code 1 updates the fields and view; any other code toasts the
                        // server msg and leaves the inputs as they were. In both cases the dialog
                        // is closed below.
                        if (mineInfo.getCode() == 1) {
                            id_card = mineInfo.getData().getId_card();
                            name = mineInfo.getData().getReal_name();
                            // Stored before initView runs, so onRight later sees the same lock
                            // state that chose the view.
                            is_lock = mineInfo.getData().getIs_lock();

                            initView(mineInfo.getData().getIs_lock());
                        } else {
                            Utils.shortToastShow(context, mineInfo.getMsg());
                        }

                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... errors) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }

    /**
     * Checks stop at the first failure: name first, then ID length. For example, name "张三" with a
     * 17-character ID shows "请检查身份证号码" and returns false. Only the length is compared, so any 18
     * characters pass.
     */
    private Boolean checkInput() {

        Boolean flag = true;

        String real_name = mine_info_name_et.getText().toString();
        String idCard = mine_info_id_et.getText().toString();

        if (real_name.equals("")) {
            mine_info_error_tv.setText("请输入姓名");
            flag = false;
        } else if (idCard.length() != 18) {
            mine_info_error_tv.setText("请检查身份证号码");
            flag = false;
        } else {
            // Clears the error text when both checks pass, so a message from an earlier keystroke
            // or from the server disappears.
            mine_info_error_tv.setText("");
        }

        return flag;
    }
}
