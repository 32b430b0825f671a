/*
 * Pages lesson categories in a ViewPager. Each page is a ListView of the lessons in test whose
 * type id matches that page's category id. Tapping a lesson either opens its details screen or,
 * for a live lesson, asks the server for its status and then opens the login screen, opens the
 * details screen, or logs into a live room and opens the live player. getLessonList reloads test
 * from the server and puts the result on the page last marked by setPrimaryItem. The progress
 * dialog opened on a tap is closed on each of these paths.
 */
package com.evrozo.ftjt.senlei.adapter;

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
import com.evrozo.ftjt.senlei.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.senlei.activity.LivePlayActivity;
import com.evrozo.ftjt.senlei.activity.MobileLoginActivity;
import com.evrozo.ftjt.senlei.model.LessonInfo;
import com.evrozo.ftjt.senlei.model.LessonTwoInfo;
import com.evrozo.ftjt.senlei.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.senlei.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LessonOneAdapter extends PagerAdapter {

    private Context context;
    private List<LessonTypeTwoInfo> list;
    private boolean flag;
    /**
     * Holds the lessons of every category, and pages filter it by type id. The second constructor
     * keeps the caller's list itself, so the clear and addAll in getLessonList change that list
     * too.
     */
    private List<LessonTwoInfo> test = new ArrayList<>();
    private LessonAdapter adapter;
    private ListView listView;

    /**
     * The "USER_INFO" preferences, read on each tap for the token, the user id and the nickname.
     */
    private SharedPreferences database;

    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list) {
        this.list = list;
        this.context = context;
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list, boolean flag, List<LessonTwoInfo> test) {
        this.list = list;
        this.context = context;
        this.flag = flag;
        this.test = test;

        // database is set in both constructors, because item clicks read it.
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // One page per category in list.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is its ListView itself, as returned by instantiateItem.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The listView and adapter fields are overwritten on every call. The pager may create this
        // page ahead of the visible one, so setPrimaryItem() then points listView at the page on
        // screen, and getLessonList writes into it.
        listView = new ListView(container.getContext());
        // This keeps the lessons in test order. Clicks index into the list the page shows, kept
        // in the ListView's tag (this copy, or test after getLessonList).
        final List<LessonTwoInfo> p_list = new ArrayList<>();
        for (int i = 0; i < test.size(); i++) {
            // A lesson shows on a page only when its type id equals the category id by equals.
            // getType_id() is called on every lesson, so it must not return null.
            if (test.get(i).getType_id().equals(list.get(position).getId())) {
                p_list.add(test.get(i));
            }
        }
        adapter = new LessonAdapter(context, p_list);
        listView.setAdapter(adapter);
        // The tag holds the list this page shows, so the click handler reads the same rows the
        // ListView draws.
        listView.setTag(p_list);
        adapter.notifyDataSetChanged();
        Log.e("==type==", String.valueOf(position));
        // The ListView is added to the container before it is returned, as PagerAdapter expects of
        // instantiateItem.
        container.addView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final List<LessonTwoInfo> shown = (List<LessonTwoInfo>) parent.getTag();

                Log.e("==position==", String.valueOf(position));
                Log.e("==id==", String.valueOf(id));

                Utils.showProgressDialog(context);
                // A missing preference falls back to its key name, such as "ACCESS_TOKEN", and
                // that name is then sent as the value.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");

                // Only lessons with is_live "1" go to the server. Any other lesson opens the
                // details screen with its id at once.
                if (shown.get(position).getIs_live().equals("1")) {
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
                                        // A code of "0" sends the user to the login screen. Any
                                        // other code checks msg: "0" opens the details screen, and
                                        // anything else reads tf_id and room_id from data and
                                        // starts the live login.
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==", code);
                                        if (code.equals("0")) {
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            Utils.closeDialog();
                                            context.startActivity(intent);
                                        } else {
                                            if (jsonObject.getString("msg").equals("0")) {
                                                Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id", shown.get(position).getId());
                                                Utils.closeDialog();
                                                context.startActivity(intent);
                                            } else {
                                                // data is read as a string and parsed again, so it
                                                // must be a JSON object or a string that holds one.
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // The dialog stays open here, and the callbacks in
                                                // doLiveLogin close it.
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any parse or missing-key failure is logged and shown, and
                                        // no screen opens.
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... values) {
                            // A network failure closes the dialog and shows an error toast without
                            // opening any screen.
                            Utils.closeDialog();
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).post();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", shown.get(position).getId());
                    Utils.closeDialog();
                    context.startActivity(intent);
                }


            }
        });

        return listView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the ListView that instantiateItem returned for the page now on screen.
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the ListView that instantiateItem added for this page.
        container.removeView((View) object);
    }

    /**
     * Loads page 1 with 10 lessons of the given type into the on-screen page's ListView, without
     * filtering by page type.
     */
    public void getLessonList(String type) {
        // The dialog is closed in both the success and the error callbacks.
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
                        Log.e("LessonList", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Only a code of "1" replaces the lessons. Any other code leaves test and
                        // the page as they were and shows the server's msg.
                        if (info.getCode().equals("1")) {
                            // test is cleared and refilled in place rather than replaced, so pages
                            // built afterwards filter the new lessons.
                            test.clear();
                            test.addAll(info.getData());
                            Log.e("LessonList123：", "" + test.size());
                            // The tag is set to test so that taps index the rows now shown.
                            adapter = new LessonAdapter(context, test);
                            listView.setAdapter(adapter);
                            listView.setTag(test);
                            adapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Each error value is logged with toString, and no toast is shown.
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("LessonList", "" + as);
                        }
                    }
                })
                .get();

    }


    /**
     * 直播间登陆
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id,
                             String token, String user_name) {

        // When the live module has a login status listener registered, it is told that a login is
        // starting.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        // 调用直播登录方法
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // The room user id is the tf_id from the server, while the app's own user id goes into the
        // custom UA field.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);

        // The login params and the listener are registered first, and startLogin is called only
        // after them.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer,
                                RoomInfo roomInfo, PublishInfo publishInfo) {
                // The dialog closes; the live screen opens only when login reports a template,
                // and an error shows when it does not.
                Utils.closeDialog();
                if (templateInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    context.startActivity(intent);
                    Log.e("===login===", templateInfo.getType());
                } else {
                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(DWLiveException e) {
                Log.e("DWLive Login Failed", "" + e.getMessage());
                // The dialog and the toast are posted through a Handler on the main looper, so
                // they run on the main thread whichever thread reports the failure.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();
    }
}
