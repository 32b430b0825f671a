/*
 * ViewPager adapter with one ListView page per lesson category; each page lists the entries of the
 * shared lesson list whose type id matches that category's id. Tapping a lesson opens its details
 * screen directly, unless it is a live lesson. For a live lesson it first asks the server for the
 * lesson's state and then goes to phone login, to the details screen, or to a live-room login that
 * opens LivePlayActivity. getLessonList reloads the shared list from the server and puts the whole
 * result on the current page. Token, user id and nickname come from the "USER_INFO" preferences.
 */
package com.evrozo.ftjt.cdjy.adapter;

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
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.cdjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.cdjy.activity.LivePlayActivity;
import com.evrozo.ftjt.cdjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.cdjy.model.LessonInfo;
import com.evrozo.ftjt.cdjy.model.LessonTwoInfo;
import com.evrozo.ftjt.cdjy.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.cdjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LessonOneAdapter extends PagerAdapter {
    /**
     * One page per entry; getCount() returns its size without a null check.
     */
    private List<LessonTypeTwoInfo> list;
    private Context context;
    /**
     * With the four-argument constructor this is the caller's own list object, so the clear and
     * addAll in getLessonList change the caller's list too.
     */
    private List<LessonTwoInfo> test = new ArrayList<>();

    private boolean flag;
    /**
     * adapter and listView each refer to one page at a time. instantiateItem overwrites both, and
     * setPrimaryItem also overwrites listView. getLessonList writes to whichever page they hold.
     */
    private LessonAdapter adapter;
    private ListView listView;

    /**
     * Leaves test as a new empty list, so pages built before getLessonList succeeds show no rows.
     */
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list) {
        this.list = list;
        this.context = context;
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    /**
     * Both constructors initialize database, which item clicks read for token, user id and
     * nickname.
     */
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list, boolean flag, List<LessonTwoInfo> test) {
        this.list = list;
        this.context = context;
        this.flag = flag;
        this.test = test;
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // listView and adapter are set to the page built here. ViewPager builds neighbouring
        // pages ahead, so setPrimaryItem() then points listView at the page on screen.
        listView = new ListView(container.getContext());
        final List<LessonTwoInfo> p_list = new ArrayList<>();
        // Keeps only this page's entries: if two of five entries have a getType_id() equal to this
        // category's getId(), the page lists those two in their original order.
        for (int i = 0; i < test.size(); i++) {
            if (test.get(i).getType_id().equals(list.get(position).getId())) {
                p_list.add(test.get(i));
            }
        }
        adapter = new LessonAdapter(context, p_list);
        listView.setAdapter(adapter);
        // The tag carries the list the rows are drawn from; the click listener reads it back, so
        // it follows getLessonList's later switch to test.
        listView.setTag(p_list);
        adapter.notifyDataSetChanged();

        Log.e("==type==", String.valueOf(position));
        // The page is added to the container before it is returned, as ViewPager requires of
        // instantiateItem.
        container.addView(listView);
        //item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Position i indexes the list in the tag, which is the list the row adapter is
                // showing.
                final List<LessonTwoInfo> shown = (List<LessonTwoInfo>) adapterView.getTag();
                Log.e("==position==", String.valueOf(i));
                Log.e("==id==", String.valueOf(l));
                // The progress dialog opens before either branch; each outcome below, including
                // the live-login callbacks, closes it again.
                Utils.showProgressDialog(context);
                // A missing preference yields its own key name, for example "USER_ID", and that
                // value is sent as is.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");

                //是否有直播
                if (shown.get(i).getIs_live().equals("1")) {
                    // Live lessons need the server's current state, so this POSTs to
                    // lesson/getStatic with the lesson id, user id and token.
                    new HttpBuilder("lesson/getStatic").isConnected(context)
                            .params("lesson_id", String.valueOf(shown.get(i).getId()))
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
                                        // A code of "0" sends the user to MobileLoginActivity
                                        // instead of the lesson.
                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            context.startActivity(intent);
                                        } else {
                                            //0 没直播直接进入课程详情
                                            if (jsonObject.getString("msg").equals("0")) {
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id", shown.get(i).getId());
                                                context.startActivity(intent);
                                            } else {
                                                //1直播
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                // "data" is read as a string and parsed again as
                                                // JSON; its tf_id and room_id feed the live-room
                                                // login.
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                            }

                                        }
                                    } catch (Exception e) {
                                        // Any parsing problem, such as a missing code, msg or data
                                        // field, ends here with the same toast as a failed
                                        // request.
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }

                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                // Request failures close the dialog with an error, and the user
                                // stays on the list.
                                @Override
                                public void Error(Object... object) {
                                    Utils.closeDialog();
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            }).post();

                } else {
                    // Non-live lessons skip the network; the dialog opened just above is closed
                    // before the details screen opens.
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", shown.get(i).getId());
                    context.startActivity(intent);
                }
            }
        });
        return listView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Keeps listView on the page now shown, so getLessonList updates the visible page rather
        // than the last one built.
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    /**
     * GETs lesson/lesson.html for page 1 with up to 10 lessons of one type. On code "1" the
     * results replace test's contents and become the current page's list and tag, without
     * filtering by category. Any other code shows the server msg. It uses listView, so a page must
     * already have been instantiated.
     */
    public void getLessonList(String type_id) {
        Utils.showProgressDialog(context);
        Log.e("=====type=====", type_id);
        new HttpBuilder("lesson/lesson.html").isConnected(context)
                .params("type", type_id)
                .params("page", "1")
                .params("num", "10")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            test.clear();
                            test.addAll(info.getData());
                            Log.e("王小明123：", "" + test.size());
                            // The page now shows the whole result, and clicks index into test
                            // through the tag set below.
                            adapter = new LessonAdapter(context, test);
                            listView.setAdapter(adapter);
                            listView.setTag(test);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... object) {
                Utils.closeDialog();
                // Failures close the dialog and only log each error argument; the user sees no
                // message.
                for (int i = 0; i < object.length; i++) {
                    String as = object[i].toString();
                    Log.d("王小明", "" + as);
                }
            }
        }).get();

    }

    /**
     * Preferences from "USER_INFO". Set by both constructors.
     */
    private SharedPreferences database;

    //    直播建课登录
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        // If a login status listener is registered with the live handler, it is told that a login
        // has started.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        //步骤1：设置直播间登录参数
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // The SDK user id is the tf_id from the server, while the app's own user id goes into the
        // custom UA field.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);
        // Login parameters must be set before startLogin. LivePlayActivity opens only when onLogin
        // receives a non-null templateInfo.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, final RoomInfo roomInfo, PublishInfo publishInfo) {
                // A null template is handled like a failure: the dialog closes and the error toast
                // is shown.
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
            public void onException(final DWLiveException e) {
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }
        }, loginInfo);
        //步骤2：登录操作
        DWLive.getInstance().startLogin();
    }
}
