/*
 * Pager adapter that builds one ListView page per lesson type; each page shows the lessons from
 * the shared test list whose type_id equals that type's id. Tapping a non-live lesson opens
 * LessonDetailsTwoActivity directly. Tapping a live lesson first posts to lesson/getStatic with
 * the user id and token from the USER_INFO preferences, and the reply leads to the mobile login
 * screen, the details screen, or a DWLive room login that opens LivePlayActivity. getLessonList
 * fetches the first page of lessons again and shows it in whichever ListView the listView field
 * currently points at. The progress dialog opened on a tap or a fetch is closed in the success,
 * error and login callbacks.
 */
package com.evrozo.ftjt.shishuo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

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
import com.evrozo.ftjt.shishuo.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.shishuo.activity.LivePlayActivity;
import com.evrozo.ftjt.shishuo.activity.MobileLoginActivity;
import com.evrozo.ftjt.shishuo.model.LessonInfo;
import com.evrozo.ftjt.shishuo.model.LessonTwoInfo;
import com.evrozo.ftjt.shishuo.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.shishuo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LessonOneAdapter extends PagerAdapter {
    /**
     * Lesson types, one page per entry; getCount returns its size, so it must be non-null.
     */
    private List<LessonTypeTwoInfo> list;
    private Context context;
    private ListView listView;
    private LessonAdapter adapter;
    private boolean flag;
    /**
     * All lessons across types, filtered per page. The four-argument constructor stores the
     * caller's list itself, so getLessonList's clear and addAll change that caller's list.
     */
    private List<LessonTwoInfo> test=new ArrayList<LessonTwoInfo>();
    /**
     * USER_INFO preferences, read on every tap for ACCESS_TOKEN, USER_ID and NICKNAME.
     */
    private SharedPreferences database;

    public LessonOneAdapter(Context context,List<LessonTypeTwoInfo> list){
        this.list=list;
        this.context=context;
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    /**
     * The click handler reads database, which both constructors set.
     */
    public LessonOneAdapter(Context context,List<LessonTypeTwoInfo> list,boolean flag,List<LessonTwoInfo> test){
        this.list=list;
        this.context=context;
        this.flag=flag;
        this.test=test;
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);//获取用户基础信息
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ListView itself as the page key, so an identity comparison
        // is enough to match a page to its view.
        return view==object;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // listView and adapter are set to the page created here. The pager may create neighbouring
        // pages after the visible one, so setPrimaryItem() then points listView at the visible one.
        listView =new ListView(container.getContext());

        // For example, with types whose ids are A and B and lessons typed A, B, A, page 0 gets the
        // first and third lessons and page 1 gets the second.
        final List<LessonTwoInfo> p_list=new ArrayList<LessonTwoInfo>();
        for (int i=0;i<test.size();i++){
            if(test.get(i).getType_id().equals(list.get(position).getId())){
                p_list.add(test.get(i));
            }
        }
        adapter = new LessonAdapter(context,p_list);//绑定数据
        listView.setAdapter(adapter);
        // The filtered list is stored as the ListView's tag so that the click handler indexes the
        // same list this page shows. It cannot use the adapter field, which is overwritten each
        // time another page is created.
        listView.setTag(p_list);
        adapter.notifyDataSetChanged();

        Log.e("==type==", String.valueOf(position));

        container.addView(listView);

        //设置监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // This position shadows the page position; it is the row index inside this page's
                // tagged list.
                final List<LessonTwoInfo> shown = (List<LessonTwoInfo>) adapterView.getTag();
                Log.e("==position==",String.valueOf(position));
                Log.e("==id==",String.valueOf(l));
                Utils.showProgressDialog(context);
                /**
                 * 直播课程先查询状态，可直播时登录直播间
                 */
                String token;
                String user_id;
                String user_name;
                // Each default is the key name itself, so a missing entry sends that literal
                // string to the server rather than null.
                token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");//获取用户基础信息
                user_id = database.getString("USER_ID", "USER_ID");
                user_name = database.getString("NICKNAME", "NICKNAME");
                // Only is_live "1" triggers the status query; any other value goes straight to the
                // details screen.
                if(shown.get(position).getIs_live().equals("1")){
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id",String.valueOf(shown.get(position).getId()))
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
                                        // code "0" opens MobileLoginActivity. Otherwise, msg "0"
                                        // opens the lesson details, and any other msg reads tf_id
                                        // and room_id from data and logs into the live room. In
                                        // that last case the dialog stays open until the login
                                        // callbacks close it.
                                        if(code.equals("0")){
                                            Intent intent=new Intent(context,MobileLoginActivity.class);
                                            Utils.closeDialog();
                                            context.startActivity(intent);
                                        }else {
                                            if (jsonObject.getString("msg").equals("0")) {
                                                Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id", shown.get(position).getId());
                                                Utils.closeDialog();
                                                context.startActivity(intent);
                                            }else{
                                                JSONObject data=new JSONObject(jsonObject.getString("data"));
                                                String tf_id=data.getString("tf_id");
                                                String room_id=data.getString("room_id");
                                                doLiveLogin(tf_id,room_id,user_id,token,user_name);
                                            }
                                        }
                                    }catch (Exception e){
                                        // A missing code, msg or data key, or a reply that is not
                                        // JSON, throws and ends here, which closes the dialog and
                                        // shows a generic network-error toast.
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... values) {
                            // A failed request closes the dialog and shows the same toast as a
                            // parse failure.
                            Utils.closeDialog();
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).post();
                }else {
                    Intent intent=new Intent();
                    intent.setClass(context,LessonDetailsTwoActivity.class);
                    intent.putExtra("Id",shown.get(position).getId());
                    Utils.closeDialog();
                    context.startActivity(intent);
                }
            }
        });
        return listView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    //获取课程数据
    public void getLessonList(String type){
        // Fetches page 1 with 10 items of the given type by GET. On code "1" the shared test list
        // is replaced and shown unfiltered in the ListView that listView points at, which is the
        // page last passed to setPrimaryItem. The tag is updated so that taps index the new list.
        Utils.showProgressDialog(context);
        Log.e("=====type=====",type);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type",type)
                .params("page","1")
                .params("num","10")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小丽",model);
                        Gson gson=new Gson();
                        // Gson parses the whole reply. Any code other than "1" shows the server's
                        // msg as a toast and leaves the lists as they were.
                        LessonInfo info=gson.fromJson(model,LessonInfo.class);
                        if (info.getCode().equals("1")){
                            test.clear();
                            test.addAll(info.getData());
                            Log.e("王小丽123：",""+test.size());
                            adapter = new LessonAdapter(context,test);//绑定数据
                            listView.setAdapter(adapter);
                            listView.setTag(test);
                            adapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(context,""+info.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                // Error values are only logged, with no toast for the user.
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("王小丽",""+as);
                }
            }
        }).get();
    }

    /**
     * 执行直播间登录动作
     */
    private void doLiveLogin(String tf_id,String room_id,String user_id,String token,String user_name) {

        // The live module's login status listener, if one is registered, is told a login is
        // starting before the SDK call.
        LoginStatusListener mLoginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (mLoginStatusListener != null) {
            mLoginStatusListener.onStartLogin();
        }

        // 创建登录信息类，填入用户id，房间id，dwToken
        LoginInfo loginInfo = new LoginInfo();
        // The login parameters must be set through setDWLiveLoginParams before startLogin is
        // called, and the code below keeps that order.
        loginInfo.setRoomId(room_id);//房间ID
        // The SDK's user id slot gets tf_id from the server reply, while the app's own user id
        // goes into the custom UA field.
        loginInfo.setUserId(tf_id);//参会人ID
        loginInfo.setViewerName(user_name);//参会人昵称
        loginInfo.setViewerToken(token);//dwToken
        loginInfo.setViewerCustomUa(user_id);//自定义用户参数

        // 设置登录结果监听与验证信息，开始登录
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                Utils.closeDialog();
                // A null template counts as a failed login and shows the error toast; otherwise
                // LivePlayActivity starts. The dialog is closed in both cases.
                if (templateInfo != null) {
                    Intent intent=new Intent();
                    intent.setClass(context,LivePlayActivity.class);
                    context.startActivity(intent);
                    Log.e("===login===",templateInfo.getType());
                } else {
                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(DWLiveException e) {
                Log.e("DWLive Login Failed", "" + e.getMessage());
                // Here the dialog and toast are touched only through a main-looper Handler, so
                // this path works from any calling thread; onLogin calls them directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, loginInfo);

        // 登录直播间
        DWLive.getInstance().startLogin();

    }

}
