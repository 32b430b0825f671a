/*
 * Lists the user's courses and opens the chosen one. initData posts the stored user id and token
 * and fills the list view from the reply. A tap on an item either opens the lesson detail screen
 * at once or, for a live course, first asks the server for the room. That reply sends the user to
 * the login screen, the detail screen, or into doLiveLogin, which signs in to the live room and
 * opens the player. The progress dialog opened at the tap is closed by whichever branch ends the
 * flow.
 */
package com.evrozo.ftjt.xinhe.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bokecc.livemodule.live.DWLiveCoreHandler;
import com.bokecc.livemodule.login.LoginStatusListener;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.adapter.LessonAdapter;
import com.evrozo.ftjt.xinhe.model.LessonInfo;
import com.evrozo.ftjt.xinhe.model.LessonTwoInfo;
import com.evrozo.ftjt.xinhe.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {

    private ListView my_question_list_view;
    /**
     * Null until initData succeeds; taps are possible only after the adapter is set, so the click
     * handler can rely on it.
     */
    private List<LessonTwoInfo> list;
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_question);
        database = context.getSharedPreferences("USER_INFO",MODE_PRIVATE);

        my_question_list_view = (ListView) findViewById(R.id.my_question_list_view);

        initData();

        setTitle("我的课程");

        //点击某一项进入详情页面
        my_question_list_view.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                Utils.showProgressDialog(context);
                // The defaults are the key names themselves, so a missing entry is sent as that
                // literal text.
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                String user_id = database.getString("USER_ID", "USER_ID");
                String user_name = database.getString("NICKNAME", "NICKNAME");

                // getIs_live is compared as a string; only "1" takes the server round trip.
                if (list.get(i).getIs_live().equals("1")){
                    // A copy of the position that the response callback reads after onItemClick
                    // has returned.
                    final int lesson_i = i;
                    new HttpBuilder( "lesson/getStatic" )
                            .isConnected( context )
                            .params( "lesson_id",String.valueOf( list.get( i ).getId()) )
                            .params( "user_id",user_id )
                            .params( "token",token )
                            .success( new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e( "==model==",model );
                                    try {
                                        JSONObject jsonObject = new JSONObject( model );
                                        String code = jsonObject.getString( "code" );
                                        Log.e( "==code==",code );
                                        // Code "0" sends the user to sign in again, and no other
                                        // branch is tried.
                                        if (code.equals( "0" )){
                                            Utils.closeDialog();
                                            Intent intent = new Intent( context, MobileLoginActivity.class );
                                            startActivity( intent );
                                        }else if ( jsonObject.getString( "msg" ).equals( "0" )){
                                            Utils.closeDialog();
                                            Intent intent = new Intent(  );
                                            intent.setClass( context, LessonDetailsTwoActivity.class );
                                            intent.putExtra("Id", list.get(lesson_i).getId());
                                            context.startActivity( intent );
                                        }else {

                                            // Otherwise data must carry tf_id and room_id; a
                                            // missing field lands in the catch below, which closes
                                            // the dialog and shows an error.
                                            JSONObject data = new JSONObject( jsonObject.getString( "data" ) );

                                            String tf_id = data.getString( "tf_id" );
                                            String room_id = data.getString( "room_id" );

                                            // The dialog stays open here, and the login callbacks
                                            // in doLiveLogin close it.
                                            doLiveLogin( tf_id,room_id,user_id,token,user_name );
                                        }
                                    }catch (Exception e){
                                        Utils.closeDialog();
                                        Utils.shortToastShow( context, "网络访问错误" );
                                        Log.e("==",""+e.getMessage());
                                    }
                                }
                            } )
                            .error( new Error() {
                                @Override
                                public void Error(Object... values) {
                                    Utils.closeDialog();
                                    Utils.shortToastShow( context, "网络访问错误" );
                                }
                            } )
                            .post();
                }else {
                    // Non-live courses need no server call, so the dialog opened above is closed
                    // at once.
                    Utils.closeDialog();
                    Intent intent = new Intent(  );
                    intent.setClass( context, LessonDetailsTwoActivity.class );
                    intent.putExtra("Id", list.get(i).getId());
                    context.startActivity( intent );
                }
            }
        } );

    }

    private void initData(){

        String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
        String user_id = database.getString("USER_ID", "USER_ID");
        // The result is discarded; this read has no effect.
        database.getString("NICKNAME", "NICKNAME");

        new HttpBuilder( "lesson/getMyLesson")
                .params( "user_id",user_id )
                .params( "token",token )
                .params("school_id", "60")
                .success( new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();

                        LessonInfo lessonInfo = gson.fromJson( model,LessonInfo.class );
                        // The code is compared as a string. Any value but "1", and any network
                        // error, leaves the list empty with no message.
                        if(lessonInfo.getCode().equals("1")){
                            list = lessonInfo.getData();
                            for (int t=0;t<list.size();t++){
                                // Each picture path gets a leading slash, for example "img/a.png"
                                // becomes "/img/a.png", before the adapter sees it.
                                list.get( t ).setPic( "/"+list.get( t ).getPic() );
                                Log.e( "==isLice==",list.get( t ).getIs_live() );
                            }
                            LessonAdapter lessonAdapter = new LessonAdapter( context,list );
                            my_question_list_view.setAdapter( lessonAdapter );
                        }

                    }
                } )
                .error( new Error() {
                    @Override
                    public void Error(Object... values) {

                    }
                } )
                .post();
    }

    //直播登录
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {

        // The listener may not be registered; when it is, it hears that a login is starting.
        LoginStatusListener loginStatuslistener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatuslistener != null) {
            loginStatuslistener.onStartLogin();
        }

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // The room's user id is tf_id from the server, while the app's own user id travels as the
        // custom UA value.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);

        // The listener and login data must be set before startLogin, which reads them.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // Only a non-null templateInfo opens the player. A null one, like onException,
                // closes the dialog with an error.
                if (templateInfo != null) {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass( context, LivePlayActivity.class );
                    startActivity( intent );
                    Log.e( "===login===",templateInfo.getType() );
                } else {
                    Utils.closeDialog();
                    Utils.shortToastShow(context, "网络访问错误");
                }
            }

            @Override
            public void onException(DWLiveException e) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
                Log.e("DWLive Login Failed", ""+e.getMessage());
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();

    }

}
