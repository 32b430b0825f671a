/*
 * Lists the user's lessons and, when one is tapped, opens either a lesson detail screen or a live
 * room. initData posts lesson/getMyLesson; on code "1" it keeps the returned list in a field,
 * prefixes each pic with "/" and shows the list through LessonAdapter. A tap on a lesson whose
 * is_live is "1" posts lesson/getStatic. Depending on the reply, it opens MobileLoginActivity or
 * LessonDetailsTwoActivity, or calls doLiveLogin with the returned tf_id and room_id. doLiveLogin
 * sets the live SDK login parameters and starts login, and a successful login that has a template
 * opens LivePlayActivity. The progress dialog opened on a tap is closed on every one of these
 * outcomes, including errors.
 */
package com.evrozo.ftjt.clrl.activity;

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
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.adapter.LessonAdapter;
import com.evrozo.ftjt.clrl.model.LessonInfo;
import com.evrozo.ftjt.clrl.model.LessonTwoInfo;
import com.evrozo.ftjt.clrl.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {
    private SharedPreferences database;
    private ListView my_question_list_view;
    /**
     * Replaced by initData's success callback; the click handler indexes into it by tapped
     * position, so it has to be the same list the adapter was built from.
     */
    private List<LessonTwoInfo> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        database=context.getSharedPreferences("USER_INFO",0);

        my_question_list_view=(ListView)findViewById(R.id.my_question_list_view);
//加载数据
        initData();
        setTitle("我的课程");
        my_question_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //启动直播间
                Utils.showProgressDialog(context);
                // The defaults here are the key names themselves, so without stored values the
                // request still sends non-empty token and user_id strings.
                String token=database.getString("ACCESS_TOKEN","ACCESS_TOKEN");
                String user_id=database.getString("USER_ID","USER_ID");
                String user_name=database.getString("NICKNAME","NICKNAME");
                // Only the string "1" goes through the server check; every other value opens the
                // detail screen directly.
                if(list.get(i).getIs_live().equals("1")){
                    int lesson_i=i;
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id",String.valueOf(list.get(i).getId()))
                            .params("user_id",user_id)
                            .params("token",token)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==",model);
                                    try {
                                        JSONObject jsonObject=new JSONObject(model);
                                        String code=jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        // A code of "0" closes the dialog and sends the user to
                                        // the SMS login screen instead of the lesson.
                                        if(code.equals("0")){
                                            Utils.closeDialog();
                                            Intent intent=new Intent(context,MobileLoginActivity.class);
                                            startActivity(intent);
                                        }else{
                                            // With a non-zero code, a msg of "0" is handled like a
                                            // non-live lesson. Any other msg expects data to hold
                                            // tf_id and room_id.
                                            if(jsonObject.getString("msg").equals("0")){
                                                Utils.closeDialog();
                                                Intent intent=new Intent();
                                                intent.setClass(context,LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id",list.get(lesson_i).getId());
                                                context.startActivity(intent);
                                            }else{
                                                // The dialog stays open on this path; doLiveLogin's
                                                // onLogin or onException closes it.
                                                JSONObject data=new JSONObject(jsonObject.getString("data"));
                                                String tf_id=data.getString("tf_id");
                                                String room_id=data.getString("room_id");
                                                doLiveLogin(tf_id,room_id,user_id,token,user_name);
                                            }

                                        }
                                    }catch (Exception ex){
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==", "" + ex.getMessage());
                                    }

                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... o) {
                                    Utils.closeDialog();
                                    Utils.shortToastShow(context,"网络访问错误");
                                }
                            })
                            .post();
                }else{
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
        String token=database.getString("ACCESS_TOKEN","ACCESS_TOKEN");
        String user_id=database.getString("USER_ID","USER_ID");
        database.getString("NICKNAME","NICKNAME");
        new HttpBuilder("lesson/getMyLesson")
                .params("user_id",user_id)
                .params("token",token)
                .params("school_id","45")
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Gson gson=new Gson();
                        LessonInfo lessonInfo= gson.fromJson(model,LessonInfo.class);
                        // Any other code leaves the list and the adapter as they were, and the
                        // error callback below does nothing, so a failed load shows no message.
                        if(lessonInfo.getCode().equals("1")){
                            list=lessonInfo.getData();
                            for(int i=0;i<list.size();i++){
                                // The prefix is applied to the fresh objects Gson builds on each
                                // load, so it is never doubled; for example, "img/a.jpg" becomes
                                // "/img/a.jpg".
                                list.get(i).setPic("/"+list.get(i).getPic());
                                Log.e("==isLice==",list.get(i).getIs_live());
                            }
                            LessonAdapter lessonAdapter=new LessonAdapter(context,list);
                            my_question_list_view.setAdapter(lessonAdapter);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... o) {

                    }
                })
                .post();
    }
    /**
     * Builds a LoginInfo from the getStatic reply and the stored user values, registers it with
     * the login listener on the DWLive instance, and then starts the login. The result arrives
     * asynchronously in onLogin or onException.
     */
    private void doLiveLogin(String tf_id,String room_id,String user_id,String token,String user_name) {
        // The shared handler's listener, if one is registered, is told that a login has begun
        // before any parameters are set.
        LoginStatusListener onLoginStatusListener = DWLiveCoreHandler.getInstance()
                .getLoginStatusListener();
        if (onLoginStatusListener != null) {
            onLoginStatusListener.onStartLogin();
        }

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // The SDK user id is the tf_id from the server, while the app's own user_id is passed as
        // the custom UA value.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);//用户名字
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);//自定义参数
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo,
                                PublishInfo publishInfo) {
                // A login without a template closes the dialog with an error but does not open
                // the player.
                Utils.closeDialog();
                if(templateInfo!=null){
                    Intent intent=new Intent();
                    intent.setClass(context,LivePlayActivity.class);
                    startActivity(intent);
                    Log.e("===login===",templateInfo.getType());
                } else {
                    Utils.shortToastShow(context, "网络访问错误");
                }
            }

            @Override
            public void onException(DWLiveException exception) {
                // login failed
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
                Log.e("DWLive Login Failed", "" + exception.getMessage());
            }
        }, loginInfo);
        // start login
        DWLive.getInstance().startLogin();
    }
}
