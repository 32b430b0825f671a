/*
 * Lists the user's courses and opens one on tap. initData posts "lesson/getMyLesson" and, on code
 * "1", stores the returned list, prefixes each pic with "/" and binds the list through
 * LessonAdapter. Tapping a course whose is_live is not "1" opens LessonDetailsTwoActivity
 * directly. A live-flagged course first posts "lesson/getStatic", whose answer leads to the mobile
 * login screen, the details screen, or doLiveLogin for the live room. The progress dialog opened
 * on tap is closed on each of these branches; for the live room it closes only when the live SDK
 * login answers.
 */
package com.evrozo.ftjt.zhongyan.activity;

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
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.adapter.LessonAdapter;
import com.evrozo.ftjt.zhongyan.model.LessonInfo;
import com.evrozo.ftjt.zhongyan.model.LessonTwoInfo;
import com.evrozo.ftjt.zhongyan.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {

    private ListView my_question_list_view;
    // 系统数据库
    private SharedPreferences database;
    private List<LessonTwoInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        database = context.getSharedPreferences("USER_INFO", 0);
        my_question_list_view = (ListView)findViewById(R.id.my_question_list_view);
        initData();
        setTitle("我的课程");
        my_question_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                Utils.showProgressDialog(context);
                // The fallbacks are the key names themselves, so a user with nothing stored sends
                // those literal strings as token, id and name.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME","NICKNAME");
                // list is filled only by initData's success callback, and position i indexes it in
                // the same order the adapter shows.
                if(list.get(i).getIs_live().equals("1")){
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id",String.valueOf(list.get(i).getId()))
                            .params("user_id",user_id)
                            .params("token",token)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==",model);
                                    try{
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        // Code "0" sends the user to MobileLoginActivity instead
                                        // of opening the course.
                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context,MobileLoginActivity.class);
                                            startActivity(intent);
                                        } else {
                                            // In a non-"0" response, msg "0" selects recorded
                                            // playback. Any other msg means live, and data must
                                            // then be a JSON string holding tf_id and room_id, or
                                            // the catch below runs.
                                            if(jsonObject.getString("msg").equals("0")){
                                                // 录播
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(context,LessonDetailsTwoActivity.class);
                                                // The details screen receives the course under the
                                                // "Id" extra, the same as the non-live branch below.
                                                intent.putExtra("Id", list.get(i).getId());
                                                context.startActivity(intent);

                                            }else {
                                                // 直播
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // The progress dialog opened on tap is closed in
                                                // doLiveLogin's callbacks.
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                            }
                                        }
                                    }catch (Exception e){
                                        // A parse failure or a missing key closes the dialog that
                                        // doLiveLogin would otherwise close, then shows a toast.
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==","" + e.getMessage());
                                    }
                                }
                            }).error(new Error() {
                        @Override
                        public void Error(Object... response) {
                            Utils.closeDialog();
                            Utils.shortToastShow(context, "网络访问错误");
                        }
                    }).post();

                } else {
                    // Non-live courses need no request, so the dialog is closed at once.
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context,LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(i).getId());
                    context.startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
        final String user_id = database.getString("USER_ID", "USER_ID");
        final String user_name = database.getString("NICKNAME","NICKNAME");
        new HttpBuilder("lesson/getMyLesson")
                .params("user_id", user_id)
                .params("token", token)
                .params("school_id","51")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // Other codes leave the list view and the list field as they were.
                        if(lessonInfo.getCode().equals("1")){
                            list = lessonInfo.getData();
                            for(int i = 0; i< list.size();i++){
                                // The prefix is applied to the objects in place before the adapter
                                // sees them. Each fetch builds new objects, so each pic gets
                                // exactly one slash per load.
                                list.get(i).setPic("/"+list.get(i).getPic());
                                Log.e("==isLice==",list.get(i).getIs_live());
                            }
                            LessonAdapter lessonAdapter = new LessonAdapter(context,list);
                            my_question_list_view.setAdapter(lessonAdapter);
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... response) {

            }
        }).post();
    }

    /**
     * Tells any registered LoginStatusListener that login has started, then builds LoginInfo.
     * tf_id goes in as the SDK user id, the app's user id as the custom UA, and the nickname and
     * token as viewer name and token. The listener and parameters are registered with
     * setDWLiveLoginParams before startLogin, so the callbacks below receive the result.
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (null != loginStatusListener) {
            loginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

            @Override
            public void onLogin(final TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // The dialog closes once login answers. LivePlayActivity opens only when
                // template info is returned.
                Utils.closeDialog();
                // LivePlayActivity opens only when template info is returned; a null template only
                // shows a toast and this screen stays.
                if (null != templateInfo) {

                    Intent intent = new Intent();
                    intent.setClass(context,LivePlayActivity.class);
                    startActivity(intent);
                    Log.e("===login===",templateInfo.getType());
                } else {
                    Utils.shortToastShow(context, "网络访问错误");
                }
            }

            @Override
            public void onException(DWLiveException e) {
                // A failed login closes the tap's dialog and shows the same toast as a network
                // error, logging the SDK message.
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();
    }
}
