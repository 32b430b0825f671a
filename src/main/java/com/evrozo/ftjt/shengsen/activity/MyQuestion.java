/*
 * Shows the signed-in user's lessons from lesson/getMyLesson in a ListView and routes a tapped
 * lesson either to a detail screen or into a live room. initData fills the list field and the
 * adapter, and the item listener reads that same list by position. For live lessons the listener
 * asks lesson/getStatic whether to send the user to login, show the details, or enter a room. In
 * the room case doLiveLogin starts the live SDK login, whose callbacks open LivePlayActivity or
 * show an error. Token, user id and nickname come from the USER_INFO preferences, and each key
 * name serves as its own fallback.
 */
package com.evrozo.ftjt.shengsen.activity;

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
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.adapter.LessonAdapter;
import com.evrozo.ftjt.shengsen.model.LessonInfo;
import com.evrozo.ftjt.shengsen.model.LessonTwoInfo;
import com.evrozo.ftjt.shengsen.util.Utils;

import java.util.List;

import org.json.JSONObject;

public class MyQuestion extends BaseActivity {
   private SharedPreferences database;
  private List<LessonTwoInfo> list;
  private ListView my_question_list_view;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_question);
     // context is not declared in this class; it comes from BaseActivity.
     database = context.getSharedPreferences("USER_INFO", MODE_PRIVATE);
    my_question_list_view=findViewById(R.id.my_question_list_view);
    initData();
    setTitle("我的课程");
    my_question_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
        // The dialog opened here is closed on every branch: before each navigation, in the catch
        // block, in the error callback, and in the live login callbacks.
        Utils.showProgressDialog(context);
        final String token=database.getString("ACCESS_TOKEN","ACCESS_TOKEN"); 
        final String user_id=database.getString("USER_ID","USER_ID");
        final String user_name=database.getString("NICKNAME","NICKNAME");
        // is_live is compared as the string "1". Any other value, including "0", goes straight to
        // the details screen without a request.
        if (list.get(i).getIs_live().equals("1")){
          new HttpBuilder("lesson/getStatic")
            .isConnected(context).
            params("lesson_id",String.valueOf(list.get(i).getId())).
            params("user_id",user_id).
            params("token",token)
            .success(new Success() {
              @Override
              public void Success(String model) {
                Log.e("==model==",model);
               try {
                 JSONObject jsonObject=new JSONObject(model);
                 String code=jsonObject.getString("code");
                 Log.e("==code==",code);
                 // code "0" sends the user to the mobile login screen instead of opening the
                 // lesson.
                 if (code.equals("0")){
                   Intent intent=new Intent(context,MobileLoginActivity.class);
                   Utils.closeDialog();
                   startActivity(intent);
                 }else {
                   // When code is not "0", a msg of "0" opens the details screen. Any other msg
                   // expects data to hold tf_id and room_id, and if either is missing the code
                   // lands in the catch below.
                   if (jsonObject.getString("msg").equals("0")){
                     Intent intent=new Intent();
                     intent.setClass(context,LessonDetailsTwoActivity.class);
                     intent.putExtra("Id",list.get(i).getId());
                     Utils.closeDialog();
                     context.startActivity(intent);
                   }else {
                     // data arrives as a JSON string and is parsed again as its own object.
                     JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                     String tf_id=jsonObject1.getString("tf_id");
                     String room_id=jsonObject1.getString("room_id");
                     doLiveLogin(tf_id,room_id,user_id,token,user_name);
                   }
                 }
                 
               }catch (Exception e){
                 Utils.closeDialog();
                 Utils.shortToastShow(context, "网络访问错误");
                 Log.e("==", "" + e.getMessage());
               }
              }
            })
            .error(new com.sunshine.retrofit.interfaces.Error() {
              @Override
              public void Error(Object... values) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
              }
            })
            .post();
        }else {
          Intent intent=new Intent();
          intent.setClass(context,LessonDetailsTwoActivity.class);
          intent.putExtra("Id",list.get(i).getId());
          Utils.closeDialog();
          context.startActivity(intent);
        }

      }
    });

    
  }

  private void initData(){
 final String token=database.getString("ACCESS_TOKEN","ACCESS_TOKEN"); 
    final String user_id=database.getString("USER_ID","USER_ID");
    database.getString("NICKNAME","NICKNAME"); 
    new HttpBuilder("lesson/getMyLesson")
      .params("user_id", user_id)
      .params("token", token)
      .params("school_id", "57")
      .success(new Success() {
        @Override
        public void Success(String model) {
          Gson gson=new Gson();
          LessonInfo lessonInfo=gson.fromJson(model,LessonInfo.class);
          // Only code "1" replaces list and the adapter. Other codes, and the empty error
          // callback, leave the list view as it was.
          if (lessonInfo.getCode().equals("1")){
            list=lessonInfo.getData();
            for (int i=0;i<list.size();i++){
              // Each pic path gets a leading slash before the adapter sees it; for example
              // "img/a.png" becomes "/img/a.png". Because list is rebuilt from each response, the
              // prefix is added once per load.
              list.get(i).setPic('/'+list.get(i).getPic());
              Log.e("==isLice==",list.get(i).getIs_live());
            }
            LessonAdapter lessonAdapter=new LessonAdapter(context,list);
            my_question_list_view.setAdapter(lessonAdapter);
          }
        }
      })
      .error(new com.sunshine.retrofit.interfaces.Error() {
        @Override
        public void Error(Object... values) {

        }
      })
      .post();
  }
  
  /**
   * tf_id becomes the SDK user id, and the app's own user_id travels as custom UA data. The live
   * module's login listener, if one is set, is told first.
   */
  private void doLiveLogin(String tf_id,String room_id,String user_id,String user_token,String user_name){
    LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
    if (loginStatusListener != null) {
      loginStatusListener.onStartLogin();
    }
    LoginInfo loginInfo = new LoginInfo();
    loginInfo.setRoomId(room_id);//直播id
    loginInfo.setUserId(tf_id);//用户tf_id
    loginInfo.setViewerName(user_name);//用户名称
    loginInfo.setViewerToken(user_token);//用户token
    loginInfo.setViewerCustomUa(user_id);//用户自定义信息

    // The listener must be registered together with the login params before startLogin, because
    // startLogin reports its result only through it.
    DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
      @Override
      public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
        //登录成功后进入直播页面
        Utils.closeDialog();
        if (templateInfo != null) {
          // Only a non-null templateInfo opens LivePlayActivity. A null one leaves the screen
          // unchanged and shows an error.
          Intent intent=new Intent();
          intent.setClass(context,LivePlayActivity.class);
          startActivity(intent);
          Log.e("===login===",templateInfo.getType());
        } else {
          Utils.shortToastShow(context, "网络访问错误");
        }
        
      }

      @Override
      public void onException(DWLiveException e) {
        //登录失败
        Log.e("DWLive Login Failed", "" + e.getMessage());
        // The failure callback posts its UI work to the main thread with runOnUiThread, while
        // onLogin touches the views directly.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Utils.closeDialog();
            Utils.shortToastShow(context, "网络访问错误");
          }
        });
      }
    }, loginInfo);
    DWLive.getInstance().startLogin();
  }
}
