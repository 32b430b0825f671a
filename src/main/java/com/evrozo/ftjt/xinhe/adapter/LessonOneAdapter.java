/*
 * Pages lessons by category in a ViewPager. Each page is a ListView of LessonAdapter rows holding
 * the lessons from test whose type id matches that page's category id. getLessonList() fetches a
 * type's first page and puts the whole, unfiltered result into the on-screen page, which
 * setPrimaryItem() keeps in listView. Tapping a non-live lesson opens LessonDetailsTwoActivity
 * directly. Tapping a live one asks the server first, then returns to login, opens details, or
 * logs into the live room and opens LivePlayActivity. A progress dialog shown on tap or fetch is
 * closed in the success, error and login callbacks.
 */
package com.evrozo.ftjt.xinhe.adapter;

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
import com.evrozo.ftjt.xinhe.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.xinhe.activity.LivePlayActivity;
import com.evrozo.ftjt.xinhe.activity.MobileLoginActivity;
import com.evrozo.ftjt.xinhe.model.LessonInfo;
import com.evrozo.ftjt.xinhe.model.LessonTwoInfo;
import com.evrozo.ftjt.xinhe.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.xinhe.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LessonOneAdapter extends PagerAdapter {
    private ListView listView;
    private List<LessonTypeTwoInfo> list;
    /**
     * Every fetched lesson, which pages filter by type id when created. The four-argument
     * constructor replaces it with the caller's own list, which getLessonList() then clears and
     * refills in place, so the caller sees those changes.
     */
    private List<LessonTwoInfo> test = new ArrayList<>();
    private Context context;
    /**
     * Holds whichever LessonAdapter was created most recently, which may belong to a page other
     * than the one on screen.
     */
    private LessonAdapter adapter;
    private SharedPreferences database;
    private boolean flag;
    /**
     * This constructor leaves test empty. The item click handler reads from database.
     */
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list) {
        this.list = list;
        this.context = context;
        // Token, user id and nickname are read from this preference file each time a row is
        // tapped.
        database = context.getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
    }

    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list,boolean flag,List<LessonTwoInfo> test) {
        this.list = list;
        this.context = context;
        this.flag = flag;
        this.test = test;
        database = context.getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // One page per category entry.
        return list.size();
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page object is the ListView itself, so an identity check is enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The field is set to the page created here. ViewPager also creates neighbouring pages
        // ahead of time, so setPrimaryItem() then points it at the page on screen.
        listView = new ListView(container.getContext());

        // Built fresh for each page, so each page has its own list, separate from test and from
        // other pages.
        final List<LessonTwoInfo> p_list = new ArrayList<>();

        // For example, if the page at position 1 has category id 5, it keeps only lessons whose
        // getType_id() equals 5. getType_id() must be non-null because equals is called on it.
        for (int i = 0; i < test.size(); i ++){
            if (test.get(i).getType_id().equals(list.get(position).getId())){
                p_list.add(test.get(i));
            }
        }

        adapter = new LessonAdapter(context, p_list);
        listView.setAdapter(adapter);
        // The filtered list is kept as the tag, so the click handler resolves rows against what
        // this page shows, even after getLessonList() puts a different list here.
        listView.setTag(p_list);
        adapter.notifyDataSetChanged();
        Log.e("==type==", String.valueOf(position));

        // The pager does not add pages itself. destroyItem removes what is added here.
        container.addView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Log.e("==position==", String.valueOf(position));
                Log.e("==id==", String.valueOf(id));
                // The rows the page shows: its filtered list, or the full list after getLessonList.
                final List<LessonTwoInfo> shown = (List<LessonTwoInfo>) parent.getTag();
                // This dialog is closed before another screen opens, on errors, or in
                // doLiveLogin's callbacks.
                Utils.showProgressDialog(context);
                // When a key is missing, the key's own name is returned and sent to the server as
                // the value.
                final String token = database.getString("ACCESS_TOKEN","ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID","USER_ID");
                final String user_name = database.getString("NICKNAME","NICKNAME");
                // is_live "1" needs a server check before anything opens. Any other value takes
                // the else branch and opens details without a request.
                if (shown.get(position).getIs_live().equals("1")){
                    new HttpBuilder("lesson/getStatic")
                            // param 方法参数
                            .isConnected(context)
                            .params("lesson_id", String.valueOf(shown.get(position).getId()))
                            .params("user_id",user_id)
                            .params("token",token)
                            // 成功并处理
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==",model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        if (code.equals("0")){
//                                            token无效 返回登录
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context,MobileLoginActivity.class);
                                            context.startActivity(intent);
                                        }else if (jsonObject.getString("msg").equals("0")){
//                                            没授权 直接进详情
                                            Utils.closeDialog();
                                            Intent intent = new Intent();
                                            intent.setClass(context,LessonDetailsTwoActivity.class);
                                            intent.putExtra("Id",shown.get(position).getId());
                                            context.startActivity(intent);
                                        }else {
                                            // Any other reply carries a JSON string in data, which
                                            // is parsed again for the live room's tf_id and
                                            // room_id. The dialog stays open until doLiveLogin's
                                            // callbacks close it.
                                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                                            String tf_id = data.getString("tf_id");
                                            String room_id = data.getString("room_id");
                                            doLiveLogin(tf_id,room_id,user_id,token,user_name);
                                        }
                                    } catch (Exception e){
                                        // Any parse or field error is logged and shown here, and no
                                        // screen opens.
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==",""+e.getMessage());
                                    }

                                }
                            })
                            // 失败处理
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... values) {
                                    Utils.closeDialog();
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            })
                            // 请求方法
                            .post();
                } else {
                        // Closed synchronously because no request is made on this path.
                        Utils.closeDialog();
                        Intent intent = new Intent();
                        intent.setClass(context,LessonDetailsTwoActivity.class);
                        intent.putExtra("Id",shown.get(position).getId());
                        context.startActivity(intent);
                    }
                }
        });
        return listView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Points listView at the page ViewPager reports as current, so getLessonList() fills the
        // page the user sees.
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view. The page's filtered list and adapter are built again if the page
        // is created again.
        container.removeView((View) object);
    }

    /**
     * Loads page 1 (10 items) of a type and shows the full, unfiltered result in the on-screen
     * page's ListView.
     */
    public void getLessonList(final String type) {
        Utils.showProgressDialog(context);
        Log.e("=====type=====",type);
        new HttpBuilder("lesson/lesson.html")
                // param 方法参数
                .isConnected(context)
                .params("type", type)
                .params("page", "1")
                .params("num", "10")
                // 成功并处理
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // Closed before parsing, so a Gson failure does not leave the dialog open.
                        Utils.closeDialog();
                        Log.e("LessonList",model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Only code "1" replaces the data. Any other code shows the server message
                        // in a toast and leaves the current page unchanged.
                        if (info.getCode().equals("1")) {
                            test.clear();
                            test.addAll(info.getData());
                            Log.e("LessonList123：",test.size()+"");
                            // The shared test list itself becomes the adapter data and the page
                            // tag. Later taps on this page index into the full result, and pages
                            // created afterwards filter from it.
                            adapter = new LessonAdapter(context, test);
                            listView.setAdapter(adapter);
                            listView.setTag(test);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                // 失败处理
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Failures are only logged after the dialog closes. The user sees no
                        // message on this path.
                        for (int i = 0; i < values.length; i++) {
                            String value = values[i].toString();
                            Log.d("LessonList", "" + value);
                        }
                    }
                })
                // 请求方法
                .get();
    }

    // 登录以后，根据返回值，执行相应操作
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        // Tells the live module's registered listener, if one exists, that login has begun.
        LoginStatusListener listener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (listener != null) {
            listener.onStartLogin();
        }

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // The live room user id is the tf_id from the server. The app's own user id goes into the
        // custom UA field, and the access token into the viewer token.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);
        // 设置登录参数监听（必填）
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            // 登录成功
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {

                // Only a non-null template opens LivePlayActivity. A null one, like the exception
                // path, closes the dialog with an error.
                if (templateInfo != null) {
                    // The dialog is closed before the live screen starts, so it does not stay over
                    // the new activity.
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    context.startActivity(intent);

                    Log.e("===login===", templateInfo.getType());
                } else {
                    Utils.closeDialog();
                    Utils.shortToastShow(context, "网络访问错误");
                }
            }

            // 登录异常
            @Override
            public void onException(DWLiveException e) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
                Log.e("DWLive Login Failed", ""+e.getMessage());
            }
        }, loginInfo);

        // 开始登录（必填）
        DWLive.getInstance().startLogin();
    }

}
