/*
 * Shows the signed-in user's real name and 18-character ID number and lets them submit new values.
 * onCreate binds the views, adds a right title button and calls initData. initData posts the
 * stored USER_ID to Mine/getUserInfo and, on code 1, caches id_card, name and is_lock before
 * calling initView. initView either disables both fields and fills them from that cache (locked)
 * or attaches watchers that re-run checkInput on each keystroke (unlocked). onRight sends the
 * typed values to Mine/setUserInfo with the stored token, and reloads through initData when the
 * reply's code is not 0.
 */
package com.evrozo.ftjt.qcbc.activity;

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
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.model.MineInfo;
import com.evrozo.ftjt.qcbc.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {


    EditText mine_info_id_et;
    EditText mine_info_name_et;

    Context context;
    SharedPreferences sharedPreferences;

    TextView mine_info_error_tv;

    Button rightButton;
    /**
     * Cached from the last getUserInfo reply; initView writes these into the fields only in the
     * locked case.
     */
    String id_card;
    String name;
    /**
     * A value of 1 is treated as locked. It stays at the int default 0 until initData's first
     * successful reply, so a right-button tap before then goes through validation and submission,
     * not finish().
     */
    int is_lock;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        context = this;
        sharedPreferences = getSharedPreferences("USER_INFO", 0);

        mine_info_id_et = findViewById(R.id.mine_info_id_et);
        mine_info_name_et = findViewById(R.id.mine_info_name_et);
        mine_info_error_tv = findViewById(R.id.mine_info_error_tv);

        rightButton = setRight("完成");

        initData();
    }

    @Override
    public void onRight(View rightButton) {
        super.onRight(rightButton);
        // The local id_card shadows the cached field, so the typed value is sent, not the one last
        // loaded from the server.
        final String real_name = mine_info_name_et.getText().toString();
        final String id_card = mine_info_id_et.getText().toString();
        Log.e("==is_lock",""+is_lock);
        // A locked profile can't be edited, so the button just closes the screen without a
        // request.
        if (is_lock == 1) {
            finish();
        } else{
            // checkInput also writes its error text to mine_info_error_tv, so an invalid entry
            // gets a message and sends no request.
            if (checkInput()) {
                // Missing keys fall back to empty strings here, unlike initData, which defaults
                // USER_ID to "0".
                String access_token = sharedPreferences.getString("ACCESS_TOKEN", "");
                String user_id = sharedPreferences.getString("USER_ID", "");
                //请求网络
               new HttpBuilder("Mine/setUserInfo")
                       .isConnected(context)
                        .params("user_id",user_id)
                        .params("token",access_token)
                        .params("real_name",real_name)
                        .params("id_card",id_card)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    Utils.shortToastShow(context, jsonObject.getString("msg"));
                                    // Code 0 is shown twice: as the toast above and in the error
                                    // line. Any other code reloads from the server, and that
                                    // reload can come back locked and disable the fields.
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
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... errorInfo) {
                                for (int i = 0; i < errorInfo.length; i++) {
                                    Log.e("==error==", errorInfo[i].toString());
                                }
                            }
                        })
                        .post();
            }
        }
    }

    /**
     * Only 0 attaches live validation; any other value is handled as locked. It is called from
     * initData after each successful load.
     */
    private void initView(int is_lock) {
        if (is_lock == 0) {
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

    private void initData() {
        //请求网络
        Utils.showProgressDialog(context);
        // Defaults to "0" when no user id is stored.
        String user_id = sharedPreferences.getString("USER_ID", "0");
        new HttpBuilder("Mine/getUserInfo")
                .isConnected(context)
                .params("user_id",user_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson =new Gson();
                        MineInfo mineInfo = gson.fromJson(model, MineInfo.class);
                        // Only code 1 reads the data block. The dialog opened above is closed
                        // after either branch.
                        if (mineInfo.getCode() == 1) {
                            id_card = mineInfo.getData().getId_card();
                            name = mineInfo.getData().getReal_name();
                            // Cached because onRight reads it later, while initView receives the
                            // same value directly.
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
                    public void Error(Object... errorInfo) {
                        // Closes the dialog opened at the start of initData, as the success path
                        // does.
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }

    /**
     * Validates in order and stops at the first failure, setting the matching message, or clears
     * the message when both checks pass. Only the ID's length is checked: a 17-character entry
     * fails, and any 18 characters pass, digits or not. Any non-empty name passes.
     */
    private Boolean checkInput() {
        String real_name = mine_info_name_et.getText().toString();
        String id_card = mine_info_id_et.getText().toString();
        Boolean resultBoolean;
        if (real_name.equals("")) {
            mine_info_error_tv.setText("请输入姓名");
            resultBoolean = false;
        } else if (id_card.length() != 18) {
            mine_info_error_tv.setText("请检查身份证号码");
            resultBoolean = false;
        }
        else {
            mine_info_error_tv.setText("");
            resultBoolean = true;
        }
        return resultBoolean;
    }
}
