/*
 * Shows the user's real name and ID card number and lets the user edit and submit them while the
 * server reports the record as unlocked. initData fetches the record, stores id_card, name and
 * is_lock, and calls initView. initView either attaches validating text watchers (is_lock 0) or
 * fills and disables both fields. The right-hand "done" button closes the screen when the record
 * is locked; otherwise it validates the input and posts it. A successful save calls initData
 * again, so the form is rebuilt from what the server now holds.
 */
package com.evrozo.ftjt.xinzhiyu.activity;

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
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.model.MineInfo;
import com.evrozo.ftjt.xinzhiyu.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {

    Context context;
    EditText mine_info_id_et;
    EditText mine_info_name_et;
    TextView mine_info_error_tv;
    SharedPreferences sharedPreferences;
    Button rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        context = this;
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
        Log.e("==is_lock", "" + is_lock);
        // is_lock stays 0 until initData's reply arrives, so a tap before then takes the
        // validation path rather than closing.
        if (is_lock == 1) {
            finish();
        } else if (checkInput()) {
            // If there are no stored login values, the empty-string defaults are posted as user_id
            // and token.
            final String token = sharedPreferences.getString("ACCESS_TOKEN", "");
            final String user_id = sharedPreferences.getString("USER_ID", "");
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
                                // Code 0 means failure: the msg appears both in the toast above
                                // and in the error line. Any other code reloads the record so the
                                // fields and lock state match the server.
                                if (jsonObject.getInt("code") == 0)
                                    mine_info_error_tv.setText(jsonObject.getString("msg"));
                                else {
                                    initData();
                                }

                            } catch (Exception e) {
                                // This also catches a reply that is not JSON or lacks "msg" or
                                // "code".
                                Utils.shortToastShow(context, "网络访问错误");
                            }

                        }
                    })
                    .error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... objects) {
                            // Network errors are only logged; the user sees no message and the
                            // form keeps its contents.
                            for (int i = 0; i < objects.length; i++) {
                                Log.e("==error==", objects[i].toString());
                            }
                        }
                    })
                    .post();
        }
    }

    String id_card;
    String name;
    int is_lock;

    /**
     * With is_lock 0, each keystroke in either field reruns checkInput, so the error line follows
     * the input as it is typed. Any other value fills the fields with the stored server values and
     * disables both fields.
     */
    private void initView(int is_lock) {
        if (is_lock == 0) {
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
        } else {
            mine_info_name_et.setEnabled(false);
            mine_info_name_et.setText(name);
            mine_info_id_et.setEnabled(false);
            mine_info_id_et.setText(id_card);
        }

    }

    private void initData() {
        // The dialog is closed at the end of the success callback and in the error callback.
        Utils.showProgressDialog(context);
        // If no USER_ID is stored, "0" is sent.
        String user_id = sharedPreferences.getString("USER_ID", "0");
        new HttpBuilder("Mine/getUserInfo")
                .isConnected(context)
                .params("user_id", user_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        // Gson maps the whole reply into MineInfo; only code 1 is read as carrying
                        // a data object.
                        MineInfo mineInfo = gson.fromJson(model, MineInfo.class);
                        if (mineInfo.getCode() == 1) {
                            id_card = mineInfo.getData().getId_card();
                            name = mineInfo.getData().getReal_name();
                            is_lock = mineInfo.getData().getIs_lock();
                            initView(mineInfo.getData().getIs_lock());
                        } else
                            Utils.shortToastShow(context, mineInfo.getMsg());
                        // This runs on both branches, so the dialog closes whether the code was 1
                        // or not.
                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }


    /**
     * Returns true only when the name is non-empty and the ID text is exactly 18 characters long.
     * For example, a 17-character ID sets the ID message and returns false. The name is checked
     * first, so when both are wrong only the name message shows. Only the length of the ID is
     * checked, not its characters.
     */
    private Boolean checkInput() {
        String real_name = mine_info_name_et.getText().toString();
        String idCard = mine_info_id_et.getText().toString();
        Boolean result = true;
        if (real_name.equals("")) {
            mine_info_error_tv.setText("请输入姓名");
            result = false;
        } else if (idCard.length() != 18) {
            mine_info_error_tv.setText("请检查身份证号码");
            result = false;
        } else mine_info_error_tv.setText("");
        return result;
    }
}
