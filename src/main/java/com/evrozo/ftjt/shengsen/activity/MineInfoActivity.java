/*
 * Loads the user's real name and ID card number from the Mine/getUserInfo endpoint and, when the
 * record is not locked, lets the user edit them and submit them to Mine/setUserInfo. onCreate
 * binds the views and calls initData. The initData success callback stores id_card, name and
 * is_lock in fields and passes is_lock to initView. initView either attaches validation watchers
 * or fills in and disables both fields. onRight reads is_lock to choose between closing the screen
 * and submitting, and checkInput serves both the live watchers and the submit path.
 */
package com.evrozo.ftjt.shengsen.activity;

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
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.model.MineInfo;
import com.evrozo.ftjt.shengsen.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {
  EditText mine_info_name_et,mine_info_id_et;
  TextView mine_info_error_tv;
  Context context;
  Button rightButton;
  String id_card,name;
  SharedPreferences sharedPreferences;
  /**
   * Stays 0 until a getUserInfo response with code 1 arrives, so a tap on the right button before
   * then takes the submit path, not the close path.
   */
  int is_lock;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mine_info);
    context=this;
    sharedPreferences =getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
    mine_info_id_et=(EditText)findViewById(R.id.mine_info_id_et);
    mine_info_name_et=(EditText)findViewById(R.id.mine_info_name_et);
    mine_info_error_tv=(TextView)findViewById(R.id.mine_info_error_tv);
    // The returned button is kept in rightButton, and taps on it arrive in onRight.
    rightButton=setRight("完成");
    initData();
  }

  @Override
  public void onRight(View view) {
    super.onRight(view);
    String mine_info_name_string=mine_info_name_et.getText().toString();
    String mine_info_id_string=mine_info_id_et.getText().toString();
    Log.e("==is_lock",""+is_lock);
    // A locked record (is_lock 1) cannot be edited, so the button only closes the screen.
    // Otherwise checkInput must pass before anything is sent, and on failure it also writes the
    // reason into the error text.
    if (is_lock==1){
      finish();
    }

    else if (checkInput()){
      // A missing token or user id is sent as an empty string rather than blocking the request.
      String token =sharedPreferences.getString("ACCESS_TOKEN","");
      String user_id=sharedPreferences.getString("USER_ID","");
      new HttpBuilder("Mine/setUserInfo")
        .isConnected(context)
        .params("user_id",user_id)
        .params("token",token)
        .params("real_name",mine_info_name_string)
        .params("id_card",mine_info_id_string)
        .success(new Success() {
          @Override
          public void Success(String model) {
            try {
              JSONObject jsonObject=new JSONObject(model);
              Utils.shortToastShow(context,jsonObject.getString("msg"));
              // A code of 0 marks a rejected update, and its msg appears under the fields as well
              // as in the toast. Any other code reloads the user info, which disables the fields
              // if the record is now locked.
              if (jsonObject.getInt("code")==0){
               mine_info_error_tv.setText(jsonObject.getString("msg")); 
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
          public void Error(Object... values) {
            // Network errors are only logged here, and the user sees no message.
            for (int i=0;i<values.length;i++){
              Log.e("==error==",values[i].toString());
            }
          }
        })
        .post();
    }

  }

  private void initView(int is_lock) {
    // With is_lock 0 both fields stay editable, and every keystroke in either one revalidates
    // both, so the error text stays current.
    if (is_lock==0){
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
    }else {
      // Locked values are shown read-only from the fields that initData set.
      mine_info_name_et.setEnabled(false);
      mine_info_name_et.setText(name);
      mine_info_id_et.setEnabled(false);
      mine_info_id_et.setText(id_card);
    }

  }
  private void initData(){
    Utils.showProgressDialog(context);
     // Unlike onRight, a missing user id here falls back to "0".
     String user_id=sharedPreferences.getString("USER_ID","0");
    new HttpBuilder("Mine/getUserInfo")
      .isConnected(context)
      .params("user_id",user_id)
      .success(new Success() {
        @Override
        public void Success(String model) {
          Gson gson=new Gson();
          MineInfo mineInfo=gson.fromJson(model,MineInfo.class);
          // Only code 1 updates the stored fields and the views. The progress dialog is closed on
          // both branches and in the error callback.
          if (mineInfo.getCode()==1){
            id_card=mineInfo.getData().getId_card();
            name=mineInfo.getData().getReal_name();
            is_lock=mineInfo.getData().getIs_lock();
            initView(mineInfo.getData().getIs_lock());
          }else {
            Utils.shortToastShow(context,mineInfo.getMsg());
          }
          Utils.closeDialog();
        }
      })
      .error(new com.sunshine.retrofit.interfaces.Error() {
        @Override
        public void Error(Object... values) {
          Utils.closeDialog();
          Utils.shortToastShow(context, "网络访问错误");
        }
      })
      .post();
  }
  
  /**
   * Returns true only when the name is non-empty and the ID number is exactly 18 characters long.
   * The message for the first failing rule goes into the error text, and the text is cleared on
   * success. Example: name "A" with a 17-character ID gives false and the ID message.
   */
  private Boolean checkInput(){
    String mine_info_name_string=mine_info_name_et.getText().toString();
    String mine_info_id_string=mine_info_id_et.getText().toString();
    Boolean isRight;
    if (mine_info_name_string.equals("")){
      mine_info_error_tv.setText("请输入姓名");
      isRight=false;
    }else if (mine_info_id_string.length()!=18){
      mine_info_error_tv.setText("请检查身份证号码");
      isRight=false;
    }else {
      mine_info_error_tv.setText("");
      isRight=true;
    }
    return isRight;
  }
}
