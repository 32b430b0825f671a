/*
 * Shows and edits the signed-in user's real name and ID number, keyed by the user id and token
 * kept in the USER_INFO preferences. onCreate binds the views and calls initData, which loads the
 * record and hands its lock flag to initView. initView either wires live validation or fills and
 * disables both fields. The right-hand button runs onRight, which closes the screen for a locked
 * record and otherwise validates with checkInput and posts the values. The fields name, id_card
 * and is_lock carry the loaded record between these steps.
 */
package com.evrozo.ftjt.xinhe.activity;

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
import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.model.MineInfo;
import com.evrozo.ftjt.xinhe.util.Utils;

import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity {

    Context context;
    EditText mine_info_id_et,mine_info_name_et;
    TextView mine_info_error_tv;
    SharedPreferences sharedPreferences;
    /**
     * Values from the last successful load; initView copies them into the fields only when the
     * record is locked.
     */
    String name,id_card;
    /**
     * Stays 0 until initData gets a reply with code 1, so a tap before then goes through
     * validation and posting.
     */
    int is_lock;
    Button rightButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(  R.layout.activity_mine_info);
        context = this;
        // Same preferences file the login screens read, holding USER_ID and ACCESS_TOKEN.
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);

        mine_info_id_et = (EditText) findViewById(R.id.mine_info_id_et);
        mine_info_name_et = (EditText) findViewById(R.id.mine_info_name_et);
        mine_info_error_tv = (TextView) findViewById(R.id.mine_info_error_tv);
        // The button returned here is kept, but presses arrive through the onRight override below.
        rightButton = setRight( "完成" );

        // Views must be bound first, because the success callback writes to them through initView.
        initData();
    }

    @Override
    public void onRight(View view) {
        super.onRight(view);
        String real_name = mine_info_name_et.getText().toString();
        String idCard = mine_info_id_et.getText().toString();

        Log.e( "==is_lock",is_lock+"" );
        // A locked record cannot be changed, so the button only closes the screen.
        if (is_lock == 1){
            finish();
            return;
        }

        // Nothing is posted while a field fails validation; checkInput has already shown the
        // reason.
        if (checkInput()){
            String token = sharedPreferences.getString( "ACCESS_TOKEN","" );
            String user_id = sharedPreferences.getString( "USER_ID","" );

            new HttpBuilder( "Mine/setUserInfo" )
                    .isConnected( context )
                    .params( "user_id",user_id )
                    .params( "token",token )
                    .params( "real_name",real_name )
                    .params( "id_card",idCard )
                    .success( new Success() {
                        @Override
                        public void Success(String model) {
                            try {
                                JSONObject jsonObject = new JSONObject( model );
                                Utils.shortToastShow( context,jsonObject.getString( "msg" ) );
                                // Code 0 means the save was refused, and msg is shown under the
                                // form as well as in the toast.
                                if (jsonObject.getInt( "code" )==0){
                                    mine_info_error_tv.setText( jsonObject.getString( "msg" ) );
                                }else {
                                    // Any other code re-reads the record, so a saved record that
                                    // is now locked gets disabled fields.
                                    initData();
                                }
                            }catch (Exception e){
                                // Covers a body that is not JSON or that lacks msg or code.
                                Utils.shortToastShow(context, "网络访问错误");
                            }

                        }
                    } )
                    .error( new Error() {
                        @Override
                        public void Error(Object... values) {
                            // Failures are only logged, so the user sees no message for them.
                            for (int i = 0; i< values.length; i++) {
                                Log.e( "==error==",values[i].toString() );
                            }
                        }
                    } )
                    .post();
        }
    }

    /**
     * With is_lock 0, both watchers call checkInput on every keystroke, keeping the error line
     * current. Any other value shows the stored values and disables editing.
     */
    private void initView( int is_lock){

        if (is_lock == 0){
            mine_info_id_et.addTextChangedListener( new TextWatcher() {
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

            mine_info_name_et.addTextChangedListener( new TextWatcher() {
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
            mine_info_name_et.setEnabled( false );
            mine_info_name_et.setText( name );
            mine_info_id_et.setEnabled( false );
            mine_info_id_et.setText( id_card );

        }
    }

    private void initData( ){

        Utils.showProgressDialog( context );

        // The fallback "0" is sent when no user id has been stored.
        String user_id = sharedPreferences.getString( "USER_ID","0" );

        new HttpBuilder( "Mine/getUserInfo")
                .isConnected( context )
                .params( "user_id",user_id )
                .success( new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        MineInfo mineInfo = gson.fromJson( model,MineInfo.class );
                        // Only code 1 updates the stored fields and the views; any other code
                        // shows msg and changes nothing.
                        if (mineInfo.getCode()==1){
                            id_card = mineInfo.getData().getId_card();
                            name = mineInfo.getData().getReal_name();
                            is_lock = mineInfo.getData().getIs_lock();
                            initView( mineInfo.getData().getIs_lock() );
                        }else {
                            Utils.shortToastShow( context,mineInfo.getMsg() );
                        }
                        // Closed in both branches, so the progress dialog opened above never stays
                        // up after a reply.
                        Utils.closeDialog();
                    }
                } )
                .error( new Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        Utils.shortToastShow( context, "网络访问错误" );
                    }
                } )
                .post();
    }

    /**
     * Checks the name first and the ID second, so only one message shows at a time. Example: a
     * name "A" with the 17-character ID "11010519491231002" gives "请检查身份证号码"; one more character
     * makes it pass and clears the message.
     */
    private Boolean checkInput(){
        String real_name = mine_info_name_et.getText().toString();
        String idCard = mine_info_id_et.getText().toString();
        Boolean flag;
        // A name of only spaces is not empty and passes.
        if (real_name.equals( "" )){
            mine_info_error_tv.setText( "请输入姓名" );
            flag = false;
        }else if (idCard.length() !=  18 ){
            mine_info_error_tv.setText( "请检查身份证号码" );
            flag = false;
        }else {
            mine_info_error_tv.setText( "" );
            flag = true;
        }

        return flag;
    }

}
