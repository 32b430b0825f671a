/*
 * Lists the signed-in user's courses and opens the matching screen for a tapped one. initData
 * fetches the list with the token and user id from USER_INFO and stores it in list, which the
 * click handler reads by position. Courses whose is_live is not "1" open LessonDetailsTwoActivity
 * directly. Live ones first query lesson/getStatic, whose reply leads to MobileLoginActivity, to
 * the detail screen, or to doLiveLogin, which logs into the live room and opens LivePlayActivity.
 * The progress dialog opened on a tap is closed in each of these outcomes; for the live login this
 * happens once it answers.
 */
package com.evrozo.ftjt.qhwh.activity;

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
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.adapter.LessonAdapter;
import com.evrozo.ftjt.qhwh.model.LessonInfo;
import com.evrozo.ftjt.qhwh.model.LessonTwoInfo;
import com.evrozo.ftjt.qhwh.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {
    private ListView my_question_list_view;
    /**
     * Null until the first getMyLesson response with code 1. The click handler indexes it by
     * adapter position, so it must be the same list that was given to LessonAdapter.
     */
    private List<LessonTwoInfo> list;
    private SharedPreferences database;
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
            public void onItemClick(AdapterView<?> adapterView, View view, final int i2, long l) {
                Utils.showProgressDialog(context);
                // The defaults are the key names themselves, so a missing value is sent as that
                // literal text, not as an empty string.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");
                // is_live is compared as a string; only exactly "1" takes the live path.
                if (list.get(i2).getIs_live().equals("1")) {
                    final int lesson_i = i2;
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id", String.valueOf(list.get(i2).getId()))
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
                                        // A code of 0 from getStatic opens the phone login screen
                                        // without closing this one.
                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            startActivity(intent);
                                        } else {
                                            // With a non-zero code, a msg of "0" is handled like a
                                            // non-live course and opens the detail screen; any
                                            // other msg expects data carrying tf_id and room_id.
                                            if (jsonObject.getString("msg").equals("0")) {
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id", list.get(lesson_i).getId());
                                                context.startActivity(intent);
                                            } else {
                                                // data arrives as a string holding a JSON object; a
                                                // missing tf_id or room_id throws into the catch,
                                                // which closes the dialog.
                                                JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = jsonObject2.getString("tf_id");
                                                String room_id = jsonObject2.getString("room_id");
                                                // The progress dialog shown at the tap stays open
                                                // until the live login answers.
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
                                public void Error(Object... values) {
                                    Utils.closeDialog();
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            })

                            .post();
                } else {
                    // Non-live courses need no server check, so the dialog opened above is closed
                    // right away.
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(i2).getId());
                    context.startActivity(intent);
                }

            }
        });
    }

    /**
     * Posts with school_id 47. Only code 1 fills the list; any other code and any network error
     * are ignored, which leaves the list view empty.
     */
    private void initData() {
        String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
        String user_id = database.getString("USER_ID", "USER_ID");
        database.getString("NICKNAME", "NICKNAME");
        new HttpBuilder("lesson/getMyLesson")
                .params("user_id", user_id)
                .params("token", token)
                .params("school_id","47")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {
                            list = lessonInfo.getData();
                            for (int i = 0; i < list.size(); i++) {
                                // Each pic path gets a leading slash before it reaches
                                // LessonAdapter; for example "img/a.png" becomes "/img/a.png".
                                list.get(i).setPic("/" + list.get(i).getPic());
                                Log.e("==isLice==", list.get(i).getIs_live());
                            }
                            LessonAdapter lessonAdapter = new LessonAdapter(context, list);
                            my_question_list_view.setAdapter(lessonAdapter);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {

                    }
                })

                .post();
    }

    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {


        // If the live module has a status listener registered, it is told a login is starting
        // before the SDK is called.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }

        // The live room's user id is the tf_id from getStatic, not the app's user id. The app's
        // user id goes into the custom UA field, and the stored nickname and token fill the viewer
        // fields.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id); // 设置房间ID
        loginInfo.setUserId(tf_id); // 第三方用户ID
        loginInfo.setViewerName(user_name); // 第三方昵称
        loginInfo.setViewerToken(token); // 第三方Token
        loginInfo.setViewerCustomUa(user_id); // 第三方客户自定义信息


        // The login parameters and callbacks are handed to the SDK before startLogin is called at
        // the end of this method.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // Any answer closes the dialog; only a non-null template opens the player.
                Utils.closeDialog();
                if (templateInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    startActivity(intent);
                    Log.e("===login===",templateInfo.getType());
                } else {
                    Utils.shortToastShow(context, "网络访问错误");
                }
            }

            @Override
            public void onException(DWLiveException e) {
                // A failed login closes the dialog and shows the generic network error; the
                // exception text goes only to the log.
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }
        }, loginInfo);

        // 开始登录
        DWLive.getInstance().startLogin();


    }
}
