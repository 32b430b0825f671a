/*
 * ViewPager adapter that builds one ListView page per lesson category. Each page lists, through a
 * LessonAdapter, the lessons in the shared test list whose getType_id() equals the category's
 * getId(). Tapping a non-live lesson opens LessonDetailsTwoActivity. For a live lesson,
 * lesson/getStatic is posted first, and the reply leads to the login screen, the details screen,
 * or a DWLive room login followed by LivePlayActivity. getLessonList writes its unfiltered result
 * into whichever page the shared listView field points at.
 */
package com.evrozo.ftjt.chengda.adapter;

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
import com.evrozo.ftjt.chengda.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.chengda.activity.LivePlayActivity;
import com.evrozo.ftjt.chengda.activity.MobileLoginActivity;
import com.evrozo.ftjt.chengda.model.LessonInfo;
import com.evrozo.ftjt.chengda.model.LessonTwoInfo;
import com.evrozo.ftjt.chengda.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.chengda.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LessonOneAdapter extends PagerAdapter {

    /**
     * Lesson categories, one pager page each; must be non-null, since getCount reads its size.
     */
    private List<LessonTypeTwoInfo> list;
    private Context context;
    /**
     * Every lesson the pages filter from. Under the first constructor it starts empty, so pages
     * have no rows until getLessonList fills it.
     */
    private List<LessonTwoInfo> test = new ArrayList<>();
    private LessonAdapter adapter;
    private ListView listView;
    private boolean flag;
    private SharedPreferences database;


    /**
     * Both constructors load the USER_INFO preferences that the row click handler reads.
     */
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list) {
        this.list = list;
        this.context = context;
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    /**
     * Keeps the caller's test list itself, so the clear and refill in getLessonList also change
     * the caller's list.
     */
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list, boolean flag, List<LessonTwoInfo> test) {
        this.list = list;
        this.context = context;
        this.flag = flag;
        this.test=test;
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is its ListView, so identity comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // listView and adapter are overwritten on every instantiate. A ViewPager also creates
        // neighbouring pages, so setPrimaryItem() then points listView at the visible one.
        listView = new ListView(container.getContext());
        // Linear filter over test for this page. Example: lessons with type ids [a, b, a] and a
        // category id of a give a page with lessons 0 and 2, in that order.
        final List<LessonTwoInfo> p_list = new ArrayList<>();
        for(int i=0;i<test.size();i++){
            if(test.get(i).getType_id().equals(list.get(position).getId())){
                p_list.add(test.get(i));
            }
        }
        adapter = new LessonAdapter(context, p_list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        Log.e("==type==", "" + position);
        // The tag carries the page's own list, so the click handler indexes the list this page
        // shows rather than the shared adapter field.
        listView.setTag(p_list);
        container.addView(listView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Log.e("==position==", String.valueOf(position));
                Log.e("==id==", String.valueOf(id));
                Utils.showProgressDialog(context);
                final List<LessonTwoInfo> p_list = (List<LessonTwoInfo>) parent.getTag();
                // Each missing preference falls back to its key name, and that string is what gets
                // sent.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");

                // getIs_live() must be non-null here, because equals is called on it.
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
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==", code);
                                        // Reply handling: code "0" opens MobileLoginActivity;
                                        // otherwise a msg of "0" opens the lesson details; any
                                        // other reply reads tf_id and room_id from the data field
                                        // and starts the live login.
                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            context.startActivity(intent);
                                        } else if (jsonObject.getString("msg").equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent();
                                            intent.setClass(context, LessonDetailsTwoActivity.class);
                                            intent.putExtra("Id", p_list.get(position).getId());
                                            context.startActivity(intent);
                                        } else {
                                            // data is read as a string and parsed again, so it
                                            // must hold a JSON object; a missing key goes to the
                                            // catch below.
                                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                                            String tf_id = data.getString("tf_id");
                                            String room_id = data.getString("room_id");
                                            // The progress dialog stays open here; the callbacks
                                            // in doLiveLogin close it.
                                            doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                        }
                                    } catch (Exception e) {
                                        Utils.closeDialog();
                                        // Parse errors and missing keys close the dialog with an
                                        // error and are logged; no screen is opened.
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }

                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... values) {
                                    // On a network error the dialog closes with a toast, and no
                                    // screen opens.
                                    Utils.closeDialog();
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .post();
                } else {
                    // Non-live lessons make no request and open the details at once.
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
        // ViewPager reports the page on screen here, so listView ends up on the visible page even
        // after neighbouring pages were instantiated.
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // Only the view is removed; the adapter fields are left as they are.
        container.removeView((View) object);
    }

    /**
     * 课程列表
     */
    public void getLessonList(String type) {
        // The progress dialog opened here is closed by both the success and error callbacks.
        Utils.showProgressDialog(context);
        Log.e("=====type=====", type);
        // Fetches page 1 with 10 lessons of the given type. On code "1", the result is shown
        // unfiltered in listView, the page on screen.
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
                        // The whole reply is parsed into LessonInfo before the code is checked, so
                        // a body that is not JSON fails inside this callback.
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            // test is refilled in place, so pages instantiated later filter the
                            // new lessons, while pages already built keep their own filtered
                            // lists.
                            test.clear();
                            test.addAll(info.getData());
                            Log.e("LessonList123：", "" + test.size());
                            adapter = new LessonAdapter(context, test);
                            // The tag becomes test, so clicks on this page index the same
                            // unfiltered list the new adapter shows.
                            listView.setTag(test);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A code other than "1" shows the server's msg as a toast.
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }


                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // Errors close the dialog and only log each value through toString; no
                        // toast appears.
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String value = values[i].toString();
                            Log.d("LessonList", "" + value);
                        }

                    }
                })
                .get();

    }

    /**
     * 登录直播间
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {

        // Tells the live module's login status listener, if one is registered, that a login has
        // started.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // The server's tf_id is used as the SDK user id, and the app's own user_id goes into the
        // custom UA field.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);
        // The listener is registered before startLogin, so it receives that login's result.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // LivePlayActivity opens when login returns template info. Without it, as on a
                // login exception, the progress dialog closes with an error.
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
                // A login exception closes the dialog, shows the error toast and logs the message.
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }
        }, loginInfo);

        DWLive.getInstance().startLogin();
    }
}
