/*
 * Lists the user's lessons and opens the one tapped. initData posts lesson/getMyLesson; on code
 * "1" it prefixes each pic with "/" and binds the list to a LessonAdapter. A tapped lesson whose
 * is_live is not "1" opens LessonDetailsTwoActivity directly. A live lesson first posts
 * lesson/getStatic. Its code "0" sends the user to MobileLoginActivity, msg "0" opens the detail
 * screen, and anything else reads tf_id and room_id and runs doLiveLogin. doLiveLogin fills a
 * LoginInfo, registers a DWLive listener and starts login; a reply carrying a template opens
 * LivePlayActivity.
 */
package com.evrozo.ftjt.chengda.activity;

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
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.adapter.LessonAdapter;
import com.evrozo.ftjt.chengda.model.LessonInfo;
import com.evrozo.ftjt.chengda.model.LessonTwoInfo;
import com.evrozo.ftjt.chengda.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {

    private ListView my_question_list_view;
    private SharedPreferences database;
    /**
     * Null until getMyLesson succeeds. The adapter receives this same list object, so a row's
     * position indexes it directly in the click handler.
     */
    private List<LessonTwoInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);

        // 用户信息本地存储
        database  = context.getSharedPreferences("USER_INFO", 0);

        my_question_list_view = (ListView) findViewById(R.id.my_question_list_view);

        initData();

        setTitle("我的课程");

        my_question_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // This dialog is closed once the tap is resolved; on the live path, in onLogin or
                // onException once the live login answers.
                Utils.showProgressDialog(context);

                // The defaults are the key names themselves, so a missing value is sent as that
                // literal text.
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                String user_id = database.getString("USER_ID", "USER_ID");
                String user_name = database.getString("NICKNAME", "NICKNAME");

                // is_live is compared as a string; only exactly "1" takes the live path.
                if (list.get(position).getIs_live().equals("1")) {

                    final int lesson_i = position;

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

                                        // Code "0" means the user must log in by phone first; the
                                        // dialog is closed before leaving.
                                        if (code.equals("0")) {

                                            Utils.closeDialog();
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            MyQuestion.this.startActivity(intent);
                                        } else {

                                            // 如果未开播登录
                                            if (jsonObject.getString("msg").equals("0")) {
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id", list.get(lesson_i).getId());
                                                context.startActivity(intent);
                                            } else {
                                                // 如果开播登录
                                                JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = jsonObjectData.getString("tf_id");
                                                String room_id = jsonObjectData.getString("room_id");

                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                            }
                                        }

                                    } catch (Exception e) {
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==", String.valueOf(e.getMessage()));
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... args) {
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

    private void initData() {

        // 获取用户信息
        String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
        String user_id = database.getString("USER_ID", "USER_ID");
        String user_name = database.getString("NICKNAME", "NICKNAME");

        new HttpBuilder("lesson/getMyLesson")
                .params("user_id", user_id)
                .params("token", token)
                .params("school_id", "04")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);

                        // 如果成功返回数据
                        if (lessonInfo.getCode().equals("1")) {
                            list = lessonInfo.getData();

                            for (int i = 0; i < list.size(); i++) {
                                // Runs once per load, so each pic gains exactly one leading slash;
                                // for example, "img/a.jpg" becomes "/img/a.jpg".
                                list.get(i).setPic("/" + list.get(i).getPic());

                                Log.e("==isLice==", list.get(i).getIs_live());
                            }

                            //设置适配器
                            LessonAdapter lessonAdapter = new LessonAdapter(context, list);
                            my_question_list_view.setAdapter(lessonAdapter);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... args) {
                    }
                })
                .post();
    }

    /**
     * 直播登录
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        // Tells the live module's registered listener, if any, that a login has begun.
        LoginStatusListener listener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (listener != null) {
            listener.onStartLogin();
        }
        final LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // The server's tf_id goes in as the user id. The app's own user_id travels as the custom
        // UA string, and the app token as the viewer token.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);
        // Login parameters and listener are set before startLogin is called below, so the reply
        // comes back through this listener.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publish) {
                // With no template, the screen stays and the dialog closes with an error.
                if (templateInfo == null) {
                    Utils.closeDialog();
                    Utils.shortToastShow(context, "网络访问错误");
                    return;
                } else {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    MyQuestion.this.startActivity(intent);
                    // The template type is only logged, after the play screen has been started.
                    Log.e("===login===", templateInfo.getType());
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
