/*
 * Pages course categories in a ViewPager, where each page is a ListView of the lessons in test
 * whose type id matches that page's category. Tapping a lesson either opens its detail screen or,
 * for live lessons, asks the server for the live status. When a broadcast is on, it logs into the
 * live SDK and opens LivePlayActivity. Each page's list is stored as its tag so the click handler
 * reads the same items, and listView tracks the page on screen so getLessonList can replace its
 * contents.
 */
package com.evrozo.ftjt.hdjy.adapter;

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
import com.evrozo.ftjt.hdjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.hdjy.activity.LivePlayActivity;
import com.evrozo.ftjt.hdjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.hdjy.model.LessonInfo;
import com.evrozo.ftjt.hdjy.model.LessonTwoInfo;
import com.evrozo.ftjt.hdjy.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.hdjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LessonOneAdapter extends PagerAdapter {

    /**
     * Categories, one page per entry; getCount reads its size directly.
     */
    private List<LessonTypeTwoInfo> list;
    private ListView listView;
    private Context context;
    private boolean flag;
    private LessonAdapter adapter;
    /**
     * Lessons of all categories. With the four-argument constructor this is the caller's own list
     * object, so the clear and addAll in getLessonList change it for the caller too.
     */
    private List<LessonTwoInfo> test = new ArrayList<>();
    private SharedPreferences database;


    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list) {
        this.list = list;
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE.
        database = context.getSharedPreferences("USER_INFO", 0);
    }

    /**
     * Both constructors open the USER_INFO preferences that the row click handler reads from.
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
        // The page key returned by instantiateItem is the ListView itself.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {


        // listView and adapter are overwritten by every page built. setPrimaryItem() then points
        // listView at the page on screen.
        listView = new ListView(container.getContext());

        // Filters by category. If test holds lessons with type ids 3, 5 and 3, and this page's
        // category id is 3, the page shows the first and third lessons, keeping their order from
        // test.
        final List<LessonTwoInfo> p_list = new ArrayList<>();
        for (int i = 0; i < test.size(); i++) {

            if (test.get(i).getType_id().equals(list.get(position).getId())) {
                p_list.add(test.get(i));
            }

        }

        adapter = new LessonAdapter(context, p_list);
        listView.setAdapter(adapter);
        // Tagging the ListView with its own list lets the click handler recover exactly these rows
        // through parent.getTag(), since the adapter field may already point at another page.
        listView.setTag(p_list);
        adapter.notifyDataSetChanged();
        Log.e("==type==", String.valueOf(position));
        container.addView(listView);
        //跳转到视频详情页
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("==position==", String.valueOf(position));
                Log.e("==id==", String.valueOf(id));
                // position here is the row index, which shadows the page position of the enclosing
                // method.
                final List<LessonTwoInfo> shown = (List<LessonTwoInfo>) parent.getTag();
                Utils.showProgressDialog(context);

                // Missing preferences fall back to the key names themselves, and those values are
                // sent to the server as they are.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");

                // Only live lessons need a server round trip; others open the detail screen at
                // once. The progress dialog shown above is closed on every outcome, and on the
                // live-login path it is closed by doLiveLogin's callbacks.
                if (shown.get(position).getIs_live().equals("1")) {

                    new HttpBuilder("lesson/getStatic").
                            isConnected(context).
                            params("lesson_id",String.valueOf(shown.get(position).getId())).
                            params("user_id", user_id).
                            params("token", token).
                            success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==",model);

                                    try {
                                        // A code of "0" sends the user to MobileLoginActivity.
                                        // Otherwise a msg of "0" opens LessonDetailsTwoActivity,
                                        // and any other msg reads tf_id and room_id from data,
                                        // which is fetched as a string and parsed as JSON a second
                                        // time.
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        if(code.equals("0")){
                                            //请登录
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context,MobileLoginActivity.class);
                                            context.startActivity(intent);

                                        }else{
                                            if (jsonObject.getString("msg").equals("0")) {
                                                //没有直播
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                // The detail screen receives the lesson id under the
                                                // key Id.
                                                intent.putExtra("Id", shown.get(position).getId());
                                                context.startActivity(intent);

                                            }else{
                                                //直播

                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // user_id, token and user_name come from
                                                // preferences, while tf_id and room_id come from
                                                // this response.
                                                doLiveLogin(tf_id,room_id,user_id,token,user_name);

                                            }
                                        }
                                    }catch (Exception e){
                                        // A missing key or malformed JSON lands here; it is
                                        // logged and the dialog is closed.
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            }).
                            error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... values) {
                                    Utils.closeDialog();
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }).
                            post();


                } else {
                    //没有直播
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
        // ViewPager reports the page on screen here. getLessonList writes into this ListView, not
        // into the one built last by instantiateItem.
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes only the ListView added in instantiateItem; test and the category list are left
        // as they are.
        container.removeView((View) object);
    }

    /**
     * Fetches the first 10 lessons of the given type and shows all of them, unfiltered by
     * category, in the ListView of the page on screen.
     */
    public void getLessonList(String type) {
        // listView is dereferenced in the success callback, so a page must already have been built
        // by instantiateItem or reported by setPrimaryItem.
        Utils.showProgressDialog(context);
        Log.e("=====type=====", type);
        new HttpBuilder("lesson/lesson.html").
                isConnected(context).
                params("type", type).
                params("page", "1").
                params("num", "10").
                success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("==lesson==", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // On code "1", the contents of test are replaced with the fetched lessons
                        // and a new LessonAdapter is set on the current page. The page tag is
                        // updated too, so clicks read the new rows. Any other code shows the
                        // server's msg in a short toast and leaves the page unchanged.
                        if (info.getCode().equals("1")) {
                            test.clear();
                            test.addAll(info.getData());
                            Log.e("==lesson==123：", "" + test.size());
                            adapter = new LessonAdapter(context, test);
                            listView.setAdapter(adapter);
                            listView.setTag(test);
                            adapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).
                error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Errors only close the dialog and log each value passed in; nothing is
                        // shown to the user.
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("==lesson==", "" + as);
                        }
                    }
                }).get();
    }


    private void doLiveLogin(String tf_id,String room_id,String user_id,String token,String user_name) {

        // A login-status listener registered with DWLiveCoreHandler, if any, is told first that a
        // login is starting.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        // The server's room id and tf_id go in as the room and user id, the nickname as viewer
        // name, the access token as viewer token, and the app's own user id as custom data.
        loginInfo.setRoomId(room_id);   //房间号
        loginInfo.setUserId(tf_id);	//用户ID
        loginInfo.setViewerName(user_name);//用户昵称
        loginInfo.setViewerToken(token); //鉴权token
        loginInfo.setViewerCustomUa(user_id); //用户自定义数据
        // The callbacks and parameters are registered before startLogin, so the result of that
        // login reaches this listener.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // A login that returns no template info is treated as a failure: it shows the
                // error toast instead of opening the player.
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
