/*
 * Shows and edits the user's real name and 18-character ID number. onCreate binds the views and
 * calls initData. initData posts Mine/getUserInfo with the stored USER_ID, copies the reply into
 * the name, id_card and is_lock fields, and passes is_lock to initView, which either attaches live
 * validation or locks the fields. A tap on the right-hand button runs onRight: when is_lock is 1
 * it only closes the screen. Otherwise it validates with checkInput and posts Mine/setUserInfo,
 * reloading through initData when the reply's code is not 0.
 */
package com.evrozo.ftjt.test.activity;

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
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.model.MineInfo;
import com.evrozo.ftjt.test.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {
    /**
     * Bound in onCreate before initData is called, because both the request callbacks and
     * checkInput write into these views.
     */
    EditText mine_info_id_et, mine_info_name_et;
    TextView mine_info_error_tv;
    Button rightButton;
    Context context;
    SharedPreferences sharedPreferences;
    /**
     * Copies of the last getUserInfo reply. is_lock is an int, so it stays 0 until that reply
     * arrives, and a tap on the right button before then goes through validation instead of
     * closing the screen.
     */
    String id_card, name;
    int is_lock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        context = this;
        // The same USER_INFO file the login and course screens use. ACCESS_TOKEN and USER_ID are
        // read from it again for each request rather than kept in fields.
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        mine_info_id_et = (EditText) findViewById(R.id.mine_info_id_et);
        mine_info_name_et = (EditText) findViewById(R.id.mine_info_name_et);
        mine_info_error_tv = (TextView) findViewById(R.id.mine_info_error_tv);
        rightButton = this.setRight("完成");

        // Runs only after every view is bound, since the reply handler writes into the fields and
        // the error line.
        initData();
    }

    @Override
    public void onRight(View v) {
        super.onRight(v);
        final String name = mine_info_name_et.getText().toString();
        final String id_card = mine_info_id_et.getText().toString();
        // A locked profile cannot be edited, so the button closes the screen without validating or
        // sending anything. This check has to come before checkInput, or a locked screen would
        // still post setUserInfo.
        if (is_lock == 1) {
            this.finish();
            return;
        }
        // checkInput both returns the verdict and writes the reason into mine_info_error_tv. A
        // failed check leaves its message on screen and sends no request.
        if (checkInput()) {
            // Missing keys fall back to empty strings, which are sent as they are.
            String access_token = sharedPreferences.getString("ACCESS_TOKEN", "");
            String user_id = sharedPreferences.getString("USER_ID", "");

            new HttpBuilder("Mine/setUserInfo")
                    .isConnected(context)
                    .params("user_id", user_id)
                    .params("token", access_token)
                    .params("real_name", name)
                    .params("id_card", id_card)
                    .success(new Success() {
                        @Override
                        public void Success(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                Utils.shortToastShow(context, jsonObject.getString("msg"));
                                // Code 0 is treated as a rejection: msg is shown twice, as a toast
                                // and in the error line, and the typed values stay as they are.
                                // Any other code reloads the profile, which locks the fields if
                                // the server now reports a non-zero is_lock.
                                if (jsonObject.getInt("code") == 0) {
                                    mine_info_error_tv.setText(jsonObject.getString("msg"));
                                    return;
                                } else {
                                    initData();
                                }
                            } catch (Exception e) {
                                // Reached when the reply is not JSON or lacks msg or code.
                                Utils.shortToastShow(context, "网络访问错误");
                            }
                        }
                    })
                    .error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... error) {
                            // Failures are only logged, so the user sees no message and can tap
                            // again.
                            for (int i = 0; i < error.length; i++) {
                                Log.e("==error==", error[i].toString());
                            }
                        }
                    })
                    .post();
        }
    }

    /**
     * is_lock is the value the server reports. 0 attaches live validation to both fields; any other
     * value disables them and shows the stored name and id_card.
     */
    private void initView(final int is_lock) {
        if (is_lock == 0) {
            mine_info_id_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Validating on every keystroke keeps the error line current. The returned
                    // verdict is not used here.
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
        // The dialog is closed by both the success and the error callback below.
        Utils.showProgressDialog(context);
        // Unlike onRight, a missing USER_ID falls back to "0" here, and no token is sent.
        String user_id = sharedPreferences.getString("USER_ID", "0");
        new HttpBuilder("Mine/getUserInfo")
                .isConnected(context)
                .params("user_id", user_id)
                .success(new Success() {
                    @Override
                    public void Success(String data) {
                        // Gson maps the reply onto MineInfo. Here code 1 means success, whereas
                        // setUserInfo above singles out code 0 as the failure.
                        MineInfo mineInfo = new Gson().fromJson(data, MineInfo.class);
                        if (mineInfo.getCode() == 1) {
                            id_card = mineInfo.getData().getId_card();
                            name = mineInfo.getData().getReal_name();
                            // The fields are set before initView runs, so a later onRight sees the
                            // new lock state, and initView's locked branch shows these values.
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
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                })
                .post();
    }

    /**
     * Checks the name first and then the ID length, stopping at the first failure so only one
     * message shows. For example, an empty name with a 17-character ID reports only the name. Any
     * non-empty name with exactly 18 characters of any kind passes and clears the message.
     */
    private Boolean checkInput() {
        final String name = mine_info_name_et.getText().toString();
        final String id_card = mine_info_id_et.getText().toString();
        if (name.equals("")) {
            mine_info_error_tv.setText("请输入姓名");
            return false;
        }
        if (id_card.length() != 18) {
            mine_info_error_tv.setText("请检查身份证号码");
            return false;
        }
        mine_info_error_tv.setText("");
        return true;
    }
}
