/*
 * Lists the user's own lessons and opens the chosen one, either as a detail page or as a live
 * room. initData loads lesson/getMyLesson into the shared list field and a LessonAdapter, and item
 * clicks read the same list by position. For a live lesson, a click first asks lesson/getStatic.
 * Its reply sends the user to mobile login, to the detail page, or into doLiveLogin, which signs
 * in to the live SDK and opens LivePlayActivity. Each of these outcomes closes the progress dialog
 * opened on the click.
 */
package com.evrozo.ftjt.shishuo.activity;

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
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.adapter.LessonAdapter;
import com.evrozo.ftjt.shishuo.model.LessonInfo;
import com.evrozo.ftjt.shishuo.model.LessonTwoInfo;
import com.evrozo.ftjt.shishuo.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {

    private SharedPreferences database;
    /**
     * Filled by initData's success callback. Click positions index into it, so it has to hold the
     * same items the adapter shows.
     */
    private List<LessonTwoInfo> list;
    private ListView my_question_list_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        my_question_list_view = findViewById(R.id.my_question_list_view);
        initData();
        setTitle("我的课程");

        my_question_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Utils.showProgressDialog(context);
                // Each value falls back to its own key name when nothing is stored.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");
                // Copied into a final local so the asynchronous callback can look up the same
                // lesson.
                final int lesson_position = i;
                // is_live is compared as the string "1". Any other value, including "0", takes the
                // non-live branch at the end.
                if (list.get(i).getIs_live().equals("1")) {
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id", list.get(i).getId() + "")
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
                                        // Code "0" sends the user to mobile login instead of
                                        // opening the lesson.
                                        if (code.equals("0")) {
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            Utils.closeDialog();
                                            startActivity(intent);
                                        } else {
                                            // After a non-zero code, a msg of "0" opens the detail
                                            // page just as a non-live lesson does. Any other msg
                                            // expects a data object carrying tf_id and room_id for
                                            // the live room.
                                            if(jsonObject.getString("msg").equals("0")){
                                                Intent intent = new Intent();
                                                intent.setClass(context,LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id",list.get(lesson_position).getId());
                                                Utils.closeDialog();
                                                context.startActivity(intent);
                                            }else {
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // The dialog stays open here; the login callbacks in
                                                // doLiveLogin close it.
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Covers replies that are not JSON or that lack the code,
                                        // msg, data, tf_id or room_id field.
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... error) {
                                    Utils.closeDialog();
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }).post();
                }else {
                    // Non-live lessons skip the server check and open the detail page directly by
                    // lesson id.
                    Intent intent = new Intent();
                    intent.setClass(context,LessonDetailsTwoActivity.class);
                    intent.putExtra("Id",list.get(i).getId());
                    Utils.closeDialog();
                    context.startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
        final String user_id = database.getString("USER_ID", "USER_ID");
        database.getString("NICKNAME", "NICKNAME");
        new HttpBuilder("lesson/getMyLesson")
                .params("user_id", user_id)
                .params("token", token)
                .params("school_id", "55")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // Only code "1" fills the list and adapter; other replies leave both as
                        // they were.
                        if (lessonInfo.getCode().equals("1")) {
                            list = lessonInfo.getData();
                            for (int i = 0; i < list.size(); i++) {
                                // Prefixes each picture path with a slash before the adapter sees
                                // it, so "img/a.png" becomes "/img/a.png". A path that already
                                // starts with a slash gets a second one.
                                list.get(i).setPic("/" + list.get(i).getPic());
                                Log.e("==isLice==", list.get(i).getIs_live());
                            }
                            LessonAdapter lessonAdapter = new LessonAdapter(
                                    context, list
                            );
                            my_question_list_view.setAdapter(lessonAdapter);
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {

            }
        }).post();
    }

    /**
     * Signs in to the live SDK for one room. It first notifies the login status listener if one is
     * registered, then builds the LoginInfo. setDWLiveLoginParams hands the SDK the callbacks
     * together with that info, and only after that does startLogin begin the attempt.
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {

        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // The SDK user id is the server's tf_id, the app's own user id goes into the custom UA
        // field, and the app token becomes the viewer token.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // The progress dialog is closed; only a non-null template opens LivePlayActivity.
                // A failed login is logged and shown.
                Utils.closeDialog();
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
            public void onException(DWLiveException e) {
                Log.e("DWLive Login Failed", "" + e.getMessage());
                // The dialog and toast updates are posted to the UI thread rather than run
                // directly in the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                });
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();
    }
}
