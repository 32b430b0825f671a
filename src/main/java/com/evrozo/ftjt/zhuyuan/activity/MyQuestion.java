/*
 * Lists the user's lessons and, on a tap, opens the lesson's details or joins its live room.
 * initData posts lesson/getMyLesson, keeps the lessons in list, prefixes each pic with "/" and
 * hands the list to LessonAdapter. The click handler opens LessonDetailsTwoActivity when is_live
 * is not "1". When it is "1", the handler asks lesson/getStatic, whose reply leads to
 * MobileLoginActivity (code "0"), to the details screen (msg "0") or, using data.tf_id and
 * data.room_id, into doLiveLogin. doLiveLogin logs in to the live SDK and opens LivePlayActivity.
 * The progress dialog opened on each tap is closed in every one of these outcomes, including
 * errors.
 */
package com.evrozo.ftjt.zhuyuan.activity;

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
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.adapter.LessonAdapter;
import com.evrozo.ftjt.zhuyuan.model.LessonInfo;
import com.evrozo.ftjt.zhuyuan.model.LessonTwoInfo;
import com.evrozo.ftjt.zhuyuan.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {
    private ListView my_question_list_view;
    private SharedPreferences database;
    /**
     * Set by initData's success callback; the click handler indexes it by row position, which
     * matches the adapter built from the same list.
     */
    private List<LessonTwoInfo> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        database = context.getSharedPreferences("USER_INFO", MODE_PRIVATE);
        my_question_list_view = (ListView) findViewById(R.id.my_question_list_view);
        initData();
        setTitle("我的课程");
        my_question_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Utils.showProgressDialog(context);
                // When an entry is missing, its fallback is the key name itself.
                String token = database.getString("ACCESS_TOKEN","ACCESS_TOKEN");
                String user_id = database.getString("USER_ID","USER_ID");
                String user_name = database.getString("NICKNAME","NICKNAME");

                // is_live is compared as the string "1"; any other value goes straight to the
                // details screen.
                if(list.get(i).getIs_live().equals("1")){
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id",list.get(i).getId()+"")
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
                                        // A code of "0" sends the user to mobile login instead of
                                        // the lesson.
                                        if(code.equals("0")){
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            startActivity(intent);
                                        }else{
                                            //需要跳转直播界面
                                            if(jsonObject.getString("msg").equals("0")){
                                                //跳转到详情
                                                Utils.closeDialog();
                                                // A msg of "0" opens the details screen, passing the
                                                // lesson's id as the "Id" extra.
                                                Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id",list.get(i).getId());
                                                context.startActivity(intent);
                                            }else{
                                                //添加播放时需要的参数
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                // tf_id becomes the SDK user id and room_id the
                                                // room. The viewer token, custom UA and name are the
                                                // stored token, USER_ID and NICKNAME.
                                                String userId = data.getString("tf_id");
                                                String roomId = data.getString("room_id");
                                                String viewerToken = token;
                                                String viewerCustomUa = user_id;
                                                String viewerName = user_name;
                                                doLiveLogin(userId,roomId,viewerToken,viewerCustomUa,viewerName);
                                            }
                                        }


                                    } catch (Exception e) {
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==",""+e.getMessage());
                                    }
                                }
                            })
                            .error(new Error() {
                                @Override
                                public void Error(Object... objects) {
                                    Utils.closeDialog();
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            })
                            .post();
                }else{
                    //跳转到详情
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context,LessonDetailsTwoActivity.class);
                    intent.putExtra("Id",list.get(i).getId());
                    context.startActivity(intent);
                }

            }
        });
    }

    private void initData() {
        // Missing entries fall back to their key names, and the request always sends school_id 58.
        String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
        String user_id = database.getString("USER_ID", "USER_ID");
        String user_name = database.getString("NICKNAME", "NICKNAME");



        // No progress dialog is shown here, and the error callback has no body, so a failed load
        // leaves the list view without an adapter.
        new HttpBuilder("lesson/getMyLesson")
                .params("user_id",user_id)
                .params("token",token)
                .params("school_id","58")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        final LessonInfo lessonInfo = gson.fromJson(model,LessonInfo.class);
                        // Only code "1" replaces list and sets a new adapter.
                        if(lessonInfo.getCode().equals("1")){
                            list =lessonInfo.getData();
                            for(int j=0;j<list.size();j++) {
                                // Each fetch builds a fresh list from the reply, so each path gets
                                // one "/" prefix; for example, "upload/a.jpg" becomes
                                // "/upload/a.jpg" before LessonAdapter sees it.
                                list.get(j).setPic("/" + list.get(j).getPic());
                                Log.e("==isLice==",list.get(j).getIs_live());
                            }

                            LessonAdapter lessonAdapter = new LessonAdapter(context,list);
                            my_question_list_view.setAdapter(lessonAdapter);
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... objects) {

                    }
                })
                .post();

    }


    /**
     * Notify the live module's listener if one is registered, then build the login parameters.
     * onLogin closes the progress dialog and opens LivePlayActivity when templateInfo is
     * non-null. A null template or a failure closes the dialog and shows an error.
     */
    private void doLiveLogin(String userId, String roomId, String viewerToken, String viewerCustomUa, String viewerName) {

        // The live module may have no listener registered; when one is present, it is told a login
        // is starting before the SDK call.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();

        if(loginStatusListener != null){
            loginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(roomId); // 房间id
        loginInfo.setUserId(userId); // 用户id
        loginInfo.setViewerName(viewerName); // 用户名字


        loginInfo.setViewerToken(viewerToken);
        loginInfo.setViewerCustomUa(viewerCustomUa);

        // Registers the callback and login info on the SDK singleton; startLogin below is called
        // only after this, so it runs with these values.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // A non-null template counts as a successful login; LivePlayActivity is started
                // without extras.
                if (templateInfo != null){
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    startActivity(intent);

                    // Logs the template type after the play screen has been requested.
                    Log.e("===login===",templateInfo.getType());
                } else {
                    Utils.closeDialog();
                    Utils.shortToastShow(context, "网络访问错误");
                }

            }

            @Override
            public void onException(DWLiveException e) {
                // An SDK login failure closes the dialog and shows the same generic error as a
                // network failure.
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
                Log.e("DWLive Login Failed", "" + e.getMessage());

            }
        }, loginInfo);

        DWLive.getInstance().startLogin();
    }
}
