/*
 * Pager adapter with one ListView page per lesson type; each page lists the lessons in test whose
 * type id matches that type's id. Tapping a live lesson asks the server through lesson/getStatic.
 * Depending on the reply, the user goes to MobileLoginActivity, to the lesson details, or through
 * a live SDK login into LivePlayActivity. Tapping any other lesson opens its details directly.
 * getLessonList refills test from the server and shows it in whichever ListView the shared
 * listView field points to. The token, user id and nickname come from the USER_INFO preferences.
 */
package com.evrozo.ftjt.huashang.adapter;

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
import com.evrozo.ftjt.huashang.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.huashang.activity.LivePlayActivity;
import com.evrozo.ftjt.huashang.activity.MobileLoginActivity;
import com.evrozo.ftjt.huashang.model.LessonInfo;
import com.evrozo.ftjt.huashang.model.LessonTwoInfo;
import com.evrozo.ftjt.huashang.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.huashang.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LessonOneAdapter extends PagerAdapter {

    /**
     * Page source: its size is the page count and list.get(position).getId() picks each page's
     * lessons; must be non-null.
     */
    private List<LessonTypeTwoInfo> list;
    private Context context;
    /**
     * Holds only the most recently built LessonAdapter, from either instantiateItem or
     * getLessonList.
     */
    private LessonAdapter adapter;
    /**
     * The ListView that getLessonList writes into; it must be set by instantiateItem or
     * setPrimaryItem before that request's success callback runs.
     */
    private ListView listView;
    /**
     * With the four-argument constructor this is the caller's own list, and getLessonList clears
     * and refills that same instance.
     */
    private List<LessonTwoInfo> test = new ArrayList<>();
    private SharedPreferences database;
    private boolean flag;


    /**
     * With this constructor, test starts empty, so pages have no lessons.
     */
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list) {
        this.list = list;
        this.context = context;
        // Both constructors open the same private USER_INFO preferences, which are read on each
        // row tap.
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list, boolean flag, List<LessonTwoInfo> test) {
        this.list = list;
        this.context = context;
        this.flag = flag;
        this.test = test;
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // One page per lesson type.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ListView itself as the page key, so an identity check is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) { //初始化
        // listView and adapter are overwritten on every call. That can be a neighbour page built
        // ahead of time, so setPrimaryItem() then points listView at the visible one.
        listView = new ListView(container.getContext());
        // p_list is a filtered copy kept as this page's ListView tag, which the listener reads, so
        // the rows tapped are the rows shown. A type with no matching lessons gives an empty
        // page.
        final List<LessonTwoInfo> p_list = new ArrayList<>();
        for (int i = 0; i < test.size(); i++) {
            // equals is called on each lesson's type id, so it must be non-null.
            if (test.get(i).getType_id().equals(list.get(position).getId())) {
                p_list.add(test.get(i));
            }
        }
        // Each page gets its own LessonAdapter over its filtered list.
        adapter = new LessonAdapter(context, p_list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        Log.e("==type==", String.valueOf(position));
        listView.setTag(p_list);
        container.addView(listView);
        // The listener is attached per page and reads the page's rows from the tag at tap time,
        // not from the p_list captured here.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                Log.e("==position==", String.valueOf(position));
                Log.e("==id==", String.valueOf(id));
                // The progress dialog opens before branching. The branches below close it, some
                // only inside network or SDK callbacks.
                Utils.showProgressDialog(context);
                // Inside the listener, position is the tapped row index, not the page index. The
                // tag is read back so the rows match whatever getLessonList or instantiateItem
                // last set on this ListView.
                final List<LessonTwoInfo> p_list = (List<LessonTwoInfo>) adapterView.getTag();
                // Missing keys fall back to the key name as the value, so the request still sends
                // a non-empty string.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");
                // Only "1" triggers the server check; any other value takes the else branch and
                // opens details at once.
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
                                        // A code of "0" opens MobileLoginActivity. Otherwise a msg
                                        // other than "0" reads tf_id and room_id from data for a
                                        // live login, and a msg of "0" opens details. For example,
                                        // {"code":"1","msg":"0"} opens LessonDetailsTwoActivity
                                        // with this lesson's id.
                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            context.startActivity(intent);
                                        } else {
                                            if (!jsonObject.getString("msg").equals("0")) {
                                                // data is read as a string and parsed again into its
                                                // own JSONObject; a missing tf_id or room_id lands
                                                // in the catch below.
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                final String tf_id = data.getString("tf_id");
                                                final String room_id = data.getString("room_id");
                                                // The dialog stays open here; doLiveLogin's
                                                // callbacks close it.
                                                doLiveLogin(tf_id, room_id,user_id,token,user_name);
                                            } else {
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id", p_list.get(position).getId());
                                                context.startActivity(intent);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Parse errors and missing keys close the dialog and are
                                        // logged. No screen opens in that case.
                                        Utils.closeDialog();
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... values) {
                            Utils.closeDialog();
                            // On a network failure the dialog closes and a short toast shows; no
                            // screen opens.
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
        // Points listView at the page now shown, so a later getLessonList result lands on the
        // visible page rather than a prebuilt neighbour.
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes only the page view; the shared listView and adapter fields may still refer to
        // it.
        container.removeView((View) object);
    }

    /**
     * Loads page 1 with up to 10 lessons of this type into test. It shows them all, unfiltered, in
     * the ListView of the page on screen.
     */
    public void getLessonList(final String type) {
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
                        // Gson parses the whole reply into LessonInfo before anything in test is
                        // touched.
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);

                        // Only code "1" replaces test. Any other code leaves test and the shown
                        // rows unchanged and toasts the server msg.
                        if (info.getCode().equals("1")) {
                            test.clear();
                            test.addAll(info.getData());
                            Log.e("LessonList123：", test.size() + "");
                            // Unlike instantiateItem, this shows the whole unfiltered test list
                            // and sets it as the tag, so later taps on this page index straight
                            // into test.
                            adapter = new LessonAdapter(context, test);
                            listView.setTag(test);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, info.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }

                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                // Error values are only logged at debug level, and the user sees no message.
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("LessonList", as + "");
                }

            }
        }).get();
    }

    /**
     * Starts a live SDK login. A registered LoginStatusListener is told first. A login that
     * returns a template opens LivePlayActivity. Failures close the dialog, show a message and are
     * logged.
     */
    private void doLiveLogin(String tf_id, String room_id,String user_id , String token, String user_name) {
        // A registered listener, if there is one, is told before any login parameters are set.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        //设置登录参数
        LoginInfo loginInfo = new LoginInfo();
        //设置频道id
        loginInfo.setRoomId(room_id);//房间ID
        // The server's tf_id is used as the SDK user id, and the app's own user id goes in the
        // custom UA field.
        loginInfo.setUserId(tf_id);//观看ID
        loginInfo.setViewerName(user_name);//观看名称
        loginInfo.setViewerToken(token);//观看token
        loginInfo.setViewerCustomUa(user_id);//自定义参数
        // The listener and login info are registered together before startLogin is called.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // A null template counts as failure: the dialog closes and an error toast shows,
                // with no screen opened.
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
        // 开始登录
        DWLive.getInstance().startLogin();
    }


}
