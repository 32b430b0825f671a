/*
 * Shows the signed-in user's real name and ID card number, and lets the user submit them while the
 * record is unlocked. onCreate binds the views and opens the USER_INFO preferences, then calls
 * initData. initData fetches the record by USER_ID, stores id_card, name and is_lock, and passes
 * is_lock to initView. initView either attaches watchers that rerun checkInput on each keystroke
 * or disables both fields and fills them with the stored values. onRight, behind the right-bar
 * button, closes the screen when is_lock is 1; otherwise, once checkInput passes, it posts the
 * fields with the token and reloads through initData after a nonzero reply code.
 */
package com.evrozo.ftjt.ghjt.activity;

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
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.model.MineInfo;
import com.evrozo.ftjt.ghjt.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {
    EditText mine_info_id_et;
    EditText mine_info_name_et;
    TextView mine_info_error_tv;
    Context context;
    SharedPreferences sharedPreferences;
    String id_card;
    String name;
    /**
     * Lock flag from the last successful getUserInfo reply. It stays 0 until that reply arrives,
     * so onRight treats the record as editable before loading finishes.
     */
    int is_lock;
    Button rightButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        context = MineInfoActivity.this;
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        mine_info_id_et = (EditText) findViewById(R.id.mine_info_id_et);
        mine_info_name_et = (EditText) findViewById(R.id.mine_info_name_et);
        mine_info_error_tv = (TextView) findViewById(R.id.mine_info_error_tv);
        rightButton = setRight("完成");
        initData();
    }

    @Override
    public void onRight(View v) {
        super.onRight(v);
        String real_name = mine_info_name_et.getText().toString();
        String idCard = mine_info_id_et.getText().toString();
        Log.e("==is_lock", is_lock + "");
        // is_lock 1 means the details are read-only, so the button just closes the screen and
        // sends nothing.
        if (is_lock==1){
            finish();
        }
        else if (checkInput()) {
            // Missing preferences fall back to empty strings for the token and user id, and the
            // request is still sent with them.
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
                                // Reply code 0 is treated as a rejection, and its msg, already
                                // toasted, is also kept under the form. Any other code reloads the
                                // record, which can switch the form to its locked state.
                                if (jsonObject.getInt("code") == 0) {
                                    mine_info_error_tv.setText(jsonObject.getString("msg"));
                                } else {
                                    initData();
                                }
                            } catch (Exception e) {
                                // A reply that is not JSON, or that lacks msg or code, ends here
                                // and only shows a generic network error toast.
                                Utils.shortToastShow(context, "网络访问错误");
                            }
                        }
                    }).error(new com.sunshine.retrofit.interfaces.Error() {
                @Override
                public void Error(Object... values) {
                    // Transport errors are only logged, one line per value. The user sees nothing
                    // and the form keeps its current text.
                    for (int i = 0; i < values.length; i++) {
                        Log.e("==error==", values[i].toString());
                    }
                }
            }).post();
        }
    }

    /**
     * is_lock 0 makes the form editable with live validation. Any other value locks both fields
     * and shows name and id_card, which initData must have set before this call.
     */
    private void initView(int is_lock) {
        if (is_lock == 0) {
            mine_info_id_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on each change so the message under the form always reflects the
                    // current input of both fields.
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
        // The dialog opened here is closed in both the success and the error callbacks below.
        Utils.showProgressDialog(context);
        // Falls back to user id "0" when no USER_ID is stored.
        String user_id = sharedPreferences.getString("USER_ID", "0");
        new HttpBuilder("Mine/getUserInfo")
                .isConnected(context)
                .params("user_id", user_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        // Gson maps the whole reply onto MineInfo. Here code 1 means success,
                        // unlike the setUserInfo reply, where only code 0 is handled as failure.
                        MineInfo mineInfo = gson.fromJson(model, MineInfo.class);
                        if (mineInfo.getCode() == 1) {
                            id_card = mineInfo.getData().getId_card();
                            name = mineInfo.getData().getReal_name();
                            // These fields are stored before initView runs because its locked
                            // branch reads name and id_card.
                            is_lock = mineInfo.getData().getIs_lock();
                            initView(mineInfo.getData().getIs_lock());
                        } else {
                            Utils.shortToastShow(context, mineInfo.getMsg());
                        }
                        Utils.closeDialog();
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
            }
        }).post();
    }

    /**
     * Checks the name first and then the ID length, and reports only the first failure. Example:
     * name "A" with a 17-character ID shows the ID message and returns false, while an empty name
     * shows the name message whatever the ID is. Only the length is tested, so any 18 characters
     * pass.
     */
    private Boolean checkInput() {
        String real_name = mine_info_name_et.getText().toString();
        String idCard = mine_info_id_et.getText().toString();
        Boolean res;
        if (real_name.equals("")) {
            mine_info_error_tv.setText("请输入姓名");
            res = false;
        } else if (idCard.length() != 18) {
            mine_info_error_tv.setText("请检查身份证号码");
            res = false;
        } else {
            mine_info_error_tv.setText("");
            res = true;
        }
        return res;
    }
}
