/*
 * Pager adapter with one page per lesson category in list. Each page is a ListView, shown through
 * LessonAdapter, of the lessons in test whose type id equals that category's id. Tapping a lesson
 * either opens its detail screen or, for live lessons, asks the server first and then opens the
 * login screen, the detail screen or a DWLive room login. getLessonList reloads test from the
 * server and puts the whole result into listView, the page that setPrimaryItem last marked as
 * current. Login fields come from the USER_INFO shared preferences.
 */
package com.evrozo.ftjt.qhwh.adapter;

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
import com.evrozo.ftjt.qhwh.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.qhwh.activity.LivePlayActivity;
import com.evrozo.ftjt.qhwh.activity.MobileLoginActivity;
import com.evrozo.ftjt.qhwh.model.LessonInfo;
import com.evrozo.ftjt.qhwh.model.LessonTwoInfo;
import com.evrozo.ftjt.qhwh.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.qhwh.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LessonOneAdapter extends PagerAdapter {
    private Context context;
    private List<LessonTypeTwoInfo> list;
    /**
     * Holds all lessons across categories, and instantiateItem filters it per page. The
     * four-argument constructor replaces it with the caller's list, so getLessonList then clears
     * and refills that same caller list.
     */
    private List<LessonTwoInfo> test = new ArrayList<>();
    private ListView listView;
    private LessonAdapter adapter;
    private SharedPreferences database;
    private boolean flag;

    /**
     * Leaves test empty, so every page has no rows.
     */
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list) {
        this.list = list;
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE.
        database = context.getSharedPreferences("USER_INFO", 0);
    }

    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list, boolean flag, List<LessonTwoInfo> test) {
        this.list = list;
        this.context = context;
        this.flag = flag;
        this.test = test;
        database = context.getSharedPreferences("USER_INFO", 0);
    }

    @Override
    public int getCount() {
        // Reads list.size() directly, so list must not be null.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is its ListView itself, so an identity check matches them.
        return view == object;
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // listView and adapter are overwritten for every page created. ViewPager also creates
        // offscreen neighbours, so setPrimaryItem() then points listView at the visible one.
        listView = new ListView(container.getContext());
        // Rows are matched by type id. If test holds lessons with type ids A, B and A, the page
        // whose category id equals A gets two rows.
        final List<LessonTwoInfo> p_list = new ArrayList<>();
        for (int i = 0; i < test.size(); i++) {
            if(test.get(i).getType_id().equals(list.get(position).getId())){
                p_list.add(test.get(i));
            }
        }
        adapter = new LessonAdapter(context, p_list);
        listView.setAdapter(adapter);
        // The page's own list goes in its tag, so the click handler reads the rows of the list
        // that was tapped and not those of the page created last.
        listView.setTag(p_list);
        adapter.notifyDataSetChanged();
        Log.e("==type==", String.valueOf(position));
        container.addView(listView);
        //点击跳转
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the row in the tapped list, and it shadows the page position of
                // instantiateItem.
                final List<LessonTwoInfo> p_list = (List<LessonTwoInfo>) parent.getTag();
                Log.e("==position==", String.valueOf(position));
                Log.e("==id==", String.valueOf(id));
                Utils.showProgressDialog(context);
                // Missing preferences fall back to their key names as values, for example a token
                // of "ACCESS_TOKEN".
                final String token = database.getString("ACCESS_TOKEN","ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID","USER_ID");
                final String user_name = database.getString("NICKNAME","NICKNAME");
                // Only lessons with is_live "1" go through the server check. The rest open
                // LessonDetailsTwoActivity at once.
                if (p_list.get(position).getIs_live().equals("1")){
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id",String.valueOf(p_list.get(position).getId()))
                            .params("user_id",user_id)
                            .params("token",token)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==",model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        // Code "0" sends the user to MobileLoginActivity.
                                        // Otherwise msg "0" opens the lesson details, and any
                                        // other msg reads tf_id and room_id from data, which is
                                        // taken as a string and parsed again, to log into the live
                                        // room.
                                        if(code.equals("0")){
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            context.startActivity(intent);
                                        }else {
                                            if (jsonObject.getString("msg").equals("0")) {
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id", p_list.get(position).getId());
                                                context.startActivity(intent);
                                            }else {
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // The progress dialog stays open on this path, and
                                                // the callbacks in doLiveLogin close it.
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                            }
                                        }
                                    }catch (Exception e){
                                        // Any JSON parsing failure, including a missing key, ends
                                        // up here, closes the dialog and is shown.
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }

                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... errors) {
                                    // A request failure closes the dialog opened at the tap and
                                    // shows an error. No screen is opened.
                                    Utils.closeDialog();
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .post();
                }else {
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
        // ViewPager passes the page now in view, which becomes the target of getLessonList.
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page's ListView. The pager builds a fresh one through instantiateItem when
        // the page comes back into range.
        container.removeView((View) object);
    }

    /**
     * 请求课程列表数据
     */
    public void getLessonList(String type){
        Utils.showProgressDialog(context);
        Log.e("=====type=====", type);
        // Requests page 1 with 10 items. On code "1", test is cleared and refilled. All of test,
        // unfiltered, is then shown in listView, the page on screen.
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type", type)
                .params("page","1")
                .params("num","10")
                .success(new com.sunshine.retrofit.interfaces.Success() {
                    @Override
                    public void Success(String model) {
                        // The dialog is closed before the response is parsed, whatever code the
                        // response carries.
                        Utils.closeDialog();
                        Log.e("王小明",model);
                        Gson gson=new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")){
                            test.clear();
                            test.addAll(info.getData());
                            Log.e("王小明123：", ""+test.size());
                            adapter = new LessonAdapter(context, test);
                            listView.setAdapter(adapter);
                            // Tagging test makes the page's click handler read the same list that
                            // is now on screen.
                            listView.setTag(test);
                            adapter.notifyDataSetChanged();
                        }else {
                            // Any code other than "1" leaves test and the page unchanged and shows
                            // the server's msg.
                            Toast.makeText(context, ""+info.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... errors) {
                        Utils.closeDialog();
                        // Errors are only logged. The user sees no message.
                        for (int i = 0; i < errors.length; i++) {
                            String as = errors[i].toString();
                            Log.d("王小明",""+as);
                        }
                    }
                })
                .get();
    }
    /**
     * live登录以及跳转
     * @param tf_id
     * @param room_id
     * @param user_id
     * @param token
     * @param user_name
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id,String token,String user_name){

        // Any registered login status listener is told first that a login is starting.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance()
                .getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        // tf_id becomes the login user id and the app's user_id goes into the custom UA field. The
        // token and nickname describe the viewer.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);

        // The callbacks and the login params are registered together before startLogin begins the
        // login.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer,
                                RoomInfo roomInfo, PublishInfo publishInfo) {
                // Only a non-null templateInfo opens the player. Without one the dialog closes
                // with an error.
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
                // A login failure closes the dialog, shows an error and is logged. No screen is
                // opened.
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();
    }
}
