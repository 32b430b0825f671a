/*
 * Lists the user's lessons and opens the chosen one either as a detail screen or as a live room.
 * initData posts lesson/getMyLesson and, on code "1", keeps the lessons in a field that the
 * item-click handler indexes by position. A tap on a live lesson posts lesson/getStatic and
 * branches on the reply: to mobile login, to the detail screen, or to doLiveLogin with the
 * returned tf_id and room_id. Other lessons go straight to the detail screen. doLiveLogin
 * registers a login callback with the DWLive singleton and starts the login, and only a successful
 * login opens LivePlayActivity.
 */
package com.evrozo.ftjt.zcjy.activity;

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
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.adapter.LessonAdapter;
import com.evrozo.ftjt.zcjy.model.LessonInfo;
import com.evrozo.ftjt.zcjy.model.LessonTwoInfo;
import com.evrozo.ftjt.zcjy.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {


    private SharedPreferences database;
    private ListView my_question_list_view;
    /**
     * Set only by a successful initData. Clicks read it by adapter position, so it must remain the
     * same list given to the adapter.
     */
    private List<LessonTwoInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);


        database = context.getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        my_question_list_view = (ListView)findViewById(R.id.my_question_list_view);

        // The list loads asynchronously; the title and click listener are set right after, before
        // any data arrives.
        initData();
        setTitle("我的课程");
        my_question_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // This dialog is closed once the tap is resolved; on the live path, when the live
                // login answers.
                Utils.showProgressDialog(context);
                // Each value falls back to its own key name when absent, and that text is what
                // gets sent.
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                String user_id = database.getString("USER_ID", "USER_ID");
                String user_name = database.getString("NICKNAME", "NICKNAME");
                // is_live is compared with the string "1"; any other value takes the detail-screen
                // branch without a request.
                if(list.get(position).getIs_live().equals("1"))
                {
                    // Copy of the position for the callback; both hold the same index.
                    final int lesson_i = position;
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id",list.get(position).getId() + "")
                            .params("user_id", user_id)
                            .params("token", token)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==",model);
                                    try{
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        // Code "0" opens the mobile login screen on top of this
                                        // one.
                                        if(code.equals("0"))
                                        {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context,MobileLoginActivity.class);
                                            startActivity(intent);
                                        }else if(jsonObject.getString("msg").equals("0")){
                                            Utils.closeDialog();
                                            Intent intent = new Intent();
                                            intent.setClass(context, LessonDetailsTwoActivity.class);
                                            intent.putExtra("Id", list.get(lesson_i).getId());
                                            context.startActivity(intent);
                                        }
                                        else {
                                            // Any other reply must carry data with tf_id and
                                            // room_id. The dialog stays open here and is closed by
                                            // the live login callbacks.
                                            JSONObject objData  = new JSONObject(jsonObject.getString("data"));
                                            String tf_id = objData.getString("tf_id");
                                            String room_id = objData.getString("room_id");
                                            doLiveLogin(tf_id,room_id, user_id,  token,  user_name);
                                        }

                                    } catch (Exception e)
                                    {
                                        // A missing field or a non-JSON reply ends here, which
                                        // also closes the dialog the live path would otherwise
                                        // leave open.
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==","" + e.getMessage());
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
                    // Non-live lessons need no request, so the dialog shown at the start of the
                    // handler is closed at once.
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context,LessonDetailsTwoActivity.class);
                    intent.putExtra("Id",list.get(position).getId());
                    context.startActivity(intent);
                }

            }
        });
    }

    private void initData()
    {
        String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
        String user_id = database.getString("USER_ID", "USER_ID");
        database.getString("NICKNAME", "NICKNAME");
        new HttpBuilder("lesson/getMyLesson")
                .params("user_id", user_id)
                .params("token", token)
                .params("school_id", "36")
                .success(new Success() {
                             @Override
                             public void Success(String model) {
                                 Gson gson = new Gson();
                                 LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                                 // Only code "1" fills the list and adapter. Any other code, and
                                 // the empty error callback, leave the list view as it was.
                                 if (lessonInfo.getCode().equals("1")) {
                                     list = lessonInfo.getData();
                                     for (int i = 0; i < list.size(); i++) {

                                         // Each pic gets a leading slash before the adapter sees
                                         // it; for example, "img/a.png" becomes "/img/a.png". The
                                         // change is made on the list's own objects.
                                         list.get(i).setPic("/" + list.get(i).getPic());
                                         Log.e("==isLice==",list.get(i).getIs_live());
                                     }
                                     LessonAdapter lessonAdapter = new LessonAdapter(context, list);
                                     my_question_list_view.setAdapter(lessonAdapter);
                                 }
                             }
                         }
                ).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {

            }
        }).post();
    }

    /**
     * Maps the parameters onto LoginInfo: tfId becomes the user id, token the viewer token and uid
     * the custom UA. The listener and parameters must be set on the DWLive singleton before
     * startLogin, because the result arrives only through that listener.
     */
    private void doLiveLogin(String tfId, final String roomId, String uid, String token, String user_name) {
        // The live module may hold a login status listener, and it is told a login is starting
        // only when one is present.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        //房间号、观看CC的用户信息
        loginInfo.setRoomId(roomId);
        loginInfo.setUserId(tfId);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(uid);
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer user,
                                RoomInfo roomInfo, PublishInfo publishInfo) {
                // The dialog closes once login answers. Only a non-null template counts as a
                // successful login; only then is the live player opened, else a message is shown.
                Utils.closeDialog();
                if (templateInfo != null) {
                    // templateInfo: 模板及窗口位置相关信息
                    // user: 用户权限相关信息
                    // roomInfo: 房间相关信息，比如公告、房间信息、讲师id等
                    // publishInfo: 初次开播相关信息，初次开播需要的rtmp推流地址等

                    //登录成功 后续回调
                    Intent intent = new Intent();
                    intent.setClass(context,LivePlayActivity.class);
                    startActivity(intent);
                    Log.e("===login===",templateInfo.getType());

                } else {
                    Utils.shortToastShow(context, "网络访问错误");
                }
            }

            @Override
            public void onException(DWLiveException e) {
                // Closes the dialog left open by the item tap and shows the generic error.
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
                Log.e("DWLive Login Failed", e.getMessage());
            }
        }, loginInfo);

        DWLive.getInstance().startLogin();
    }
}
