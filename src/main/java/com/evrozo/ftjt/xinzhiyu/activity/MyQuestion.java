/*
 * Lists the user's lessons and opens a tapped one either as a detail page or as a live room.
 * initData posts the lesson request and stores the returned lessons in list, which both the
 * adapter and the click handler read by position. For a lesson whose is_live is "1", a tap asks
 * lesson/getStatic. Code "0" sends the user to MobileLoginActivity, msg "0" opens
 * LessonDetailsTwoActivity, and any other reply passes tf_id and room_id from data to doLiveLogin.
 * doLiveLogin signs in to the live SDK and opens LivePlayActivity. Other lessons open the detail
 * page directly.
 */
package com.evrozo.ftjt.xinzhiyu.activity;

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
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.adapter.LessonAdapter;
import com.evrozo.ftjt.xinzhiyu.model.LessonInfo;
import com.evrozo.ftjt.xinzhiyu.model.LessonTwoInfo;
import com.evrozo.ftjt.xinzhiyu.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {

    private SharedPreferences database;
    private ListView my_question_list_view;
    private List<LessonTwoInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        my_question_list_view = (ListView) findViewById(R.id.my_question_list_view);
        // The request is asynchronous, so list stays unset until the reply arrives; rows, and
        // therefore taps, exist only after a code "1" reply has set the adapter.
        initData();
        setTitle("我的课程");
        my_question_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each branch below must close this dialog. On the live path it stays open until
                // the SDK's login callback or exception.
                Utils.showProgressDialog(context);
                // When a key is missing, the key's own name is returned and sent as the value.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");
                // The position is copied to a final local so the anonymous callback can still read
                // the tapped row.
                final int lesson_i = i;
                // Only the exact string "1" takes the live path; any other is_live value goes
                // straight to the detail page in the else branch.
                if (list.get(i).getIs_live().equals("1")) {
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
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
                                        // Code "0" is read as a not-logged-in reply and sends the
                                        // user to the phone login screen.
                                        if (code.equals("0")) {
                                            //跳转登录界面
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            startActivity(intent);
                                        } else {
                                            // With a non-zero code, msg "0" opens the lesson
                                            // detail page instead of the live room.
                                            if (jsonObject.getString("msg").equals("0")) {
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id", list.get(lesson_i).getId());
                                                context.startActivity(intent);
                                            } else {
                                                // "data" is parsed again from its string form; a
                                                // missing tf_id or room_id throws into the catch,
                                                // which closes the dialog and shows the error text.
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // The dialog is still open here; the user_id and
                                                // token read from preferences at tap time go along
                                                // with the room details.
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
                                public void Error(Object... objects) {
                                    Utils.closeDialog();
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            })
                            .post();
                } else {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(i).getId());
                    context.startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
        final String user_id = database.getString("USER_ID", "USER_ID");
        final String user_name = database.getString("NICKNAME", "NICKNAME");
        new HttpBuilder("lesson/getMyLesson")
                .params("user_id", user_id)
                .params("token", token)
                .params("school_id", "56")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // The code is compared as the string "1". For any other code, list and the
                        // adapter stay unset. The error callback below does nothing, so a failed
                        // request leaves the list blank with no message.
                        if (lessonInfo.getCode().equals("1")) {
                            list = lessonInfo.getData();
                            for (int i = 0; i < list.size(); i++) {
                                // A leading "/" is added to each pic, so "img/a.png" becomes
                                // "/img/a.png". This runs once on each freshly parsed list.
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
                    public void Error(Object... objects) {

                    }
                })
                .post();
    }

    /**
     * Signs in to the live SDK for one room and opens the player when the login returns a
     * template. The progress dialog opened by the click handler is closed in every callback.
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        // 通知登录开始
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        // A login status listener may not be registered, so it is notified that login is starting
        // only when present.
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);// 设置房间号
        // tf_id from the getStatic reply is the live user id; the app's own user_id travels
        // separately as custom UA data.
        loginInfo.setUserId(tf_id);// 设置用户ID
        loginInfo.setViewerName(user_name);// 设置用户名
        loginInfo.setViewerToken(token);// 设置第三方token
        loginInfo.setViewerCustomUa(user_id);// 设置自定义的用户数据
        // The listener and LoginInfo must be registered before startLogin below; the result
        // arrives later through onLogin or onException.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // LivePlayActivity opens only when templateInfo is non-null. A null template or a
                // failed login closes the dialog and shows a message.
                if (templateInfo != null) {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    startActivity(intent);
                    Log.e("===login===", templateInfo.getType());
                } else {
                    Utils.closeDialog();
                    Utils.shortToastShow(context, "网络访问错误");
                }
            }

            @Override
            public void onException(DWLiveException e) {
                // A login failure ends the same way as a network error: the dialog closes and a
                // toast appears, and the SDK's message goes only to the log.
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }
        }, loginInfo);
        // This starts the login with the parameters registered just above; nothing here waits for
        // the result.
        DWLive.getInstance().startLogin();
    }

}
