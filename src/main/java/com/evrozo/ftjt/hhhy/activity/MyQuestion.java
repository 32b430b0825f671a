/*
 * Lists the user's lessons from lesson/getMyLesson and opens one on tap. Lessons not marked live,
 * and live lessons whose status reply has msg "0", go straight to LessonDetailsTwoActivity with
 * the lesson id. Other live lessons are looked up with lesson/getStatic to get tf_id and room_id,
 * which doLiveLogin passes to the DWLive SDK; a successful SDK login opens LivePlayActivity. A
 * status reply with code "0" opens MobileLoginActivity instead. User id, token and nickname all
 * come from the USER_INFO preferences.
 */
package com.evrozo.ftjt.hhhy.activity;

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
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.adapter.LessonAdapter;
import com.evrozo.ftjt.hhhy.model.LessonInfo;
import com.evrozo.ftjt.hhhy.model.LessonTwoInfo;
import com.evrozo.ftjt.hhhy.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {
    private ListView my_question_list_view;
    /**
     * Set only when the lesson list loads, in the same step that builds the adapter, so item taps
     * index into the list the adapter shows.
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
        my_question_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //直播课程先查询状态，点播课程直接跳详情
                Utils.showProgressDialog(context);
                // Each default is the key name itself, so a missing value is sent as that literal
                // text.
                final String token = database.getString("ACCESS_TOKEN","ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID","USER_ID");
                final String user_name = database.getString("NICKNAME","NICKNAME");
                // position is copied into a final local so the network callback can read it.
                final int lesson_i = position;
                // is_live is compared as text; any value other than "1" skips the status check.
                if (list.get(position).getIs_live().equals("1")){
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id",String.valueOf(list.get(position).getId()))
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
                                        // A getStatic reply with code "0" leads to the phone login
                                        // screen instead of the lesson.
                                        if (code.equals("0")){
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context,MobileLoginActivity.class);
                                            startActivity(intent);
                                        }else{
                                            // With a code other than "0", msg "0" opens the lesson
                                            // details. Any other msg is expected to carry data
                                            // with tf_id and room_id.
                                            if (jsonObject.getString("msg").equals("0")){
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(context,LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id",list.get(lesson_i).getId());
                                                context.startActivity(intent);
                                            }else{
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // The progress dialog stays open on this path, and
                                                // doLiveLogin's callbacks close it.
                                                doLiveLogin(tf_id,room_id,user_id,token,user_name);
                                            }

                                        }
                                    }catch(Exception e){
                                        // Bad JSON or missing fields close the dialog, so it does
                                        // not outlive the request.
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==","" + e.getMessage());
                                    }
                                }
                            }).error(new Error() {
                                @Override
                                public void Error(Object... error) {
                                    Utils.closeDialog();
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }).post();
                }else{
                    // No request is made here, so the dialog opened above is closed at once.
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context,LessonDetailsTwoActivity.class);
                    intent.putExtra("Id",list.get(position).getId());
                    context.startActivity(intent);
                }

            }
        });
    }

    private void initData(){
        final String token = database.getString("ACCESS_TOKEN","ACCESS_TOKEN");
        final String user_id = database.getString("USER_ID","USER_ID");
        database.getString("NICKNAME","NICKNAME");
        new HttpBuilder("lesson/getMyLesson")
                .params("user_id",user_id)
                .params("token",token)
                .params("school_id","53")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model,LessonInfo.class);
                        // Only code "1" fills the list. Other codes and the error callback leave
                        // the list view empty without a message.
                        if (lessonInfo.getCode().equals("1")){
                            list = lessonInfo.getData();
                            for (int i = 0;i<list.size();i++){
                                // Each pic gets a leading slash before the adapter sees it. Gson
                                // builds fresh objects on every load, so the slash is added once
                                // per object.
                                list.get(i).setPic("/"+list.get(i).getPic());
                                Log.e("==isLice==",list.get(i).getIs_live());
                            }
                            LessonAdapter lessonAdapter = new LessonAdapter(context,list);
                            my_question_list_view.setAdapter(lessonAdapter);
                        }

                    }
                }).error(new Error() {
                    @Override
                    public void Error(Object... error) {

                    }
                }).post();
    }

    private void doLiveLogin(String tf_id,String room_id,String user_id,String token,String user_name) {
        // The handler's listener may be unset, so it is notified only when present.
        final LoginStatusListener statusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        // 开始登录时，callback 获取状态
        if (null != statusListener) {
            statusListener.onStartLogin();
        }
        // tf_id from getStatic becomes the SDK user id, the app's own user id goes into the custom
        // UA field, and the app token becomes the viewer token.
        LoginInfo info = new LoginInfo();
        info.setRoomId(room_id);
        info.setUserId(tf_id);
        info.setViewerName(user_name);
        info.setViewerToken(token);
        info.setViewerCustomUa(user_id);

        // The listener and login info are registered before startLogin, which runs the login with
        // them.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // 如果 templateInfo 不为空，则说明登录成功
                // The progress dialog opened on the item tap is closed here once login answers.
                Utils.closeDialog();
                if (null != templateInfo) {
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    startActivity(intent);
                    Log.e("===login===", templateInfo.getType());
                } else {
                    // A null templateInfo is reported to the user like a network failure.
                    Utils.shortToastShow(context, "网络访问错误");
                }
            }

            @Override
            public void onException(DWLiveException e) {
                // 登录失败
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }
        }, info);
        DWLive.getInstance().startLogin();
    }
}
