/*
 * Pages lesson categories in a ViewPager, with one ListView of LessonAdapter rows per category.
 * instantiateItem fills each page from the shared test list, keeping the lessons whose type_id
 * matches that category's id. setPrimaryItem keeps the listView field on the visible page, and
 * getLessonList rebinds that page after fetching lessons. A row click opens the lesson details,
 * opens the phone login, or fetches room data and logs in to the live service through doLiveLogin,
 * which opens the live player on success.
 */
package com.evrozo.ftjt.qcbc.adapter;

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
import com.evrozo.ftjt.qcbc.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.qcbc.activity.LivePlayActivity;
import com.evrozo.ftjt.qcbc.activity.MobileLoginActivity;
import com.evrozo.ftjt.qcbc.model.LessonInfo;
import com.evrozo.ftjt.qcbc.model.LessonTwoInfo;
import com.evrozo.ftjt.qcbc.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.qcbc.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LessonOneAdapter extends PagerAdapter {

    /**
     * One entry per page; getCount calls size on it directly, so it must not be null.
     */
    private List<LessonTypeTwoInfo> list;
    /**
     * Reassigned on every instantiateItem and by setPrimaryItem, so it always refers to the most
     * recent page rather than a fixed one.
     */
    private LessonAdapter adapter;
    private ListView listView;
    private Context context;
    private SharedPreferences database;
    private boolean flag;
    /**
     * Pool of lessons from all categories. Pages filter it by type, and getLessonList clears and
     * refills it in place.
     */
    private List<LessonTwoInfo> test = new ArrayList<>();

    /**
     * This constructor leaves test empty. It also opens the USER_INFO preferences that item clicks
     * read.
     */
    public LessonOneAdapter(Context mContext, List<LessonTypeTwoInfo> mList) {
        list = mList;
        context = mContext;
        database = mContext.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    /**
     * test is assigned the caller's list object, so when getLessonList clears and refills test,
     * the caller's list changes too.
     */
    public LessonOneAdapter(Context mContext, List<LessonTypeTwoInfo> mList, boolean isUser, List<LessonTwoInfo> mList1) {
        list = mList;
        context = mContext;
        flag = isUser;
        test = mList1;
        database = mContext.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Every page gets a new ListView in the listView and adapter fields. setPrimaryItem() then
        // points listView at the page on screen, which getLessonList writes to.
        listView = new ListView(container.getContext());
        List<LessonTwoInfo> p_list = new ArrayList<>();
        // p_list is built per page and kept as the ListView's tag, which the click listener reads,
        // so clicks resolve against the rows the page shows.
        for (int i=0;i < test.size();i++){
            // Matching uses equals, so a lesson is placed on a page only when its type_id and the
            // category id are equal objects, for example both the string "3".
            if (test.get(i).getType_id().equals(list.get(position).getId())){
                p_list.add(test.get(i));
            }
        }
        adapter = new LessonAdapter(context, p_list);
        listView.setAdapter(adapter);
        listView.setTag(p_list);
        adapter.notifyDataSetChanged();
        Log.e("==type==", String.valueOf(position));
        container.addView(listView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The rows come from the tag, not from the enclosing p_list, so after
                // getLessonList sets the tag to test, a click at index 2 selects test.get(2).
                final List<LessonTwoInfo> p_list = (List<LessonTwoInfo>) parent.getTag();
                Log.e("==position==", String.valueOf(position));
                Log.e("==id==", String.valueOf(id));
                // The progress dialog opened here is closed on every branch below, including
                // network and parse errors, except the live-login branch, where the login
                // callbacks close it.
                Utils.showProgressDialog(context);
                // Missing preferences fall back to the key names themselves; a user with no stored
                // token sends the text "ACCESS_TOKEN".
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");
                // Only lessons with is_live equal to "1" go through the server check; any other
                // value opens the details screen straight away.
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
                                        // code "0" opens the phone login. Otherwise msg "0" opens
                                        // the details, and any other msg reads data.tf_id and
                                        // data.room_id and starts the live login.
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
                                                // data is read with getString and then parsed again,
                                                // so this works whether the server sends it as a
                                                // nested object or as a JSON string.
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Parse and key errors close the dialog and are shown;
                                        // no screen is opened.
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... values) {
                                    Utils.closeDialog();
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            }).post();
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
        // The pager calls this with the page on screen, so listView follows the visible page;
        // before the first call it holds the last page created.
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Fetches page 1 (10 items) of lessons of the given type, replaces the contents of test, and
     * binds them to the page on screen.
     */
    public void getLessonList(String type) {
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
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            test.clear();
                            test.addAll(info.getData());
                            Log.e("王小明123：", "" + test.size());
                            // Binds all of test without the type filter that instantiateItem
                            // applies, and resets the tag so later clicks index into test.
                            adapter = new LessonAdapter(context, test);
                            listView.setAdapter(adapter);
                            listView.setTag(test);
                            adapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(context,""+info.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                })
                .get();
    }

    /**
     * DW直播进行登录验证
     */
    private void doLiveLogin(String tf_id, String room_id, final String user_id, final String token, String user_name) {

        // A registered login status listener, if any, is told a login is starting before the
        // request is sent.
        LoginStatusListener loginListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginListener != null) {
            loginListener.onStartLogin();
        }

        LoginInfo loginInfo = new LoginInfo();
        //设置房间号
        loginInfo.setRoomId(room_id);
        //设置登录用户的id
        loginInfo.setUserId(tf_id);
        //设置在发言的聊天区中显示的用户名称
        loginInfo.setViewerName(user_name);
        //设置观看者的Token
        loginInfo.setViewerToken(token);
        //设置UA
        loginInfo.setViewerCustomUa(user_id);
        // The callbacks and parameters are registered before startLogin, so they are in place when
        // the login result arrives.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // Here the live screen opens only when a template is returned; without one the
                // progress dialog closes with an error.
                if (templateInfo != null) {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    context.startActivity(intent);
                    Log.e("===login===",templateInfo.getType());
                } else {
                    Utils.closeDialog();
                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(DWLiveException e) {
                // A failed login closes the dialog, shows a message and is logged.
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }
        }, loginInfo);
        //登录
        DWLive.getInstance().startLogin();

    }
}
