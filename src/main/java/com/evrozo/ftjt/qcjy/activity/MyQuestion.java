/*
 * Lists the user's lessons and opens the one tapped. initData posts lesson/getMyLesson and fills
 * the list field and the adapter, and the item listener reads that same list by position. A lesson
 * whose is_live is "1" is first checked with lesson/getStatic. Its reply picks one of three paths:
 * the mobile login screen, the lesson detail screen, or a live-room login through doLiveLogin that
 * opens LivePlayActivity. All other lessons go straight to the detail screen.
 */
package com.evrozo.ftjt.qcjy.activity;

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
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.adapter.LessonAdapter;
import com.evrozo.ftjt.qcjy.model.LessonInfo;
import com.evrozo.ftjt.qcjy.model.LessonTwoInfo;
import com.evrozo.ftjt.qcjy.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {

    private ListView my_question_list_view;
    /**
     * Null until a getMyLesson reply with code "1" arrives; the adapter and the click handler
     * share this instance.
     */
    private List<LessonTwoInfo> list ;
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        database = context.getSharedPreferences("USER_INFO" , MODE_PRIVATE);
        my_question_list_view = (ListView)findViewById(R.id.my_question_list_view);
        initData() ;
        setTitle("我的课程");
        my_question_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This dialog is closed once the tap is resolved; on the live path, in onLogin.
                Utils.showProgressDialog(context);
                // Missing keys fall back to the key names themselves, which are then sent as
                // parameters.
                final String token = database.getString("ACCESS_TOKEN" , "ACCESS_TOKEN") ;
                final String user_id = database.getString("USER_ID" , "USER_ID") ;
                final String user_name = database.getString("NICKNAME" , "NICKNAME") ;
                if( list.get(position).getIs_live().equals("1") ){
                    // Copied into a final local so the success callback can read the tapped
                    // position.
                    final int lesson_i = position ;
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id" , String.valueOf(list.get(position).getId()))
                            .params("user_id" , user_id)
                            .params("token" , token)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==",model);
                                    try{
                                        JSONObject jsonObject = new JSONObject(model) ;
                                        String code = jsonObject.getString("code") ;
                                        Log.e("==code==",code);
                                        // Code "0" sends the user to MobileLoginActivity instead
                                        // of opening the lesson.
                                        if( code.equals("0") ){
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context,MobileLoginActivity.class);
                                            startActivity(intent);
                                        }else{
                                            // With a non-zero code, msg "0" opens the detail page
                                            // the same way a non-live lesson does. Any other msg
                                            // means the reply carries a data object with tf_id and
                                            // room_id for the live room.
                                            if( jsonObject.getString("msg").equals("0") ){
                                                Utils.closeDialog();
                                                Intent intent = new Intent() ;
                                                intent.setClass(context ,LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id" , list.get(lesson_i).getId());
                                                context.startActivity(intent);
                                            }else{
                                                // data is read as text and parsed again; a missing
                                                // tf_id or room_id throws into the catch below,
                                                // which closes the dialog.
                                                JSONObject data = new JSONObject(jsonObject.getString("data")) ;
                                                String tf_id = data.getString("tf_id") ;
                                                String room_id = data.getString("room_id") ;
                                                doLiveLogin(tf_id , room_id ,user_id ,token, user_name);

                                            }
                                        }
                                    }catch (Exception e){
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==", "" + e.getMessage());
                                    }

                                }
                            }).error(new Error() {
                        @Override
                        public void Error(Object... args) {
                            Utils.closeDialog();
                            Utils.shortToastShow(context, "网络访问错误");
                        }
                    }).post();

                }else{
                    Utils.closeDialog();
                    Intent intent = new Intent() ;
                    intent.setClass(context ,LessonDetailsTwoActivity.class);
                    intent.putExtra("Id" , list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        final String token = database.getString("ACCESS_TOKEN" , "ACCESS_TOKEN") ;
        String user_id = database.getString("USER_ID" , "USER_ID") ;
        String user_name = database.getString("NICKNAME" , "NICKNAME") ;
        new HttpBuilder("lesson/getMyLesson")
                .params("user_id" , user_id)
                .params("token" , token)
                .params("school_id" , "34")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model ,LessonInfo.class);
                        // Only code "1" replaces the list and the adapter; any other code leaves
                        // the view as it was.
                        if( lessonInfo.getCode().equals("1") ){
                            list = lessonInfo.getData() ;
                            for( int i=0 ;i<list.size() ;i++ ){
                                // Each picture path gets a leading slash, e.g. "img/a.png" becomes
                                // "/img/a.png", before the adapter sees it.
                                list.get(i).setPic("/" + list.get(i).getPic()) ;
                                Log.e("==isLice==",list.get(i).getIs_live());
                            }
                            LessonAdapter lessonAdapter = new LessonAdapter(context , list) ;
                            my_question_list_view.setAdapter(lessonAdapter);
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... args) {

            }
        }).post();
    }

    private void doLiveLogin(String tf_id ,String room_id ,String user_id ,String token, String user_name) {
        // The live module's status listener, if one is registered, is told that a login has
        // started.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // The room user id is the tf_id from getStatic. The app's own user id travels as the
        // custom UA, and its token as the viewer token.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);
        // Parameters and listener are set before startLogin, which logs in with them and later
        // reports through onLogin or onException.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // The dialog closes on any login answer. LivePlayActivity opens only when the
                // template info is present.
                Utils.closeDialog();
                if (templateInfo != null) {
                    Intent intent = new Intent() ;
                    intent.setClass(context ,LivePlayActivity.class);
                    startActivity(intent);
                    Log.e("===login===",templateInfo.getType());
                } else {
                    Utils.shortToastShow(context, "网络访问错误");
                }
            }

            @Override
            public void onException(DWLiveException e) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();
    }

}
