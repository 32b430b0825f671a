/*
 * Lists the user's lessons and routes a tapped lesson either to its details or into a live room.
 * initData posts the stored token and user id with school_id "40" to lesson/getMyLesson. On code
 * "1" it keeps the lessons in list and shows them through LessonAdapter. A tapped item whose
 * is_live is not "1" opens LessonDetailsTwoActivity with its id. A live item first queries
 * lesson/getStatic, which leads to MobileLoginActivity, to the details screen, or through
 * doLiveLogin into LivePlayActivity. The progress dialog opened on each tap is closed on every
 * branch, including the live SDK's callbacks.
 */
package com.evrozo.ftjt.qcbc.activity;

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
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.adapter.LessonAdapter;
import com.evrozo.ftjt.qcbc.model.LessonInfo;
import com.evrozo.ftjt.qcbc.model.LessonTwoInfo;
import com.evrozo.ftjt.qcbc.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {
    private ListView my_question_list_view;
    private SharedPreferences database;
    /**
     * Assigned only in initData's success callback and read by the click listener, so a tapped
     * position indexes the same list the adapter shows.
     */
    private List<LessonTwoInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        database = context.getSharedPreferences("USER_INFO", 0);
        my_question_list_view = (ListView) findViewById(R.id.my_question_list_view);
        initData();
        setTitle("我的课程");

        my_question_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Utils.showProgressDialog(context);
                // When a key is missing, the key's own name is sent as its value.
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                String user_id = database.getString("USER_ID", "USER_ID");
                String user_name = database.getString("NICKNAME", "NICKNAME");

                // is_live is compared as text, so only the exact string "1" counts as live.
                if (list.get(position).getIs_live().equals("1")) {

                   new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==", code);
                                        // Code "0" sends the user to the SMS login screen, and
                                        // this screen stays on the stack behind it.
                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context, MobileLoginActivity.class);

                                            startActivity(intent);
                                        } else {
                                            // With a non-zero code, a msg of "0" is handled like a
                                            // non-live lesson. Any other msg expects a data block
                                            // with tf_id and room_id.
                                            if (jsonObject.getString("msg").equals("0")) {
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id", list.get(position).getId());
                                                context.startActivity(intent);
                                            } else {
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // The dialog stays open here; doLiveLogin's
                                                // callbacks close it.
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... errorInfo) {
                                    Utils.closeDialog();
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            })
                            .post();


                } else {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });
    }


    /**
     * Runs once, from onCreate.
     */
    private void initData() {
        String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
        String user_id = database.getString("USER_ID", "USER_ID");
        database.getString("NICKNAME", "NICKNAME");

        new HttpBuilder("lesson/getMyLesson")
                .params("user_id", user_id)
                .params("token", token)
                .params("school_id", "40")
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // On any other code nothing is shown and list stays unassigned.
                        if (info.getCode().equals("1")) {
                            list = info.getData();
                            for (int i = 0; i < list.size(); i++) {
                                // Each picture path gets a leading slash before the adapter sees
                                // it, so "img/a.png" becomes "/img/a.png"; the lesson objects are
                                // changed in place.
                                list.get(i).setPic("/" + list.get(i).getPic());
                                Log.e("==isLice==", list.get(i).getIs_live());
                            }
                            LessonAdapter adapter = new LessonAdapter(context, list);
                            my_question_list_view.setAdapter(adapter);

                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... errorInfo) {

            }
        }).post();
    }

    /**
     * 调用SDK提供的登录方法
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        // If the live module has a login listener registered, it is told that a login is starting
        // before the SDK is called.
        LoginStatusListener liveListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (liveListener != null) {
            liveListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id); // 设置房间Id
        // The SDK's user id is the tf_id from getStatic, not the app's user id. The app's user id
        // goes in the custom UA field, and the app's access token is passed as the viewer token.
        loginInfo.setUserId(tf_id); // 设置用户Id
        loginInfo.setViewerName(user_name); // 设置用户名
        loginInfo.setViewerToken(token); // 设置 token
        loginInfo.setViewerCustomUa(user_id);  // 设置 自定义信息

        //设置登录监听
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo,
                                PublishInfo publishInfo) {

                // 登录成功,进入直播页面
                Utils.closeDialog();
                // A login that returns no template info is treated as a failure and only shown as
                // a toast.
                if (templateInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    startActivity(intent);
                    Log.e("===login===", templateInfo.getType());
                } else {
                    Utils.shortToastShow(context, "网络访问错误");
                }
            }

            @Override
            public void onException(DWLiveException exception) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
                Log.e("DWLive Login Failed", "" + exception.getMessage());
            }
        }, loginInfo);

        //开始登录
        DWLive.getInstance().startLogin();
    }

}
