/*
 * Lists the user's lessons and opens the right screen for a tapped one. initData posts
 * lesson/getMyLesson and, on code "1", stores the lessons in list, prefixes each picture path with
 * "/" and binds them through LessonAdapter. A tapped lesson whose is_live is "1" asks
 * lesson/getStatic where to go: phone verification, the lesson details, or a live room joined
 * through doLiveLogin. Any other lesson opens the details directly. The progress dialog opened on
 * a tap stays up across these requests and is closed by whichever callback ends the path.
 */
package com.evrozo.ftjt.zswd.activity;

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
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.adapter.LessonAdapter;
import com.evrozo.ftjt.zswd.model.LessonInfo;
import com.evrozo.ftjt.zswd.model.LessonTwoInfo;
import com.evrozo.ftjt.zswd.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {

    private SharedPreferences database;
    private ListView my_question_list_view;
    /**
     * Null until initData's first successful reply. The click listener reads it by position, which
     * works because rows appear only after the adapter built from this same list is set.
     */
    private List<LessonTwoInfo> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_question);

        this.database = context.getSharedPreferences("USER_INFO",
                MODE_PRIVATE);
        this.my_question_list_view = (ListView) this.findViewById(R.id.my_question_list_view);
        this.initData();
        this.setTitle("我的课程");

        my_question_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.showProgressDialog(MyQuestion.this.context);
                // Missing preference values fall back to their own key names as text, so the
                // request then carries these placeholder strings.
                final String token = MyQuestion.this.database.getString("ACCESS_TOKEN","ACCESS_TOKEN");
                final String user_id = MyQuestion.this.database.getString("USER_ID","USER_ID");
                final String user_name = MyQuestion.this.database.getString("NICKNAME","NICKNAME");

                if(MyQuestion.this.list.get(position).getIs_live().equals("1")){
                    // Copied into a final local so the anonymous callback can reach the tapped
                    // position later.
                    final int lesson_i = position;
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(MyQuestion.this.context)
                            .params("lesson_id",String.valueOf(MyQuestion.this.list.get(position).getId()))
                            .params("user_id",user_id)
                            .params("token",token)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==",model);

                                    try{
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        // Code "0" sends the user to MobileLoginActivity to verify
                                        // a phone number, and the lesson is not opened.
                                        if(code.equals("0")){
                                            // 验证手机号码
                                            Utils.closeDialog();
                                            Intent intent = new Intent( MyQuestion.this.context,MobileLoginActivity.class );
                                            MyQuestion.this.startActivity(intent);
                                        }else{
                                            // With a non-zero code, a "msg" of "0" opens the
                                            // details screen. Any other msg makes the code read
                                            // tf_id and room_id from the nested "data" JSON text
                                            // for the live login.
                                            if( jsonObject.getString("msg").equals("0") ){
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(MyQuestion.this.context,LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id",MyQuestion.this.list.get(lesson_i).getId());
                                                MyQuestion.this.context.startActivity(intent);
                                            }else{
                                                JSONObject dataJson = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = dataJson.getString("tf_id");
                                                String room_id = dataJson.getString("room_id");
                                                // The dialog is left open here; doLiveLogin's
                                                // listener closes it when the login succeeds or
                                                // fails.
                                                doLiveLogin(tf_id,room_id,user_id,token,user_name);
                                            }
                                        }
                                    }catch (Exception e){
                                        // Parse errors, including a missing tf_id or room_id,
                                        // close the dialog and show the generic network error.
                                        Utils.closeDialog();
                                        Utils.shortToastShow(MyQuestion.this.context, "网络访问错误");
                                        Log.e("==",""+e.getMessage());
                                    }
                                }
                            }).error(new Error() {
                        @Override
                        public void Error(Object... values) {
                            Utils.closeDialog();
                            Utils.shortToastShow(MyQuestion.this.context, "网络访问错误");
                        }
                    }).post();
                }else{
                    // Lessons whose is_live is not "1" need no server check and open the details
                    // screen at once, with the lesson id as the "Id" extra.
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(MyQuestion.this.context,LessonDetailsTwoActivity.class);
                    intent.putExtra("Id",MyQuestion.this.list.get(position).getId());
                    MyQuestion.this.context.startActivity(intent);
                }
            }
        });
    }


    private void initData(){
        final String token = this.database.getString("ACCESS_TOKEN","ACCESS_TOKEN");
        final String user_id = this.database.getString("USER_ID","USER_ID");
        this.database.getString("NICKNAME","NICKNAME");

        new HttpBuilder("lesson/getMyLesson")
                .params("user_id",user_id)
                .params("token",token)
                .params("school_id","48")
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model,LessonInfo.class);
                        if(lessonInfo.getCode().equals("1")){
                            MyQuestion.this.list = lessonInfo.getData();
                            for( int i=0;i<MyQuestion.this.list.size();i++){
                                // Each path is rewritten in place before the adapter sees it, e.g.
                                // "img/a.png" becomes "/img/a.png". The list comes fresh from the
                                // reply, so each path is prefixed only once.
                                MyQuestion.this.list.get(i).setPic("/"+MyQuestion.this.list.get(i).getPic());
                                Log.e("==isLice==",MyQuestion.this.list.get(i).getIs_live());
                            }
                            // A new adapter replaces any previous one, so the view shows the
                            // latest list.
                            LessonAdapter lessonAdapter = new LessonAdapter(MyQuestion.this.context,MyQuestion.this.list);
                            MyQuestion.this.my_question_list_view.setAdapter(lessonAdapter);
                        }

                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {


            }
        }).post();
    }


    /**
     * Starts a live-room login and opens LivePlayActivity once it succeeds. LoginInfo receives
     * tf_id as its user id, the nickname as viewer name, the access token as viewer token and the
     * app's user id as the custom UA value. The login data and listener are registered through
     * setDWLiveLoginParams before startLogin is called.
     */
    private void doLiveLogin(String tf_id,String room_id,String user_id,String token,String user_name) {
        // dwlive继续登录方法
        DWLiveCoreHandler handler = DWLiveCoreHandler.getInstance();
        LoginStatusListener loginStatusListener = handler.getLoginStatusListener();
        // The core handler's login listener is optional; when one is registered, it is told that a
        // login is starting.
        if (loginStatusListener != null)
            loginStatusListener.onStartLogin();

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);			//token
        loginInfo.setViewerCustomUa(user_id);

        //设置DWLive的setDWLiveLoginParams
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // LivePlayActivity is opened only when a template is returned. A null template
                // closes the dialog with an error.
                if (templateInfo != null) {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(MyQuestion.this.context, LivePlayActivity.class);
                    MyQuestion.this.startActivity(intent);
                    Log.e("===login===",templateInfo.getType());
                } else {
                    Utils.closeDialog();
                    Utils.shortToastShow(MyQuestion.this.context, "网络访问错误");
                }
            }

            @Override
            public void onException(DWLiveException e) {
                // A failed login ends the flow here with the dialog closed and a generic error
                // toast, and the lesson list stays on screen.
                Utils.closeDialog();
                Utils.shortToastShow(MyQuestion.this.context, "网络访问错误");
                Log.e("DWLive Login Failed", "" + e.getMessage());

            }
        }, loginInfo);

        //登录
        DWLive.getInstance().startLogin();
    }

}
