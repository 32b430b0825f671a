/*
 * Lists the user's lessons and opens the right screen when one is tapped. initData loads the
 * lessons into list and the adapter. The item click handler sends non-live lessons straight to
 * LessonDetailsTwoActivity. Live lessons go through a status request first, which can redirect to
 * phone login, to the details page, or into doLiveLogin. doLiveLogin signs in to the live room and
 * opens LivePlayActivity when that succeeds. The progress dialog opened on click stays open until
 * one of these paths ends.
 */
package com.evrozo.ftjt.huashang.activity;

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
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.adapter.LessonAdapter;
import com.evrozo.ftjt.huashang.model.LessonInfo;
import com.evrozo.ftjt.huashang.model.LessonTwoInfo;
import com.evrozo.ftjt.huashang.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {
    private SharedPreferences database;
    private ListView my_question_list_view;
    /**
     * list is null until initData succeeds. Rows exist only after the adapter is set with it, so
     * the click handler can index it.
     */
    private List<LessonTwoInfo> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        // context is not declared here; it comes from BaseActivity.
        database = context.getSharedPreferences("USER_INFO", 0);
        my_question_list_view = findViewById(R.id.my_question_list_view);
        initData();
        setTitle("我的课程");
        my_question_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Utils.showProgressDialog(context);
                // Missing preferences fall back to their own key names as values, and those are
                // sent as-is.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");
                // The row index is copied into a final local so the anonymous success callback can
                // read it.
                final int lesson_i = i;
                // Only an is_live of exactly "1" goes through the live status check. Any other
                // value opens the details page with no request.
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
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        // Code "0" sends the user to phone login instead of the
                                        // lesson.
                                        if (code.equals("0")){
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context,MobileLoginActivity.class);
                                            startActivity(intent);
                                        }else{
                                            // When msg is "0", the lesson opens as a details page
                                            // rather than a live room.
                                            if(jsonObject.getString("msg").equals("0")){
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id", list.get(lesson_i).getId());
                                                context.startActivity(intent);
                                            }else{
                                                // tf_id and room_id from the nested data object feed
                                                // the live login. The dialog stays open here and is
                                                // closed by the doLiveLogin callbacks.
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                doLiveLogin(tf_id,room_id,user_id,token,user_name);
                                            }
                                        }
                                    }catch (Exception e){
                                        // A parse failure closes the dialog and only logs, so the
                                        // tap appears to do nothing.
                                        Utils.closeDialog();
                                        Log.e("==",""+e.getMessage());
                                    }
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
                }else{
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(i).getId());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Loads the lesson list. List rows appear only when the response code is the string "1".
     */
    private void initData() {
        String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
        String user_id = database.getString("USER_ID", "USER_ID");
        database.getString("NICKNAME", "NICKNAME");
        new HttpBuilder("lesson/getMyLesson")
                .params("user_id", user_id)
                .params("token", token)
                .params("school_id", "54")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {
                            list = lessonInfo.getData();
                            for (int i=0;i<list.size();i++){
                                // A "/" is prefixed to each picture path before the adapter sees
                                // it, for example "a.jpg" becomes "/a.jpg". This happens once per
                                // load, because list is replaced on every call.
                                list.get(i).setPic("/"+list.get(i).getPic());
                                Log.e("==isLice==",list.get(i).getIs_live());
                            }
                            LessonAdapter lessonAdapter = new LessonAdapter(context, list);
                            my_question_list_view.setAdapter(lessonAdapter);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    // Failures are ignored, so the list stays empty and list stays null.
                    @Override
                    public void Error(Object... objects) {
                    }
                })
                .post();
    }

    /**
     * Signs in to the live room with the ids returned by lesson/getStatic, then opens
     * LivePlayActivity. The progress dialog opened by the item click is closed in every callback
     * here.
     */
    private void doLiveLogin(String tf_id,String room_id,String user_id,String token,String user_name) {
        // 显示加载窗口
        final LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        // The status listener is optional and is only told that login started when one is
        // registered.
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        // 初始化LoginInfo对象
        LoginInfo loginInfo = new LoginInfo();
        // 设置roomid
        loginInfo.setRoomId(room_id);
        // 设置userid
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        // 设置查看者权限值
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);

        // The listener and LoginInfo must be registered before startLogin, which uses them.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // A null templateInfo counts as a failed login and gets the same toast as an
                // exception.
                if (templateInfo != null) {
                    Utils.closeDialog();
                    Intent intent =new Intent();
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
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();
    }

}
