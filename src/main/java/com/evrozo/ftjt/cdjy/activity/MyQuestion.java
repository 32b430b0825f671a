/*
 * Lists the user's lessons from lesson/getMyLesson and sends a tapped lesson to one of several
 * screens. Lessons whose is_live is not "1" open LessonDetailsTwoActivity directly. Live lessons
 * first query lesson/getStatic, whose reply sends the user to MobileLoginActivity, to the detail
 * screen, or into a live-room login. doLiveLogin registers the room and viewer details with the
 * DWLive singleton, starts its login, and opens LivePlayActivity when login returns template info.
 * The list field is filled by the load reply and indexed by click position, so the adapter and the
 * click handler share it.
 */
package com.evrozo.ftjt.cdjy.activity;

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
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.adapter.LessonAdapter;
import com.evrozo.ftjt.cdjy.model.LessonInfo;
import com.evrozo.ftjt.cdjy.model.LessonTwoInfo;
import com.evrozo.ftjt.cdjy.util.Utils;

import java.util.List;

import org.json.JSONObject;

/*
 * 我的课程界面
 */

public class MyQuestion extends BaseActivity {
    private SharedPreferences database;
    private ListView my_question_list_view;
    /**
     * Set only by a code-"1" load reply; click positions index into it, matching the adapter built
     * from the same list.
     */
    private List<LessonTwoInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        database = context.getSharedPreferences("USER_INFO", MODE_PRIVATE);
        my_question_list_view = (ListView) findViewById(R.id.my_question_list_view);
        // The load is asynchronous, so list is filled only once the reply arrives, after the click
        // listener below has been set.
        initData();
        setTitle("我的课程");
        //列表点击
        my_question_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closed when the live login ends, or before another screen opens instead.
                Utils.showProgressDialog(context);
                // When nothing is stored, the key names themselves are sent as token, user ID and
                // nickname.
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                String user_id = database.getString("USER_ID", "USER_ID");
                String user_name  = database.getString("NICKNAME", "NICKNAME");
                // is_live is compared as a string, so only exactly "1" takes the live path.
                if(list.get(position).getIs_live().equals("1")){
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==",model);
                                    try {
                                        JSONObject jsonObject =new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        // Branch order matters: code "0" wins whatever msg says,
                                        // then msg "0" opens the details, and only after that is
                                        // data expected to hold tf_id and room_id. A missing field
                                        // there lands in the catch, which closes the dialog and
                                        // shows a toast.
                                        if(code.equals("0")){
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            startActivity(intent);
                                        }else {
                                            String msg = jsonObject.getString("msg");
                                            if(msg.equals("0")){
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(context,LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id",list.get(position).getId());
                                                context.startActivity(intent);
                                            }else {
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // The dialog stays open here; the login listener in
                                                // doLiveLogin closes it.
                                                doLiveLogin(tf_id,room_id,user_id,token,user_name);
                                            }
                                        }

                                    }catch (Exception e){
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==",""+e.getMessage());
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
                }else {
                    //当前课程没有直播功能
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context,LessonDetailsTwoActivity.class);
                    intent.putExtra("Id",list.get(position).getId());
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
                .params("school_id", "4")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // Any code other than "1" leaves the list and the adapter untouched, and
                        // the error callback does nothing, so the list view shows no rows.
                        if(lessonInfo.getCode().equals("1")){
                            list = lessonInfo.getData();
                            for (int i = 0; i<list.size();i++){
                                // Each pic path gets a leading slash before the adapter sees it;
                                // for example "img/a.png" becomes "/img/a.png".
                                list.get(i).setPic("/"+list.get(i).getPic());
                                Log.e("==isLice==",list.get(i).getIs_live());
                            }
                            // A new adapter is built for each successful load, over the same list
                            // object the click handler reads.
                            LessonAdapter lessonAdapter = new LessonAdapter(context,list);
                            my_question_list_view.setAdapter(lessonAdapter);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {

                    }
                })
                .post();
    }
    /**
     * 执行登录操作
     */
    private void doLiveLogin(String tf_id,String room_id,String user_id,String token,String user_name) {
        // The shared handler's listener, when one is registered, is told that a login is starting
        // before the request goes out.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance()
                .getLoginStatusListener();
        if (loginStatusListener != null) {
            // 回调开始登录
            loginStatusListener.onStartLogin();
        }
        // Field mapping: the server's tf_id becomes the live user ID, the app token becomes the
        // viewer token, the nickname becomes the viewer name, and the app's own user ID is sent as
        // the custom UA value.
        LoginInfo dwLiveInfo = new LoginInfo();
        dwLiveInfo.setRoomId(room_id);
        dwLiveInfo.setUserId(tf_id);
        dwLiveInfo.setViewerName(user_name);// 填写你的用户名
        dwLiveInfo.setViewerToken(token);// 验证码
        dwLiveInfo.setViewerCustomUa(user_id);// 自定义数据
        // The listener and params are registered before startLogin below so the login uses them;
        // both callbacks close the progress dialog opened by the click.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo,
                    PublishInfo publishInfo) {
                // LivePlayActivity opens only when template info arrives; a null one closes the
                // dialog with an error.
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
                // 登录失败，会回调该方法，参数中包含失败的原因说明
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }
        }, dwLiveInfo);

        DWLive.getInstance().startLogin();
    }

}
