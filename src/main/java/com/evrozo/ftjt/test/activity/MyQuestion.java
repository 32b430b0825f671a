/*
 * Lists the signed-in user's courses and opens the one tapped. initData posts lesson/getMyLesson
 * with the stored token, user id and school id, puts a slash before each picture path and fills
 * the ListView through LessonAdapter. Tapping a course that is not live opens
 * LessonDetailsTwoActivity at once. A live course first posts lesson/getStatic, and the reply
 * sends the user to the phone login, to the details page, or into doLiveLogin, which joins the
 * live room and opens LivePlayActivity. The progress dialog shown on the tap stays up across these
 * requests and is closed by whichever callback ends the path.
 */
package com.evrozo.ftjt.test.activity;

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
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.adapter.LessonAdapter;
import com.evrozo.ftjt.test.model.LessonInfo;
import com.evrozo.ftjt.test.model.LessonTwoInfo;
import com.evrozo.ftjt.test.util.Constants;
import com.evrozo.ftjt.test.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {//我的课程
    private ListView my_question_list_view;
    /**
     * Assigned only when getMyLesson succeeds, just before the adapter is attached, so items exist
     * to click only once it is filled. A ListView position indexes straight into it.
     */
    private List<LessonTwoInfo> list;
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        // Mode 0 is Context.MODE_PRIVATE. The same USER_INFO file holds the token, user id and
        // nickname read below.
        database = context.getSharedPreferences("USER_INFO", 0);
        my_question_list_view = (ListView) findViewById(R.id.my_question_list_view);
        initData();
        setTitle("我的课程");
        my_question_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Utils.showProgressDialog(context);
                // Missing keys fall back to the key names themselves, which are then sent to the
                // server as values.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");

                // is_live is compared with the string "1". Any other value, including "0", is
                // handled as a recorded course.
                if (list.get(position).getIs_live().equals("1")) {
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .success(new Success() {
                                @Override
                                public void Success(String data) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(data);
                                        // The reply is tested in order. Code "0" sends the user to
                                        // the phone login. Otherwise msg "0" opens the recorded
                                        // details. Anything else must carry data.tf_id and
                                        // data.room_id for the live login, and a missing one lands
                                        // in the catch.
                                        if (jsonObject.getString("code").equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            startActivity(intent);
                                        } else if (jsonObject.getString("msg").equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent();
                                            intent.setClass(context, LessonDetailsTwoActivity.class);
                                            intent.putExtra("Id", (list.get(position).getId()));
                                            context.startActivity(intent);
                                        } else {
                                            JSONObject json = new JSONObject(jsonObject.getString("data"));
                                            String tf_id = json.getString("tf_id");
                                            String room_id = json.getString("room_id");
                                            // The dialog is left open here, because doLiveLogin's
                                            // callbacks close it.
                                            doLiveLogin(tf_id, room_id, user_id, token, user_name);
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
                                public void Error(Object... error) {
                                    Utils.closeDialog();
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            })
                            .post();

                } else {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", (list.get(position).getId()));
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
                .params("school_id", Constants.SCHOOLID)
                .success(new Success() {
                    @Override
                    public void Success(String data) {
                        // A reply whose code is not "1" leaves list unset and the ListView empty,
                        // with no message.
                        LessonInfo lessonInfo = new Gson().fromJson(data, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {
                            list = lessonInfo.getData();
                            for (int i = 0; i < list.size(); i++) {
                                // Each picture path gains a leading slash: "img/a.jpg" becomes
                                // "/img/a.jpg". Each reply is parsed into fresh objects, so the
                                // loop runs once per path.
                                list.get(i).setPic("/" + list.get(i).getPic());
                            }
                            LessonAdapter adapter = new LessonAdapter(context, list);
                            my_question_list_view.setAdapter(adapter);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    // Failures are ignored and leave the ListView as it was.
                    @Override
                    public void Error(Object... error) {
                    }
                })
                .post();
    }

    /**
     * Joins the live room. tf_id is used as the login user id, and the app's user_id goes into the
     * custom UA. The registered status listener is told before the login starts. The progress
     * dialog shown on tap is closed in onLogin or onException.
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String userName) {
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        loginInfo.setUserId(tf_id);//设置ID
        loginInfo.setViewerName(userName);//设置用户名
        loginInfo.setViewerToken(token);//设置TOKEN
        loginInfo.setViewerCustomUa(user_id);

        // The login parameters and the listener are registered on the shared DWLive instance, and
        // startLogin is then called on that same instance.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // A null template is treated as a failed login and shows the same message as a
                // network error.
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
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
                Log.e("DWLive Login Failed", e.getMessage());
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();
    }

}
