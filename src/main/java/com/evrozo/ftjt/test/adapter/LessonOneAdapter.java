/*
 * Pages lesson categories in a ViewPager, with each page a ListView of the lessons in test whose
 * type id equals that category's id. Tapping a non-live lesson opens its detail screen. For a live
 * lesson the server call lesson/getStatic decides the screen, which may include a DWLive room
 * login before LivePlayActivity opens. The fields listView, adapter and test are shared by all
 * pages: instantiateItem and setPrimaryItem point listView at a page, and getLessonList reloads
 * test and writes into whichever list listView names.
 */
package com.evrozo.ftjt.test.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.test.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.test.activity.LivePlayActivity;
import com.evrozo.ftjt.test.activity.MobileLoginActivity;
import com.evrozo.ftjt.test.model.LessonInfo;
import com.evrozo.ftjt.test.model.LessonTwoInfo;
import com.evrozo.ftjt.test.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.test.util.Constants;
import com.evrozo.ftjt.test.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 课程分页适配器
 */
public class LessonOneAdapter extends PagerAdapter {
    /**
     * One entry per page; getCount returns its size, and each page filters lessons by its entry's
     * id.
     */
    private List<LessonTypeTwoInfo> list;
    private Context context;
    private LessonAdapter adapter;
    private boolean flag;
    /**
     * Holds lessons of all categories; each page filters its own rows from it, and getLessonList
     * refills it.
     */
    private List<LessonTwoInfo> test = new ArrayList<>();
    private ListView listView;
    /**
     * The private USER_INFO preferences, opened by both constructors and read on each lesson tap.
     */
    private SharedPreferences database;

    /**
     * Leaves test empty, so every page has no rows.
     */
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list) {
        this.list = list;
        this.context = context;
        database = context.getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
    }

    /**
     * Each page is filtered from test as it stands when that page is instantiated, so a page that
     * already exists does not pick up later changes through its filter.
     */
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list, boolean flag, List<LessonTwoInfo> test) {
        this.list = list;
        this.context = context;
        this.flag = flag;
        this.test = test;
        database = context.getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the ListView itself as the page key, so an identity comparison
        // matches a page to its view.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // listView and adapter are overwritten on each call. setPrimaryItem() then points listView
        // at the page on screen, which getLessonList() writes into.
        listView = new ListView(container.getContext());
        final List<LessonTwoInfo> p_list = new ArrayList<>();
        // Example: with lessons of type ids "3", "5" and "3" and a page whose id is "3", p_list
        // gets the first and third lesson. An empty test gives an empty page.
        for (int i = 0; i < test.size(); i++) {
            // p_list is per page and holds this page's own filtered rows.
            if (test.get(i).getType_id().equals(list.get(position).getId())) {
                p_list.add(test.get(i));
            }
        }
        adapter = new LessonAdapter(context, p_list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        Log.e("==type==", String.valueOf(position));
        // The page is added to the container before it is returned, because PagerAdapter expects
        // instantiateItem to attach its own view.
        container.addView(listView);//将listview添加到容器中

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Log.e("==position==", String.valueOf(position));
                Log.e("==id==", String.valueOf(id));
                // Every branch below closes this dialog, either directly or in the request's
                // success or error handlers. For a live room it closes only inside doLiveLogin's
                // login callbacks.
                Utils.showProgressDialog(context);
                // The row shown at position, also after getLessonList() replaced this page's adapter.
                final LessonTwoInfo lesson = (LessonTwoInfo) parent.getItemAtPosition(position);
                // A missing key returns the key's own name as its value, so the request still goes
                // out carrying that text.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME","NICKNAME");
                if (lesson.getIs_live().equals("1")) {//判断是否--为直播
                    //检查视频课程或直播课程两个参数是否有效。
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id", String.valueOf(lesson.getId()))//课程id
                            .params("user_id",user_id)//用户id
                            .params("token",token)//access_token
                            .success(new Success() {
                                @Override
                                public void Success(String s) {
                                    Log.e("==model==",s);
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        // A code of "0" sends the user to MobileLoginActivity
                                        // instead of to any lesson screen.
                                        if (code.equals("0")){
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context,MobileLoginActivity.class);
                                            context.startActivity(intent);
                                        }else {
                                            String msg = jsonObject.getString("msg");
                                            // When code is not "0", a msg of "0" means a recorded
                                            // course and opens the same detail screen as a
                                            // non-live lesson. Any other msg reads tf_id and
                                            // room_id from data.
                                            if (msg.equals("0")){
                                                //视频课程
                                                Utils.closeDialog();
                                                final Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id", lesson.getId());
                                                context.startActivity(intent);
                                            }else {
                                                //直播课程
                                                String data = jsonObject.getString("data");
                                                // data arrives as a JSON string and is parsed a
                                                // second time; a missing tf_id or room_id throws
                                                // into the catch below.
                                                JSONObject data1 = new JSONObject(data);
                                                String tf_id = data1.getString("tf_id");
                                                String room_id = data1.getString("room_id");
                                                doLiveLogin(tf_id,room_id,user_id,token,user_name);//登录直播间
                                            }
                                        }
                                    }catch (Exception e){
                                        // Any parse failure closes the dialog and shows an error;
                                        // no screen opens.
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            }).error(new Error() {
                        @Override
                        public void Error(Object... error) {
                            Utils.closeDialog();
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).post();
                } else {
                    // Non-live lessons skip the server check and open the detail screen with the
                    // lesson id.
                    Utils.closeDialog();
                    final Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", lesson.getId());
                    context.startActivity(intent);
                }

            }
        });

        return listView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // ViewPager calls this for the page currently shown, so listView names the visible page
        // even when neighbouring pages were instantiated after it.
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page's ListView; listView and adapter can still refer to it until the next
        // setPrimaryItem or instantiateItem call.
        container.removeView((View) object);

    }

    /**
     * 课程列表
     *
     * @param type_id
     */
    public void getLessonList(final String type_id) {
        // Writes into listView, so it needs a page already instantiated or made primary. The
        // dialog shown here is closed in both the success and the error handler.
        Utils.showProgressDialog(context);
        Log.e("=====type=====", type_id);
        // Always asks for page 1 with Constants.NUM rows of the given type.
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type", type_id)//课程分类
                .params("page", "1")//页码
                .params("num", Constants.NUM)//每页显示的数
                .success(new Success() {
                    @Override
                    public void Success(String s) {
                        Utils.closeDialog();
                        Log.e("李华", s);
                        LessonInfo lessonInfo = new Gson().fromJson(s, LessonInfo.class);
                        // Only code "1" replaces the rows; any other code leaves test and the
                        // pages as they were and toasts the server's msg.
                        if (lessonInfo.getCode().equals("1")) {
                            // Cleared and refilled in place, so the list passed to the constructor
                            // changes too. The page on screen then shows all of test, unfiltered.
                            test.clear();
                            test.addAll(lessonInfo.getData());
                            Log.e("李华123：", "" + test.size());
                            adapter = new LessonAdapter(context, test);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(context, "" + lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... error) {
                Utils.closeDialog();
                // An error only closes the dialog and logs each error object; no message is shown
                // and test is unchanged.
                for (int i = 0; i < error.length; i++) {
                    Log.d("李华", "" + error[i].toString());
                }
            }
        }).get();

    }

    /**
     * 登录直播课程所需要的参数
     *
     * @param tf_id
     * @param room_id
     * @param user_id
     * @param token
     * @param nickname
     */
    private void doLiveLogin(final String tf_id, final String room_id, final String user_id, final String token, final String nickname) {
        // A registered login status listener, if there is one, is told that login is starting
        // before the login parameters are built.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        final LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);//直播间ID
        // The viewer's user id field carries tf_id, while the app's own user id goes in the custom
        // UA field.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(nickname);//昵称
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);//自定义参数：用户id
        // Parameters must be set before startLogin(). LivePlayActivity opens only when templateInfo
        // is non-null; otherwise, as on a login error, the dialog closes with an error.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                if (templateInfo != null) {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    context.startActivity(intent);
                    Log.e("===login===", templateInfo.getType());
                } else {
                    Utils.closeDialog();
                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(DWLiveException e) {
                //直播登陆失败，请检查配置
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Log.e("DWLive Login Failed", e.getMessage());
            }
        }, loginInfo);
        // Starts the asynchronous login; its result arrives in the listener set above.
        DWLive.getInstance().startLogin();
    }
}
