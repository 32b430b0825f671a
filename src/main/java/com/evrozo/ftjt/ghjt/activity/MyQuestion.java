/*
 * Lists the user's lessons and, when one is tapped, opens either a lesson detail screen or a live
 * room. onCreate opens the USER_INFO preferences, then initData fetches the lessons into list,
 * which both the adapter and the click handler read. A lesson whose is_live is "1" first asks
 * lesson/getStatic what to do. Code "0" sends the user to the phone login, msg "0" opens the
 * detail screen, and otherwise the returned tf_id and room_id feed doLiveLogin. doLiveLogin hands
 * these to the live SDK and starts LivePlayActivity once login returns a template.
 */
package com.evrozo.ftjt.ghjt.activity;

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
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.adapter.LessonAdapter;
import com.evrozo.ftjt.ghjt.model.LessonInfo;
import com.evrozo.ftjt.ghjt.model.LessonTwoInfo;
import com.evrozo.ftjt.ghjt.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {
    private ListView my_question_list_view;
    /**
     * Lessons from the last successful getMyLesson reply. The list is null until then, and the
     * click handler indexes it by row position.
     */
    private List<LessonTwoInfo> list;
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        my_question_list_view = (ListView) findViewById(R.id.my_question_list_view);
        initData();
        setTitle("我的课程");
        my_question_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog opened here is closed on every path below, including the non-live
                // branch, which closes it at once.
                Utils.showProgressDialog(context);
                // Missing preferences fall back to the key names themselves, and those names are
                // then sent as they are.
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                String user_id = database.getString("USER_ID", "USER_ID");
                String user_name = database.getString("NICKNAME", "NICKNAME");
                if (list.get(position).getIs_live().equals("1")) {
                    // The callback below reads the tapped lesson through this copy of position.
                    int lesson_i = position;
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
                                        // Code "0" closes the dialog and opens MobileLoginActivity
                                        // instead of the lesson.
                                        if (code.equals("0")) {
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            Utils.closeDialog();
                                            startActivity(intent);
                                        } else {
                                            // With a nonzero code, msg "0" opens the regular
                                            // detail screen with the lesson id, and return skips
                                            // the live login below.
                                            if (jsonObject.getString("msg").equals("0")) {
                                                Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id", list.get(lesson_i).getId());
                                                Utils.closeDialog();
                                                context.startActivity(intent);
                                                return;
                                            }
                                            // data arrives as a nested JSON string and must hold
                                            // both tf_id and room_id. If either is missing, the
                                            // catch closes the dialog and shows an error.
                                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                                            String tf_id = data.getString("tf_id");
                                            String room_id = data.getString("room_id");
                                            // The nickname is passed as the viewer name. The
                                            // dialog stays open until a live login callback closes
                                            // it.
                                            doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                        }
                                    } catch (Exception e) {
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... values) {
                            Utils.closeDialog();
                            Utils.shortToastShow(context, "网络访问错误");
                        }
                    }).post();
                } else {
                    // Non-live lessons skip the server check and open the detail screen directly.
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(position).getId());
                    Utils.closeDialog();
                    context.startActivity(intent);
                }

            }
        });
    }

    private void initData() {
        String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
        String user_id = database.getString("USER_ID", "USER_ID");
        database.getString("NICKNAME", "NICKNAME");
        new HttpBuilder("lesson/getMyLesson")
                .params("user_id", user_id)
                .params("token", token)
                .params("school_id", "32")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // Only code "1" fills the list. Any other code, or a transport error,
                        // leaves list unset and the view empty.
                        if (lessonInfo.getCode().equals("1")) {
                            list = lessonInfo.getData();
                            for (int i = 0; i < list.size(); i++) {
                                // Each pic path gets a leading slash before the adapter sees it;
                                // for example, img/a.png becomes /img/a.png.
                                list.get(i).setPic("/" + list.get(i).getPic());
                                Log.e("==isLice==", list.get(i).getIs_live());
                            }

                            LessonAdapter lessonAdapter = new LessonAdapter(context, list);
                            my_question_list_view.setAdapter(lessonAdapter);
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {

            }
        }).post();
    }


    /**
     * room_name receives the user's nickname from the click handler and becomes the viewer name.
     * tf_id is used as the SDK user id, while the app's user id is sent as the custom UA. The
     * listener and login info are registered before startLogin, so the result has somewhere to
     * arrive.
     */
    private void doLiveLogin(String tf_id, String roomId, String user_id, String token, String room_name) {
        // The shared handler may have no listener registered, so onStartLogin is sent only when
        // one exists.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(roomId);
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(room_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // The progress dialog is closed; LivePlayActivity is started only when
                // templateInfo is non-null.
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
                // The exception callback switches to the UI thread before it closes the dialog and
                // shows the toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.closeDialog();
                        Utils.shortToastShow(context, "网络访问错误");
                    }
                });
            }
        }, loginInfo);
        // Login starts only after the listener and parameters above are set, and its result comes
        // back through that listener.
        DWLive.getInstance().startLogin();
    }
}
