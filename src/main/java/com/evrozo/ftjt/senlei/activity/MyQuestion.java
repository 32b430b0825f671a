/*
 * Lists the user's lessons and opens the one tapped. onCreate reads USER_INFO and calls initData,
 * which posts lesson/getMyLesson and fills the list and its adapter. Tapping a lesson that is not
 * live opens LessonDetailsTwoActivity at once. Tapping a live one first posts lesson/getStatic,
 * whose reply leads to MobileLoginActivity, to the details screen, or into doLiveLogin for the
 * live room. doLiveLogin signs in through the DWLive SDK and opens LivePlayActivity when the login
 * returns a template, and all of these branches share the progress dialog opened on each tap.
 */
package com.evrozo.ftjt.senlei.activity;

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
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.adapter.LessonAdapter;
import com.evrozo.ftjt.senlei.model.LessonInfo;
import com.evrozo.ftjt.senlei.model.LessonTwoInfo;
import com.evrozo.ftjt.senlei.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {
    private ListView my_question_list_view;
    private SharedPreferences database;
    private List<LessonTwoInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        // context is inherited from BaseActivity, since this class declares none.
        database = context.getSharedPreferences("USER_INFO", context.MODE_PRIVATE);
        my_question_list_view = (ListView) findViewById(R.id.my_question_list_view);
        initData();
        setTitle("我的课程");
        my_question_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int i, long id) {
                // Closed on every path that ends the tap, including doLiveLogin's callbacks.
                Utils.showProgressDialog(context);
                // Missing preferences fall back to the key names themselves, e.g. "ACCESS_TOKEN",
                // and those strings are then sent as values.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");
                // list and the adapter are set together in initData, so the tapped position
                // indexes the same list the rows were built from.
                String is_live = list.get(i).getIs_live();
                // Only "1" counts as live; any other value skips the request and opens the details
                // screen.
                if (is_live.equals("1")) {
                    final int lesson_i = i;
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)// 判断有无网络
                            .params("lesson_id", String.valueOf(list.get(i).getId()))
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
                                        // Code "0" sends the user to the mobile number screen
                                        // instead of the lesson.
                                        if (code.equals("0")) {
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            Utils.closeDialog();
                                            startActivity(intent);
                                        } else {
                                            // With any other code, a msg of "0" opens the ordinary
                                            // details screen, and any other msg means data carries
                                            // tf_id and room_id for the live room.
                                            if (jsonObject.getString("msg").equals("0")) {
                                                Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id", list.get(lesson_i).getId());
                                                Utils.closeDialog();
                                                context.startActivity(intent);
                                            } else {
                                                JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = jsonObject2.getString("tf_id");
                                                String room_id = jsonObject2.getString("room_id");
                                                // The dialog stays open here until doLiveLogin's
                                                // callbacks close it. Arguments map by position:
                                                // tf_id becomes the live userId, room_id the roomId,
                                                // and the app's user_id goes in as viewerCustomUa,
                                                // followed by the token and nickname.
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
                            .error(new Error() {
                                @Override
                                public void Error(Object... value) {
                                    Utils.closeDialog();
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            })
                            .post();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(i).getId());
                    Utils.closeDialog();
                    context.startActivity(intent);
                }
            }
        });
    }


    private void initData() {
        // Uses the same key-name defaults as the click handler when preferences are missing.
        String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
        String user_id = database.getString("USER_ID", "USER_ID");
        database.getString("NICKNAME", "NICKNAME");
        new HttpBuilder("lesson/getMyLesson")
                .params("user_id", user_id)
                .params("token", token)
                .params("school_id", "50")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // Only code "1" fills the list; any other code, like the empty error
                        // callback, leaves the ListView without an adapter.
                        if (lessonInfo.getCode().equals("1")) {
                            list = lessonInfo.getData();
                            for (int i = 0; i < list.size(); i++) {
                                // Each picture path gets a leading slash, e.g. "img/a.png" becomes
                                // "/img/a.png", before the adapter sees the list.
                                list.get(i).setPic("/" + list.get(i).getPic());
                                Log.e("==isLice==", list.get(i).getIs_live());
                            }
                            LessonAdapter lessonAdapter = new LessonAdapter(context, list);
                            my_question_list_view.setAdapter(lessonAdapter);
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... value) {
                    }
                })
                .post();
    }


    //直播登录
    private void doLiveLogin(final String userId, final String roomId, final String viewerCustomUa, String token, String uName) {
        // The listener held by DWLiveCoreHandler is told a login has started, but only when one is
        // registered.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(roomId);
        loginInfo.setUserId(userId);
        loginInfo.setViewerName(uName);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(viewerCustomUa);
        // The login listener and LoginInfo are registered first, so startLogin runs with this
        // room, user, viewer name, token and custom UA.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // A null templateInfo closes the dialog, opens nothing and shows an error.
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
                // Login failures are logged and shown.
                Log.e("DWLive Login Failed", "" + e.getMessage());
                // The UI work is posted through runOnUiThread so the dialog and toast are touched
                // on the main thread, whatever thread the SDK reports on.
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
