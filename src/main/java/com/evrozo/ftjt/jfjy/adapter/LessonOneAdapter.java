/*
 * Pager adapter that builds one ListView page per lesson type, each listing the lessons from a
 * shared pool whose type_id matches that type's id. Tapping a lesson opens its details directly.
 * For a live lesson it first asks the server, which leads to the details, the login screen, or a
 * live-room login through the DWLive SDK that opens the live player. The token, user id and
 * nickname come from the USER_INFO preferences. getLessonList refills the pool from the server and
 * shows it unfiltered on the page that setPrimaryItem last recorded.
 */
package com.evrozo.ftjt.jfjy.adapter;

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
import com.evrozo.ftjt.jfjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.jfjy.activity.LivePlayActivity;
import com.evrozo.ftjt.jfjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.jfjy.model.LessonInfo;
import com.evrozo.ftjt.jfjy.model.LessonTwoInfo;
import com.evrozo.ftjt.jfjy.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.jfjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LessonOneAdapter extends PagerAdapter {
    /**
     * Lesson types, one page each. getCount returns its size, so it must be non-null.
     */
    private List<LessonTypeTwoInfo> list;
    private Context context;
    /**
     * ListView of the page built most recently or, once setPrimaryItem has run, the page on
     * screen. getLessonList writes to whichever one it holds.
     */
    private ListView listView;
    private LessonAdapter adapter;
    /**
     * Shared pool of lessons that each page filters. The four-argument constructor replaces it and
     * getLessonList refills it in place.
     */
    private List<LessonTwoInfo> test =new ArrayList<>();
    private boolean flag;
    /**
     * USER_INFO preferences opened in private mode (0). The click handler reads the token, user id
     * and nickname from here.
     */
    private SharedPreferences database;

    /**
     * With this constructor test stays empty, so every page has no rows.
     */
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list) {
        this.list = list;
        this.context = context;
        database = context.getSharedPreferences("USER_INFO",0);
    }

    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list, boolean result, List<LessonTwoInfo> allList) {
        this.list = list;
        this.context=context;
        this.flag=result;
        // allList is kept by reference, so the clear and addAll in getLessonList also change the
        // caller's list.
        this.test=allList;
        database = context.getSharedPreferences("USER_INFO",0);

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
        // The listView and adapter fields are set to the page built here. ViewPager may build
        // neighbouring pages ahead, so setPrimaryItem() then points listView at the visible one.
        listView = new ListView(container.getContext());
        // p_list belongs to this page and is kept as the ListView's tag, which the click listener
        // reads. Clicks therefore index the list the page shows, not the adapter field.
        final List<LessonTwoInfo> p_list =new ArrayList<>();
        // A lesson goes on this page when its getType_id() equals the page type's getId(). With
        // types A and B, for example, pool lessons of type B appear only on page B. getType_id()
        // must be non-null.
        for (int i=0;i<test.size();i++){
            if(test.get(i).getType_id().equals(list.get(position).getId())){
                p_list.add(test.get(i));
            }
        }
        adapter = new LessonAdapter(context,p_list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        Log.e("==type==", String.valueOf(position));
        listView.setTag(p_list);
        // The page is added to the container before it is returned, as ViewPager expects, and
        // isViewFromObject then matches it by identity.
        container.addView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Log.e("==position==", String.valueOf(position));
                Log.e("==id==", String.valueOf(id));
                Utils.showProgressDialog(context);
                final List<LessonTwoInfo> p_list = (List<LessonTwoInfo>) parent.getTag();
                // Each default is the key name itself, so a missing entry is sent as that literal
                // text.
                final String user_token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");

                // Only lessons with is_live "1" go to the server. Other lessons open
                // LessonDetailsTwoActivity at once with the lesson id under Id. The progress
                // dialog opened above is closed on every branch.
                if (p_list.get(position).getIs_live().equals("1")) {
                    // POSTs lesson_id, user_id and token to lesson/getStatic, and the response
                    // decides which screen opens.
                    new HttpBuilder("lesson/getStatic").isConnected(context).params("lesson_id", String.valueOf(p_list.get(position).getId())).params("user_id", user_id).params("token", user_token).success(new Success() {
                        @Override
                        public void Success(String model) {
                            Log.e("==model==", model);
                            try {
                                JSONObject jsonObject = new JSONObject(model);
                                String code = jsonObject.getString("code");
                                Log.e("==code==", code);
                                // Code "0" sends the user to MobileLoginActivity. Otherwise, msg
                                // "0" opens the lesson details, and any other msg reads tf_id and
                                // room_id from the nested data and starts the live login.
                                if(code.equals("0")){
                                    Utils.closeDialog();
                                    Intent i = new Intent(context, MobileLoginActivity.class);
                                    context.startActivity(i);
                                }else {
                                    if(jsonObject.getString("msg").equals("0")){
                                        Utils.closeDialog();
                                        Intent i = new Intent();
                                        i.setClass(context, LessonDetailsTwoActivity.class);
                                        i.putExtra("Id", p_list.get(position).getId());
                                        context.startActivity(i);
                                    }else {
                                        // data is read as text and parsed a second time, so it
                                        // must hold the JSON form of an object with tf_id and
                                        // room_id.
                                        JSONObject  data = new JSONObject(jsonObject.getString("data"));
                                        String tf_id=data.getString("tf_id");
                                        String room_id=data.getString("room_id");
                                        // The dialog stays open here; the login listener in
                                        // doLiveLogin closes it.
                                        doLiveLogin(tf_id,room_id,user_id,user_token,user_name);
                                    }
                                }

                            } catch (Exception e) {
                                // Any JSON or key failure in the response closes the dialog, shows
                                // an error and is logged.
                                Utils.closeDialog();
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                Log.e("==", "" + e.getMessage());
                            }
                        }
                    }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... values) {
                            Utils.closeDialog();
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).post();
                } else {
                    Utils.closeDialog();
                    Intent i = new Intent();
                    i.setClass(context, LessonDetailsTwoActivity.class);
                    i.putExtra("Id", p_list.get(position).getId());
                    context.startActivity(i);
                }

            }
        });
        return listView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // ViewPager passes the object that instantiateItem returned, so the cast to ListView
        // holds. getLessonList relies on this field to reach the page on screen.
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page's ListView from the pager. The listView field may still point at it
        // until the next setPrimaryItem.
        container.removeView((View) object);
    }

    /**
     * Fetches page 1 with 10 lessons of the given type. On code "1" it replaces test's contents in
     * place. It then points the ListView of the page on screen at an unfiltered adapter over the
     * whole list.
     */
    public void getLessonList(String type) {
        // Both callbacks close this dialog first.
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
                        // Any code other than "1" leaves the pool untouched and shows msg in a
                        // toast.
                        if (info.getCode().equals("1")) {
                            test.clear();
                            test.addAll(info.getData());
                            Log.e("王小明123：", "" + test.size());
                            adapter = new LessonAdapter(context, test);
                            // The tag and the new adapter both point at test itself, so clicks on
                            // that page now index the whole pool. Pages built earlier keep their
                            // own filtered copies until they are built again.
                            listView.setTag(test);
                            listView.setAdapter(adapter);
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
                        // Each error value is logged through toString, and nothing is shown to the
                        // user.
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                })
                .get();
    }

    /**
     * Fills a LoginInfo from the arguments: tf_id becomes the SDK user id, the nickname becomes
     * the viewer name, the app token becomes the viewer token, and the app user id becomes the
     * custom UA. It then registers the listener with these params before calling startLogin.
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token,String user_name) {
        // When the live module has a login status listener registered, that listener is told that
        // login is starting; a null listener is skipped.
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

        DWLiveLoginListener dwLiveLoginListener = new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // The live screen opens only when login returns a template. The dialog closes then,
                // and with an error when no template comes back or login fails.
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
                // A login failure closes the dialog, shows the same error toast and logs the SDK
                // message.
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Log.e("DWLive Login Failed", e.getMessage());
            }
        };
        DWLive.getInstance().setDWLiveLoginParams(dwLiveLoginListener, loginInfo);
        DWLive.getInstance().startLogin();

    }

}
