/*
 * Lists the user's lessons and opens the chosen one either as a live room or as a details page.
 * onCreate calls initData, which fetches the lessons, prefixes each picture path with a slash and
 * binds them to a LessonAdapter; the list field read by the click handler is set only when that
 * reply arrives. A tap on a lesson whose is_live is "1" asks the server for its status and,
 * depending on code and msg, opens MobileLoginActivity, opens the details page, or logs into the
 * live service through doLiveLogin, which opens LivePlayActivity on success. Any other lesson goes
 * straight to LessonDetailsTwoActivity.
 */
package com.evrozo.ftjt.jfjy.activity;

import android.content.Context;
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
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.adapter.LessonAdapter;
import com.evrozo.ftjt.jfjy.model.LessonInfo;
import com.evrozo.ftjt.jfjy.model.LessonTwoInfo;
import com.evrozo.ftjt.jfjy.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {
    private ListView my_question_list_view;
    private SharedPreferences database;
    /**
     * Filled by initData's success callback and indexed by the tapped position; the adapter
     * receives this same list, so positions line up.
     */
    private List<LessonTwoInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        database = context.getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        my_question_list_view = (ListView) findViewById(R.id.my_question_list_view);
        initData();
        setTitle("我的课程");
        my_question_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Utils.showProgressDialog(context);
                // The defaults are the key names themselves, so without a stored login these
                // literal strings are sent as token, user id and viewer name.
                String token=database.getString("ACCESS_TOKEN","ACCESS_TOKEN");
                String user_id=database.getString("USER_ID","USER_ID");
                String user_name=database.getString("NICKNAME","NICKNAME");
                // is_live is compared as text; any value other than "1", including null-free "0",
                // opens the details page directly.
                if (list.get(position).getIs_live().equals("1")){
                    // Keeps the tapped position for use in the reply callback after onItemClick
                    // has returned.
                    final int lesson_i=position;
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id",user_id)
                            .params("token",token)
                            .success(new com.sunshine.retrofit.interfaces.Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==",model);
                                    //　根据该接口返回的内容解析　tf_id   room_id
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        // A code of 0 sends the user to the mobile login screen
                                        // instead of opening the lesson.
                                        if (code.equals("0")){
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            startActivity(intent);
                                        }else{
                                            // With a non-zero code, msg "0" falls back to the
                                            // details page as for a non-live lesson; any other msg
                                            // means data carries the tf_id and room_id for the
                                            // live room.
                                            if (jsonObject.getString("msg").equals("0")){
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id", list.get(lesson_i).getId());
                                                context.startActivity(intent);
                                            }else{
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // The progress dialog stays open here; the login
                                                // listener in doLiveLogin closes it on every
                                                // outcome.
                                                doLiveLogin(tf_id, room_id, user_id, token,user_name);
                                            }
                                        }
                                    }catch (Exception ex){
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==",""+ex.getMessage());
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... model) {
                                    Utils.closeDialog();
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            })
                            .post();
                }else {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });
    }

    private void initData(){
        String token=database.getString("ACCESS_TOKEN","ACCESS_TOKEN");
        String user_id=database.getString("USER_ID","USER_ID");
        String user_name=database.getString("NICKNAME","NICKNAME");
        new HttpBuilder("lesson/getMyLesson")
                .params("user_id",user_id)
                .params("token",token)
                .params("school_id","44")
                .success(new com.sunshine.retrofit.interfaces.Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson=new Gson();
                        LessonInfo lessonInfo=gson.fromJson(model,LessonInfo.class);
                        // Any code other than "1" leaves the list view without an adapter, and the
                        // empty error callback below shows nothing either.
                        if(lessonInfo.getCode().equals("1")) {
                            list=lessonInfo.getData();
                            for (int i = 0; i < list.size(); i++) {
                                // Rewrites each path in place before the adapter sees it, for
                                // example "img/a.jpg" becomes "/img/a.jpg".
                                list.get(i).setPic("/" + list.get(i).getPic());
                                Log.e("==isLice==",list.get(i).getIs_live());
                            }
                            LessonAdapter lessonAdapter = new LessonAdapter(context, list);
                            my_question_list_view.setAdapter(lessonAdapter);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... model) {

                    }
                })
                .post();
    }

    private void doLiveLogin(String tf_id, String room_id, String user_id, String token,String user_name) {
        // A listener registered with the live handler is told a login is starting, if one is set.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance()
                .getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // tf_id goes into the SDK's user id, while the app's own user_id is passed as the custom
        // user-agent value.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);

        // The listener and login info must be registered before startLogin below, since the login
        // result is delivered only through this listener.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo,
                                PublishInfo publishInfo) {
                // Only a login that returns a non-null templateInfo opens LivePlayActivity. Every
                // login result closes the progress dialog; a null template also shows an error.
                if (templateInfo != null) {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    startActivity(intent);
                    Log.e("===login===",templateInfo.getType());
                } else {
                    Utils.closeDialog();
                    Utils.shortToastShow(context, "网络访问错误");
                }
            }

            @Override
            public void onException(DWLiveException e) {
                // 登录异常
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
                Log.e("DWLive Login Failed", e.getMessage());
            }
        }, loginInfo);
        //　直播登录
        DWLive.getInstance().startLogin();
    }

}
