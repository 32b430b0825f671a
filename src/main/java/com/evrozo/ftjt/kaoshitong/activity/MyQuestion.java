/*
 * Lists the user's lessons from lesson/getMyLesson and routes a tapped lesson either to
 * LessonDetailsTwoActivity or into a live room. initData fills the list field and the adapter
 * together, and the click listener indexes that same list. For a lesson whose is_live is "1" the
 * listener posts lesson/getStatic. Code "0" opens MobileLoginActivity, msg "0" opens the details
 * screen, and otherwise the returned tf_id and room_id go to doLiveLogin, which logs into the
 * DWLive SDK and opens LivePlayActivity on success. The progress dialog opened on the tap stays up
 * across these steps until a branch closes it.
 */
package com.evrozo.ftjt.kaoshitong.activity;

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
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.adapter.LessonAdapter;
import com.evrozo.ftjt.kaoshitong.model.LessonInfo;
import com.evrozo.ftjt.kaoshitong.model.LessonTwoInfo;
import com.evrozo.ftjt.kaoshitong.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {
    private ListView my_question_list_view;
    private SharedPreferences database;
    /**
     * Null until getMyLesson returns code "1"; the adapter is built from this same list, so tap
     * positions index it.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.showProgressDialog(MyQuestion.this.context);
                // Each stored value falls back to its own key name when missing, so the request
                // still goes out with that text in place of a real value.
                final String token = database.getString("ACCESS_TOKEN","ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID","USER_ID");
                final String user_name = database.getString("NICKNAME","NICKNAME");
                // is_live is compared as the string "1"; any other value takes the direct details
                // path without a network call.
                if (list.get(position).getIs_live().equals("1")){
                    // A final copy of position for use inside the anonymous callback below.
                    final int lesson_i = position;
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .success(new Success<String>() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==", code);
                                        // Code "0" sends the user to MobileLoginActivity instead
                                        // of the lesson.
                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            startActivity(intent);
                                        } else {

                                            // With a nonzero code, msg "0" opens the details
                                            // screen like a non-live lesson; any other msg expects
                                            // data holding tf_id and room_id for the live login,
                                            // and the dialog stays open for doLiveLogin's
                                            // callbacks to close.
                                            if (jsonObject.getString("msg").equals("0")) {
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(MyQuestion.this.context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id", list.get(lesson_i).getId());
                                                MyQuestion.this.context.startActivity(intent);
                                            } else {
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                            }

                                        }
                                    } catch (Exception e) {
                                        // A non-JSON body or a missing field ends here; the dialog
                                        // is closed and the error logged.
                                        Utils.closeDialog();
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
                }else {
                    // The dialog opened at the tap is closed straight away here, since no request
                    // is made.
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(MyQuestion.this.context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id",list.get(position).getId());
                    MyQuestion.this.context.startActivity(intent);
                }
            }
        });
    }

    private void initData(){
        String token = database.getString("ACCESS_TOKEN","ACCESS_TOKEN");
        final String user_id = database.getString("USER_ID","USER_ID");
        final String user_name = database.getString("NICKNAME","NICKNAME");
        new HttpBuilder("lesson/getMyLesson")
                .params("user_id",user_id)
                .params("token",token)
                .params("school_id","59")
                .success(new Success<String>() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model,LessonInfo.class);
                        // Code is compared as a string; on any other code, or a failed request,
                        // list stays null and no adapter is set.
                        if (lessonInfo.getCode().equals("1")){
                            list = lessonInfo.getData();
                            for (int i = 0; i < list.size(); i++) {
                                // Each pic path gets a leading slash before the adapter sees it,
                                // so "img/a.png" reaches the adapter as "/img/a.png".
                                list.get(i).setPic("/"+list.get(i).getPic());
                                Log.e("==isLice==",list.get(i).getIs_live());
                            }
                            LessonAdapter lessonAdapter = new LessonAdapter(context,list);
                            my_question_list_view.setAdapter(lessonAdapter);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    // Failures here are ignored: no message appears and the list view stays empty.
                    @Override
                    public void Error(Object... objects) {

                    }
                })
                .post();
    }

    /**
     * Runs only after lesson/getStatic; the progress dialog from the tap is still open and is
     * closed by onLogin or onException.
     */
    private void doLiveLogin(String tf_id,String room_id,String user_id,String token,String user_name) {
        LoginStatusListener statusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        //更新UI，正在登录
        if (statusListener != null) {
            statusListener.onStartLogin();
        }
        //设置登录信息，调用SDK登录方法
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // The SDK user id is the tf_id from getStatic, while the app's own user_id travels as the
        // custom UA string and the access token as the viewer token.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);
        // The listener is registered together with the login info before startLogin, so the result
        // of this login reaches it.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewerInfo, RoomInfo roomInfo, PublishInfo publishInfo) {
                // LivePlayActivity opens and the dialog closes when a template comes back; a null
                // template, like a failed login, closes the dialog with an error.
                if (templateInfo != null){
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context,LivePlayActivity.class);
                    startActivity(intent);
                    Log.e("===login===",templateInfo.getType());
                } else {
                    Utils.closeDialog();
                    Utils.shortToastShow(context, "网络访问错误");
                }
            }

            @Override
            public void onException(DWLiveException DWLiveException) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
                Log.e("DWLive Login Failed", DWLiveException.getMessage());
            }
        }, loginInfo);
        // Starts the login; the outcome arrives later through the listener above, not as a return
        // value.
        DWLive.getInstance().startLogin();
    }
}
