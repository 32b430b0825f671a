/*
 * Lists the user's own courses and, on a tap, opens a course detail screen, the login screen or a
 * live room. initData posts lesson/getMyLesson with the stored id and token, prefixes each picture
 * path with a slash and feeds the list to a LessonAdapter. The click handler later indexes that
 * same list field. For live courses, the click first asks lesson/getStatic about the lesson and
 * then, depending on the reply, goes to login, to LessonDetailsTwoActivity or to doLiveLogin with
 * the room credentials. doLiveLogin sets up the DWLive singleton and opens LivePlayActivity once
 * its login callback reports a template.
 */
package com.evrozo.ftjt.ysyd.activity;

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
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.adapter.LessonAdapter;
import com.evrozo.ftjt.ysyd.model.LessonInfo;
import com.evrozo.ftjt.ysyd.model.LessonTwoInfo;
import com.evrozo.ftjt.ysyd.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {
    private ListView my_question_list_view;
    /**
     * Set only by a successful initData. The adapter is built from this same list, so a clicked
     * position indexes straight into it.
     */
    private List<LessonTwoInfo> list;
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        database =context.getSharedPreferences("USER_INFO", MODE_PRIVATE);
        my_question_list_view = (ListView) findViewById(R.id.my_question_list_view);
        // The list request is sent once here, not on resume, so the course list is not refreshed
        // when the user comes back from a detail or live screen.
        initData();
        setTitle("我的课程");
        my_question_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int i, long id) {
                // This dialog is closed before another screen opens, on an error, or when the live
                // login fails.
                Utils.showProgressDialog(context);
               // When a key is absent, its own name is used as the value and sent as is.
               final  String token=database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
               final String user_id=database.getString("USER_ID","USER_ID");
               final String user_name=database.getString("NICKNAME","NICKNAME");
                // is_live is compared as the string "1", and any other value is handled as a
                // recorded course.
                if (list.get(i).getIs_live().equals("1")){//直播课程
                    // The lesson id, user id and token are sent so the server can report login and
                    // payment state for this one lesson.
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id",String.valueOf(list.get(i).getId()))
                            .params("user_id",user_id)
                            .params("token",token)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject=new JSONObject(model);
                                      String code=jsonObject.getString("code");
                                        Log.e("==code==", code);
                                      if (code.equals("0")){//未登录
                                          Utils.closeDialog();
                                          Intent intent = new Intent(context, MobileLoginActivity.class);
                                          startActivity(intent);
                                      }else {
                                          if (jsonObject.getString("msg").equals("0")){//未支付
                                              Utils.closeDialog();
                                              Intent intent=new Intent();
                                              intent.setClass(context,LessonDetailsTwoActivity.class);
                                              intent.putExtra("Id",list.get(i).getId());
                                              context.startActivity(intent);
                                          }else {//已支付
                                              // Paid: data holds the live room id and a tf_id, and
                                              // tf_id becomes the user id of the live login.
                                              JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                                              String tf_id=jsonObject1.getString("tf_id");
                                              String room_id=jsonObject1.getString("room_id");
                                              // The dialog stays open here and is closed later by
                                              // the onLogin or onException callbacks in
                                              // doLiveLogin.
                                              doLiveLogin(tf_id,room_id,user_id,token,user_name);
                                          }

                                      }

                                    }catch (Exception e){
                                        // Any JSON problem, including a missing data, tf_id or
                                        // room_id, closes the dialog and shows a network error.
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... objects) {
                            Utils.closeDialog();
                            Utils.shortToastShow(context, "网络访问错误");
                        }
                    }).post();
                }else{//非直播课程
                        // Recorded courses need no server check, so the dialog opened above is
                        // closed at once and the detail screen opens with the lesson id.
                        Utils.closeDialog();
                        Intent intent=new Intent();
                        intent.setClass(context,LessonDetailsTwoActivity.class);
                        intent.putExtra("Id",list.get(i).getId());
                        context.startActivity(intent);
                }

            }
        });
    }
    private void initData(){
        String token=database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
        String user_id=database.getString("USER_ID","USER_ID");
        // The nickname is read here but its value is not kept.
        database.getString("NICKNAME","NICKNAME");
        new HttpBuilder("lesson/getMyLesson")
                .params("user_id",user_id)
                .params("token",token)
                .params("school_id","52")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson=new Gson();
                        LessonInfo lessonInfo=gson.fromJson(model,LessonInfo.class);
                        // code is compared as a string. Anything but "1" leaves the list and
                        // adapter untouched, and because the error callback is empty, a failed
                        // load shows an empty list with no message.
                        if (lessonInfo.getCode().equals("1")){
                            list=lessonInfo.getData();
                            for ( int i=0;i<list.size();i++){
                                // For example, a pic of "upload/a.jpg" becomes "/upload/a.jpg"
                                // before the adapter sees it.
                                list.get(i).setPic("/"+list.get(i).getPic());
                                Log.e("==isLice==",list.get(i).getIs_live());
                            }
                            LessonAdapter lessonAdapter=new LessonAdapter(context,list);
                            my_question_list_view.setAdapter(lessonAdapter);
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {

            }
        }).post();
    }
    /**
     * Login fields map as follows: room_id to the room, tf_id to the user id, the nickname to the
     * viewer name, the access token to the viewer token and the app's user id to the custom UA.
     */
    private void doLiveLogin(final String tf_id, final String room_id, final String user_id, final String token, final String user_name) {

        // The handler's listener can be null, so onStartLogin is only sent when one is registered.
        final LoginStatusListener listener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (listener != null) {
            listener.onStartLogin();
        }
        DWLiveLoginListener loginListener = new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo,
                                PublishInfo publishInfo) {
                // The player opens only when a template came back. Failures close the dialog, show
                // a message and are logged.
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
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }
        };
        LoginInfo loginInfo=new LoginInfo();
        loginInfo.setRoomId(room_id);
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);
        // The parameters must be set before startLogin, which reports back through loginListener
        // on success or failure.
        DWLive.getInstance().setDWLiveLoginParams(loginListener, loginInfo);
        DWLive.getInstance().startLogin();
    }
}
