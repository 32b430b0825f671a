/*
 * Lists the user's purchased lessons and routes a tap to the right screen. onCreate opens the
 * USER_INFO preferences, binds the list view and starts initData, which fills list and sets a
 * LessonAdapter when the server returns code 1. A tapped lesson that is not live opens
 * LessonDetailsTwoActivity directly; a live one first asks lesson/getStatic, whose reply sends the
 * user to mobile login, to the details screen, or on to doLiveLogin with room ids. doLiveLogin
 * signs in to the DWLive room and opens LivePlayActivity on success. The progress dialog shown at
 * tap time is closed on each of these outcomes.
 */
package com.evrozo.ftjt.ywjy.activity;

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
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.adapter.LessonAdapter;
import com.evrozo.ftjt.ywjy.model.LessonInfo;
import com.evrozo.ftjt.ywjy.model.LessonTwoInfo;
import com.evrozo.ftjt.ywjy.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {
    /**
     * Lesson entries from the last successful load. It is null until initData succeeds, and item
     * taps can only occur once the adapter built from it is set.
     */
    private List<LessonTwoInfo> list;
    private ListView my_question_list_view;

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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.showProgressDialog(MyQuestion.this.context);

                // When a key is missing, the key's own name is sent as the value, e.g. the token
                // becomes "ACCESS_TOKEN".
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                String user_id = database.getString("USER_ID", "USER_ID");
                String user_name = database.getString("NICKNAME", "NICKNAME");

                // is_live is compared as the string "1"; any other value, including "0", takes the
                // direct details path.
                if(list.get(position).getIs_live().equals("1")){
                    // A final copy of position for use inside the response callback.
                    final int lesson_i = position;
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(MyQuestion.this.context)
                            .params("lesson_id",String.valueOf(list.get(position).getId()))
                            .params("user_id",user_id)
                            .params("token",token)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==",model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        // The reply is read in layers. Code "0" sends the user to
                                        // mobile login. With any other code the msg field acts as
                                        // a flag: "0" opens the lesson details, and anything else
                                        // means data holds the tf_id and room_id for the live
                                        // room.
                                        if(code.equals("0")){
                                            Utils.closeDialog();
                                            Intent intent = new Intent(MyQuestion.this.context, MobileLoginActivity.class);
                                            MyQuestion.this.startActivity(intent);
                                        }else{
                                            String msg = jsonObject.getString("msg");
                                            if(msg.equals("0")) {
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(MyQuestion.this.context,LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id",MyQuestion.this.list.get(lesson_i).getId());
                                                MyQuestion.this.context.startActivity(intent);
                                            }else{
                                                JSONObject childObject = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = childObject.getString("tf_id");
                                                String room_id = childObject.getString("room_id");
                                                // The progress dialog stays open through the live
                                                // login and is closed by its listener.
                                                doLiveLogin(tf_id,room_id,user_id,token,user_name);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Missing fields or a non-JSON reply end here, closing the
                                        // dialog and showing the generic toast.
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==","" + e.getMessage());
                                    }

                                }
                            })
                            .error(new Error() {
                                @Override
                                public void Error(Object... errors) {
                                    Utils.closeDialog();
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            })
                            .post();
                }else{
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(MyQuestion.this.context,LessonDetailsTwoActivity.class);
                    intent.putExtra("Id",MyQuestion.this.list.get(position).getId());
                    MyQuestion.this.context.startActivity(intent);
                }


            }
        });

    }

    /**
     * Loads the lesson list once, from onCreate. The adapter is set only for code "1"; other codes
     * and transport errors leave the list empty with no message.
     */
    private void initData() {
        String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
        String user_id = database.getString("USER_ID", "USER_ID");
        database.getString("NICKNAME", "NICKNAME");
        new HttpBuilder("lesson/getMyLesson")
                .params("user_id", user_id)
                .params("token", token)
                .params("school_id", "39")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {

                            list = lessonInfo.getData();
                            for (int i = 0; i < list.size(); i++) {
                                // 图片地址添加前缀“/”
                                list.get(i).setPic("/" + list.get(i).getPic());
                                Log.e("==isLice==",list.get(i).getIs_live());
                            }
                            LessonAdapter adapter = new LessonAdapter(context, list);
                            my_question_list_view.setAdapter(adapter);
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... errors) {

                    }
                })
                .post();
    }


    /**
     * Logs the viewer into a DWLive room with the ids from lesson/getStatic, telling the login
     * status listener first when one is registered. setDWLiveLoginParams must register the
     * listener and LoginInfo before startLogin, and the outcome arrives in onLogin or onException.
     */
    private void doLiveLogin(String tf_id,String room_id,String user_id,String token,String user_name) {

        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance()
                .getLoginStatusListener();
        // The handler may have no listener registered, and then the start notice is skipped.
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        final LoginInfo loginInfo = new LoginInfo();
        // 房间号
        loginInfo.setRoomId(room_id);
        // 直播账号ID
        loginInfo.setUserId(tf_id);
        // 观看者名称
        loginInfo.setViewerName(user_name);
        // 观看端令牌
        loginInfo.setViewerToken(token);
        // 观看者自定义ua信息
        loginInfo.setViewerCustomUa(user_id);

        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // The progress dialog closes once login answers. Only a login that returns a
                // template opens the player; otherwise a message is shown.
                Utils.closeDialog();
                if (null != templateInfo) {
                    Intent intent = new Intent();
                    intent.setClass(MyQuestion.this.context,LivePlayActivity.class);
                    startActivity(intent);
                    Log.e("===login===",templateInfo.getType());
                } else {
                    Utils.shortToastShow(context, "网络访问错误");
                }

            }

            @Override
            public void onException(DWLiveException exception) {
                // A failed login closes the dialog and shows the generic toast; the exception text
                // goes only to the log.
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
                Log.e("DWLive Login Failed", exception.getMessage());
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();
    }

}
