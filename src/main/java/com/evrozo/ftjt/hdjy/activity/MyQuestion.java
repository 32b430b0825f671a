/*
 * Lists the user's lessons and opens the one tapped. On create it requests the lesson list with
 * the saved token and user id. On a code of 1 it keeps the list in a field, adds a leading slash
 * to each picture path and sets an adapter. A tap on a recorded lesson opens
 * LessonDetailsTwoActivity directly. A live lesson first asks lesson/getStatic, which either sends
 * an expired login to MobileLoginActivity, routes to the details screen, or supplies the ids for
 * doLiveLogin, which signs in to the live SDK and opens LivePlayActivity.
 */
package com.evrozo.ftjt.hdjy.activity;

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
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.adapter.LessonAdapter;
import com.evrozo.ftjt.hdjy.model.LessonInfo;
import com.evrozo.ftjt.hdjy.model.LessonTwoInfo;
import com.evrozo.ftjt.hdjy.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {

    private ListView my_question_list_view;
    private SharedPreferences database;
    /**
     * Null until the first list reply with code 1. It is the same list given to the adapter, so a
     * position from the list view indexes it directly.
     */
    private List<LessonTwoInfo> list ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        // context is not assigned in this class and comes from the base activity.
        database = context.getSharedPreferences ("USER_INFO", MODE_PRIVATE);
        my_question_list_view = (ListView) findViewById (R.id.my_question_list_view);
        // The request is asynchronous, so the title and click listener are set before any data
        // arrives. Taps are only possible once the adapter exists, and by then list is filled.
        initData();
        setTitle ("我的课程");

        my_question_list_view.setOnItemClickListener (new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Every branch below ends by closing this dialog; for live lessons that happens
                // only once the SDK login answers.
                Utils.showProgressDialog (context);

                // Missing values fall back to the key names themselves, and those are then sent as
                // parameters.
                final String token = database.getString ("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString ("USER_ID", "USER_ID");
                final String user_name = database.getString ("NICKNAME", "NICKNAME");

                // is_live is compared as a string: only "1" goes through the server check, and any
                // other value goes straight to the details screen with the lesson id.
                if (list.get (i).getIs_live ().equals ("1")) {  //判断是直播还是录播
                    new HttpBuilder ("lesson/getStatic")
                            .isConnected (MyQuestion.this.context)
                            .params ("lesson_id", String.valueOf (list.get (i).getId ()))
                            .params ("user_id",user_id)
                            .params ("token",token)
                            .success (new Success () {
                                @Override
                                public void Success(String model) {
                                    Log.e ("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject (model);
                                        String code = jsonObject.getString ("code");
                                        Log.e ("==code==", code);
                                        // This screen stays underneath the phone login screen.
                                        if (code.equals ("0")) { //登录过期
                                            Utils.closeDialog ();
                                            Intent intent = new Intent (MyQuestion.this.context, MobileLoginActivity.class);
                                            MyQuestion.this.startActivity (intent);
                                        } else {
                                            // With a valid login, msg selects the lesson mode: "0"
                                            // opens the recorded details screen just like a
                                            // non-live tap, and any other value reads data for the
                                            // live room.
                                            if (jsonObject.getString ("msg").equals ("0")) { //录播
                                                Utils.closeDialog ();
                                                Intent intent = new Intent ();
                                                intent.setClass (MyQuestion.this.context, LessonDetailsTwoActivity.class);
                                                intent.putExtra ("Id", list.get (i).getId ());
                                                MyQuestion.this.context.startActivity (intent);
                                            } else {
                                                // data arrives as a string and is parsed again.
                                                // tf_id and room_id feed the SDK login together with
                                                // the saved user id, token and nickname, and the
                                                // dialog stays open until doLiveLogin's callbacks
                                                // close it.
                                                JSONObject data = new JSONObject (jsonObject.getString ("data"));
                                                String tf_id = data.getString ("tf_id");
                                                String room_id = data.getString ("room_id");
                                                doLiveLogin (tf_id, room_id, user_id, token, user_name);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A missing key or malformed reply also lands here and is
                                        // reported the same way as a network error.
                                        Utils.closeDialog ();
                                        Utils.shortToastShow (context, "网络访问错误");
                                        Log.e ("==", "" + e.getMessage ());
                                    }
                                }
                            }).error (new com.sunshine.retrofit.interfaces.Error () {
                        @Override
                        public void Error(Object... objects) {
                            Utils.closeDialog ();
                            Utils.shortToastShow (context, "网络访问错误");
                        }
                    }).post ();
                } else {
                    Utils.closeDialog ();
                    Intent intent = new Intent ();
                    intent.setClass (MyQuestion.this.context, LessonDetailsTwoActivity.class);
                    intent.putExtra ("Id", list.get (i).getId ());
                    MyQuestion.this.context.startActivity (intent);
                }

            }
        });




    }

    //请求数据
    private void initData(){
        // Uses the same fallbacks as the tap handler, with the key names as default values.
        String token = database.getString ("ACCESS_TOKEN", "ACCESS_TOKEN");
        String user_id = database.getString ("USER_ID", "USER_ID");
        database.getString ("NICKNAME", "NICKNAME");
        new HttpBuilder ("lesson/getMyLesson")
                .params ("user_id",user_id)
                .params ("token",token)
                .params ("school_id","46")
                .success (new Success () {
                    @Override
                    public void Success(String model) {

                        Gson gson = new Gson ();
                        LessonInfo lessonInfo = gson.fromJson (model, LessonInfo.class);
                        // Any other code leaves the list view empty and shows no message.
                        if(lessonInfo.getCode ().equals ("1")){
                            list = lessonInfo.getData ();
                            //图片地址前补上 "/"
                            for (int i = 0; i <list.size () ; i++) {
                                // A picture path such as img/a.png becomes /img/a.png. The loop
                                // edits the objects in place before the adapter is created.
                                list.get (i).setPic ("/"+list.get (i).getPic ());
                                Log.e ("==isLice==",list.get (i).getIs_live ());
                            }

                            LessonAdapter lessonAdapter = new LessonAdapter (context,list);
                            my_question_list_view.setAdapter (lessonAdapter);

                        }


                    }
                }).error (new com.sunshine.retrofit.interfaces.Error () {
            // Network failures are dropped with no message, so the list view simply stays empty.
            @Override
            public void Error(Object... objects) {

            }
        }).post ();

    }

    /**
     * 观看直播
     * 先进行直播登录，成功后打开播放界面
     * @param tf_id 注册ID
     * @param roomId 房间ID
     * @param viewerId 用户ID
     * @param viewerToken 登陆凭证
     * @param viewerName 用户名
     */
    private void doLiveLogin(String tf_id, String roomId, String viewerId, String viewerToken,
                             String viewerName){
        // 通知登录开始
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        // When no listener is registered, the start notice is skipped and the login goes ahead
        // anyway.
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        // 创建登录需要的参数Bean
        LoginInfo loginInfo = new LoginInfo();
        // The app's ids are mapped onto the SDK fields: tf_id from the server becomes the SDK user
        // id, room_id from the same reply becomes the room, and the app's own user id is passed as
        // the custom UA value.
        loginInfo.setRoomId(roomId);
        loginInfo.setUserId(tf_id); // 注册ID
        loginInfo.setViewerName(viewerName); // 您的用户名
        loginInfo.setViewerToken(viewerToken);
        loginInfo.setViewerCustomUa(viewerId);// 你的用户ID
        //设置观看直播的登陆参数
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo,
                                PublishInfo publishInfo) {
                // The play screen opens only when a template comes back. Otherwise, as on an
                // exception, the dialog closes and a message is shown.
                if (templateInfo != null) {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(MyQuestion.this.context, LivePlayActivity.class);
                    startActivity(intent);
                    Log.e("===login===", templateInfo.getType());
                } else {
                    Utils.closeDialog();
                    Utils.shortToastShow(context, "网络访问错误");
                }
            }

            @Override
            public void onException(DWLiveException e) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
                // The SDK error text is only logged, and the user sees the generic message.
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }
        }, loginInfo);

        // 开始登录
        DWLive.getInstance().startLogin();
    }

}
