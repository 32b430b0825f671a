/*
 * Pager adapter with one page per lesson category, where each page is a ListView of the lessons in
 * the shared test list whose type id matches the category id. Tapping a non-live lesson opens its
 * details directly. Tapping a live lesson first asks lesson/getStatic about the user, then opens
 * the login screen, the details, or a live-room login through the live SDK that ends in
 * LivePlayActivity. getLessonList reloads test from the server and shows the result unfiltered in
 * the page most recently assigned to listView. Login values come from the "USER_INFO" shared
 * preferences.
 */
package com.evrozo.ftjt.zswd.adapter;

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
import com.evrozo.ftjt.zswd.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.zswd.activity.LivePlayActivity;
import com.evrozo.ftjt.zswd.activity.MobileLoginActivity;
import com.evrozo.ftjt.zswd.model.LessonInfo;
import com.evrozo.ftjt.zswd.model.LessonTwoInfo;
import com.evrozo.ftjt.zswd.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.zswd.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 课程上装的一级p页面
 */

public class LessonOneAdapter extends PagerAdapter {
    /**
     * Categories, one page each; getCount reads its size, so the list must be non-null.
     */
    private List<LessonTypeTwoInfo> list;
    private Context context;
    /**
     * Lesson pool that instantiateItem filters per page and getLessonList refills in place. The
     * four-argument constructor replaces it with the caller's list, so both then share one object.
     */
    private List<LessonTwoInfo> test = new ArrayList<>();
    private ListView listView;
    private LessonAdapter adapter;
    private boolean flag;
    /**
     * Both constructors set this. The item click handler reads it.
     */
    private SharedPreferences database;

    /**
     * This constructor leaves test as its own empty list, so pages built before getLessonList
     * succeeds show no rows.
     */
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list) {
        this.list = list;
        this.context = context;
        database = context.getSharedPreferences("USER_INFO", 0);
    }

    /**
     * @param context 上下文
     * @param list    课程类别
     * @param flag
     * @param test    每一项课程列表
     */
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list, boolean flag, List<LessonTwoInfo> test) {
        this.list = list;
        this.context = context;
        this.flag = flag;
        this.test = test;
        database = context.getSharedPreferences("USER_INFO", 0);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is the ListView itself, so an identity comparison is enough.
        return view == object;
    }

    //相当于ListView 的getView方法
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // listView and adapter are overwritten on every call. setPrimaryItem() then points listView
        // at the page on screen, which is the one getLessonList writes into.
        listView = new ListView(container.getContext());
        // Filters test by equality between each lesson's type id and this page's category id; a
        // category that matches nothing gives an empty page.
        final List<LessonTwoInfo> p_list = new ArrayList<>();
        for (int i = 0; i < test.size(); i++) {
            if (test.get(i).getType_id().equals(list.get(position).getId())) {
                p_list.add(test.get(i));
            }
        }
        adapter = new LessonAdapter(context, p_list);
        listView.setAdapter(adapter);
        // The click handler reads its rows from this tag rather than from p_list, so after
        // getLessonList retags the page with test, clicks index into the rows actually shown.
        listView.setTag(p_list);
        adapter.notifyDataSetChanged();
        Log.e("==type==", String.valueOf(position));
        // The page must add its own view to the container before returning it, as PagerAdapter
        // requires.
        container.addView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // This position shadows the page position. It indexes the rows the list shows.
                final List<LessonTwoInfo> shown = (List<LessonTwoInfo>) adapterView.getTag();
                Log.e("==position==", String.valueOf(position));
                Log.e("==id==", String.valueOf(l));
                // Each path below closes this dialog; on the live-login path it stays open until a
                // login callback in doLiveLogin closes it.
                Utils.showProgressDialog(context);
                // Missing preferences fall back to the key name itself, so an absent token is sent
                // as the string "ACCESS_TOKEN".
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");
                // Only is_live "1" goes through the server check; any other value opens the
                // details screen directly.
                if (shown.get(position).getIs_live().equals("1")) {
                    //判断直播课程是否已登录
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id", String.valueOf(shown.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==", code);
                                        // A code of "0" opens the login screen. Otherwise, msg "0"
                                        // opens the details, and any other msg reads tf_id and
                                        // room_id and starts the live login.
                                        if (code.equals("0")) {// 0登录失败，需要重新登录
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            context.startActivity(intent);
                                        } else {
                                            if (jsonObject.getString("msg").equals("0")) {
                                                //跳转课程详情
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id", shown.get(position).getId());
                                                context.startActivity(intent);
                                            }else {
                                                // The data field holds JSON as a string, so it is
                                                // parsed a second time.
                                                JSONObject data= new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // The dialog is left open here and is closed by
                                                // doLiveLogin's callbacks.
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A missing key or bad JSON closes the dialog, shows an
                                        // error and is logged; no screen opens.
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            })
                            .error(new Error() {
                                @Override
                                public void Error(Object... values) {
                                    // A failed request closes the dialog and shows a toast without
                                    // opening any screen.
                                    Utils.closeDialog();
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .post();
                } else {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", shown.get(position).getId());
                    context.startActivity(intent);
                }

            }
        });
        return listView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // ViewPager calls this with the page on screen, so listView again names the visible page
        // after instantiateItem pointed it at a neighbour being preloaded.
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the ListView that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    /**
     * 二级列表——课程集合的更新
     */
    public void getLessonList(String type) {
        // Fetches lessons of one type with the fixed params "page" "1" and "num" "10". The result
        // goes into whichever page listView names when the response arrives, so listView must
        // already be set by instantiateItem.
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
                        // Closes the dialog before parsing, so a parse failure does not leave it
                        // open.
                        Utils.closeDialog();
                        Log.e("张三", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Code "1" means success; any other code shows msg as a toast and leaves
                        // test and the page unchanged.
                        if (info.getCode().equals("1")) {
                            // Cleared and refilled in place, then shown unfiltered in the page
                            // on screen, with a new LessonAdapter.
                            test.clear();
                            test.addAll(info.getData());
                            Log.e("张三123：", test.size() + "");
                            // Unlike in instantiateItem, no category filter is applied here; pages
                            // created afterwards filter the refilled test.
                            adapter = new LessonAdapter(context, test);
                            listView.setAdapter(adapter);
                            // Retagging keeps the click handler indexing the same list that this
                            // adapter shows.
                            listView.setTag(test);
                            adapter.notifyDataSetChanged();
                        } else {
                            //失败提示
                            Toast.makeText(context, info.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        // On failure only the dialog closes and each error value is logged; the
                        // user sees nothing.
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("张三", as + "");
                        }
                    }
                })
                .get();
    }

    /**
     * 直播登录
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {

        // Tells any registered login listener that a login is starting; this is skipped when none
        // is set.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // The tf_id from the server goes into the user id, and the app's user id goes into the
        // custom UA field; the stored nickname and token become the viewer name and token.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);

        // The callbacks are registered before startLogin; both close the dialog opened by the item
        // click.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // A null template is treated as failure: the dialog closes and a network error
                // toast is shown.
                if (templateInfo != null) {
                    // 跳转到播放页面
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    // LivePlayActivity is opened without extras.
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
        // Runs last, so the login uses the parameters and listener set just above.
        DWLive.getInstance().startLogin();
    }

}
