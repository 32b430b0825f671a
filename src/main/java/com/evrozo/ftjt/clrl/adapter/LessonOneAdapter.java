/*
 * Pages a list of lesson types in a ViewPager. Each page is a ListView of the lessons in test
 * whose type_id equals that page type's id. Tapping a non-live lesson opens its detail screen.
 * Tapping a live lesson asks the server about it first, then opens the login screen, the detail
 * screen or a live-room login that leads to LivePlayActivity. The user id, token and nickname for
 * those calls come from the "USER_INFO" preferences. listView and adapter are shared fields that
 * follow the most recently built or primary page, and getLessonList() refills that page with the
 * server's unfiltered result.
 */
package com.evrozo.ftjt.clrl.adapter;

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
import com.evrozo.ftjt.clrl.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.clrl.activity.LivePlayActivity;
import com.evrozo.ftjt.clrl.activity.MobileLoginActivity;
import com.evrozo.ftjt.clrl.model.LessonInfo;
import com.evrozo.ftjt.clrl.model.LessonTwoInfo;
import com.evrozo.ftjt.clrl.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.clrl.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LessonOneAdapter extends PagerAdapter {

    /**
     * One entry per page. getCount() returns its size, so it must not be null.
     */
    private List<LessonTypeTwoInfo> list;
    private Context context;
    private ListView listView;
    private LessonAdapter adapter;
    /**
     * All lessons across every type, filtered per page. With the two-argument constructor it
     * starts empty, so pages built before getLessonList() succeeds show no rows.
     */
    private List<LessonTwoInfo> test = new ArrayList<>();
    private SharedPreferences database;

    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list) {
        this.list = list;
        this.context = context;
        database=context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }
    private boolean flag;
    /**
     * Keeps the caller's test list itself, so getLessonList's clear and addAll change the caller's
     * list too. database is set in both constructors, and item clicks read it.
     */
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list,boolean flag,List<LessonTwoInfo> test) {
        this.list = list;
        this.context = context;
        this.flag = flag;
        this.test = test;
        database=context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() { return list.size(); }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view==object; }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // listView and adapter are set to the page built here. setPrimaryItem() then points
        // listView at the page on screen.
        listView = new ListView(container.getContext());
        // p_list belongs to this page and is kept as the ListView's tag, which the click listener
        // reads. Row positions index into the shown list, not into test.
        final List<LessonTwoInfo> p_list = new ArrayList<>();
        // Example: if test holds lessons with type ids 3, 5 and 3 and this page's type id is 3,
        // p_list gets the first and third lessons in that order.
        for (int i=0;i<test.size();i++){
            if (test.get(i).getType_id().equals(list.get(position).getId())){
                p_list.add(test.get(i));
            }
        }
        adapter = new LessonAdapter(context,p_list);
        listView.setAdapter(adapter);
        listView.setTag(p_list);
        adapter.notifyDataSetChanged();
        Log.e("==type==", String.valueOf(position));
        container.addView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading the tag at click time means that after getLessonList() puts test into
                // the tag, clicks index into test and so match the unfiltered rows.
                final List<LessonTwoInfo> p_list = (List<LessonTwoInfo>) parent.getTag();
                Log.e("==position==", String.valueOf(position));
                Log.e("==id==", String.valueOf(id));
                // The progress dialog opened here is closed on every path: the direct detail
                // branch, each server outcome, the error callback or the live-login callbacks.
                Utils.showProgressDialog(context);
                // Each default is the key name itself, so a missing value is sent to the server as
                // that text.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");
                if (p_list.get(position).getIs_live().equals("1")) {
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id", String.valueOf(p_list.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        // A code of "0" opens MobileLoginActivity. Otherwise, a
                                        // msg of "0" opens the lesson's detail screen. Any other
                                        // msg reads tf_id and room_id from data and starts the
                                        // live login, leaving the dialog open until the login
                                        // callback closes it.
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==", code);
                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            context.startActivity(intent);
                                        } else {
                                            if (jsonObject.getString("msg").equals("0")) {
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id", p_list.get(position).getId());
                                                context.startActivity(intent);
                                            } else {
                                                // data is read as text and parsed again as its own
                                                // JSON object before its two fields are taken.
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A JSON parse failure or a missing key ends here with the
                                        // same toast as a network error.
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            })
                            .error(new Error() {
                                @Override
                                public void Error(Object... values) {
                                    Utils.closeDialog();
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .post();
                } else {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", p_list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });
        return listView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the ListView that instantiateItem returned for the page now on screen.
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);

    }
    /**
     * Loads page 1 with 10 items for the given type. On success it replaces test and shows the
     * whole, unfiltered result in listView, the page on screen. That view must already exist, so at
     * least one page has to have been instantiated.
     */
    public void getLessonList(String type){
        // The dialog is closed in both the success and error callbacks.
        Utils.showProgressDialog(context);
        Log.e("=====type=====", type);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type", type)
                .params("page", "1")
                .params("num", "10")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("LinTao", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Only a code of "1" counts as success. Any other code shows the server's
                        // msg as a toast and leaves test and the page on screen unchanged.
                        if (info.getCode().equals("1")) {

                            // Pages built after this filter the new contents of test, while the
                            // page on screen gets all of them unfiltered.
                            test.clear();
                            test.addAll(info.getData());
                            Log.e("LinTao123：", test.size() + "");
                            adapter = new LessonAdapter(context, test);
                            listView.setAdapter(adapter);
                            // The tag is pointed at test so that row clicks index into the same
                            // list the new adapter shows.
                            listView.setTag(test);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, info.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                // Error values are only logged. The page keeps whatever it showed before.
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("LinTao", as + "");
                }
            }
        }).get();

    }
    /**
     * Logs the viewer into a live room. It first notifies the live module's login status listener
     * if one is registered, then fills LoginInfo, registers the result callbacks and starts the
     * login. Note that tf_id goes into the user id and the app's user_id goes into the custom UA
     * field.
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);
        // The callbacks and parameters are registered before startLogin() so they are in place
        // when the login result arrives.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewerInfo, RoomInfo roomInfo,
                                PublishInfo publishInfo) {
                // A null templateInfo counts as a failed login, even though onLogin was called.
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
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();
    }
}
