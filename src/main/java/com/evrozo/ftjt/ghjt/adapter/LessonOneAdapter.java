/*
 * Pages a ViewPager by lesson type: each page is a ListView of the lessons in test whose type_id
 * equals that type's id, drawn by LessonAdapter. A tap on a non-live lesson opens
 * LessonDetailsTwoActivity. A tap on a live lesson first asks the server: the answer leads to the
 * mobile login screen, to the detail screen, or to a DWLive room login that ends in
 * LivePlayActivity. The listView and adapter fields track the page most recently created or made
 * primary, and getLessonList writes its results into that page. USER_INFO preferences supply the
 * token, user id and nickname for requests.
 */
package com.evrozo.ftjt.ghjt.adapter;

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
import com.evrozo.ftjt.ghjt.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.ghjt.activity.LivePlayActivity;
import com.evrozo.ftjt.ghjt.activity.MobileLoginActivity;
import com.evrozo.ftjt.ghjt.model.LessonInfo;
import com.evrozo.ftjt.ghjt.model.LessonTwoInfo;
import com.evrozo.ftjt.ghjt.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.ghjt.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LessonOneAdapter extends PagerAdapter {

    private Context context;
    private List<LessonTypeTwoInfo> list;
    private LessonAdapter adapter;
    private ListView listView;
    /**
     * With the second constructor this is the caller's own list, so filtering reads it and
     * getLessonList clears and refills it in place.
     */
    private List<LessonTwoInfo> test = new ArrayList<>();
    private SharedPreferences database;
    private boolean flag;


    /**
     * Here test stays empty, so every page lists nothing.
     */
    public LessonOneAdapter(Context context,List<LessonTypeTwoInfo> list){
        this.list = list;
        this.context = context;
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    public LessonOneAdapter(Context context,List<LessonTypeTwoInfo> list,boolean flag,List<LessonTwoInfo> test){
        this.list = list;
        this.context = context;
        this.flag= flag;
        this.test = test;
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);


    }

    @Override
    public int getCount() {
        // Needs a non-null type list, because size() is called directly.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page object is the ListView itself, as returned by instantiateItem.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {


            // The listView and adapter fields are set to the page instantiated here. The pager
            // also creates neighbouring pages, so setPrimaryItem() then points listView at the
            // page on screen.
            listView = new ListView(container.getContext());

            // Keeps only the lessons whose getType_id() equals the page type's getId() under
            // equals(); for example, a page whose type id is "3" lists the lessons with type_id
            // "3".
            final List<LessonTwoInfo> p_list = new ArrayList<>();
            for(int i = 0 ; i < test.size() ; i++){
                if(test.get(i).getType_id().equals(list.get(position).getId())){
                    p_list.add(test.get(i));
                }
            }
            adapter = new LessonAdapter(context,p_list);
            listView.setAdapter(adapter);
            // The tag holds the list that the page's adapter draws; the click handler reads it
            // back from the tag, so a page later retagged by getLessonList resolves clicks against
            // the new list.
            listView.setTag(p_list);
            adapter.notifyDataSetChanged();
            Log.e("==type==",String.valueOf(position));
            // The page must be added to the container before it is returned, because the pager
            // shows only views attached here.
            container.addView(listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    final List<LessonTwoInfo> shown = (List<LessonTwoInfo>) adapterView.getTag();
                    Log.e("==position==",String.valueOf(i));
                    Log.e("==id==",String.valueOf(l));
                    // The progress dialog opens before branching; each outcome below closes it,
                    // either directly or through doLiveLogin's callbacks.
                    Utils.showProgressDialog(context);
                    // When a key is missing, the default value is the key name itself, and that
                    // value is sent on as is.
                    String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                    String user_id = database.getString("USER_ID", "USER_ID");
                    final String user_name = database.getString("NICKNAME", "NICKNAME");

                    // Only lessons whose is_live equals "1" go through the server check; all
                    // others open the detail screen directly.
                    if(shown.get(i).getIs_live().equals("1")){

                        // POSTs the lesson id, user id and token; a reply arrives as the raw
                        // response string in Success().
                        new HttpBuilder("lesson/getStatic")
                                .isConnected(context)
                                .params("lesson_id",String.valueOf(shown.get(i).getId()))
                                .params("user_id",user_id)
                                .params("token",token)
                                .success(new com.sunshine.retrofit.interfaces.Success() {
                                    @Override
                                    public void Success(String model) {
                                        Log.e("==model==",model);
                                        JSONObject jsonObject;
                                        try {
                                            jsonObject = new JSONObject(model);
                                            String code = jsonObject.getString("code");
                                            Log.e("==code==",code);
                                            // A code of "0" sends the user to MobileLoginActivity.
                                            // Otherwise a msg of "0" opens the detail screen, and
                                            // any other msg reads tf_id and room_id from data and
                                            // starts the live login, which leaves the dialog open
                                            // until its callbacks run.
                                            if(code.equals("0")){
                                                Intent intent = new Intent(context,MobileLoginActivity.class);
                                                Utils.closeDialog();
                                                context.startActivity(intent);
                                            } else {
                                                if(jsonObject.getString("msg").equals("0")){
                                                    Intent intent = new Intent();
                                                    intent.setClass(context,LessonDetailsTwoActivity.class);
                                                    intent.putExtra("Id", shown.get(i).getId());
                                                    Utils.closeDialog();
                                                    context.startActivity(intent);
                                                } else {
                                                    // getString on data returns a string form of the
                                                    // value, and a new JSONObject is then parsed from
                                                    // it, so data must hold a JSON object.
                                                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                    String tf_id = data.getString("tf_id");
                                                    String room_id = data.getString("room_id");
                                                    doLiveLogin(tf_id,room_id,user_id,token,user_name);
                                                }
                                            }

                                        } catch (Exception e){
                                            Utils.closeDialog();
                                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                            Log.e("==",""+e.getMessage());
                                        }
                                    }
                                })
                                .error(new com.sunshine.retrofit.interfaces.Error() {
                                    @Override
                                    public void Error(Object... values) {
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .post();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context,LessonDetailsTwoActivity.class);
                        intent.putExtra("Id", shown.get(i).getId());
                        Utils.closeDialog();
                        context.startActivity(intent);
                    }
                }
            });
        return listView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Points listView at the page the pager reports as current, so that getLessonList fills
        // the visible page and not a neighbour created later.
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only removes the view; no state is kept for each position.
        container.removeView((View)object);
    }

    /**
     * Fetches page 1, 10 lessons, of the given type. On code "1" it refills test and puts a new
     * LessonAdapter over all of test on listView, the page on screen, so at least one page must
     * have been created.
     */
    public void getLessonList(final String type ){
        //查询课程列表
        Utils.showProgressDialog(context);
        Log.e("=====type=====",type);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type", type)
                .params("page", "1")//页码
                .params("num", "10")//显示数
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Any code other than "1" shows the server's msg as a toast and leaves the
                        // current page unchanged.
                        if (info.getCode().equals("1")) {
                            test.clear();
                            test.addAll(info.getData());
                            Log.e("李华123：", ""+test.size());
                            // This adapter draws all of test, not a copy filtered by type, and the
                            // page's tag is switched to test so that clicks index the same rows
                            // that are drawn.
                            adapter=new LessonAdapter(context,test);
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
                        // On failure each error value is only logged; no toast is shown here,
                        // unlike the click paths.
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("李华", "" + as);
                        }
                    }
                })
                .get();

    }

    /**
     * 调用SDK登录的具体方法
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        // A login-status listener registered with the core handler, if there is one, is told that
        // a login is starting.
        LoginStatusListener managerListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (managerListener != null) {
            managerListener.onStartLogin();
        }
        // 设置观看者登录所必须的参数
        LoginInfo loginInfo = new LoginInfo();
        // The fields map as room_id to room id, tf_id to the SDK user id, nickname to viewer name,
        // access token to viewer token, and app user id to the custom UA.
        loginInfo.setRoomId(room_id);
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);
        // 登录方法
        DWLive.getInstance()
                .setDWLiveLoginParams(new DWLiveLoginListener() {

                    @Override
                    public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) { // 登录成功
                        // The dialog closes; the live screen opens only when templateInfo is
                        // non-null.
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
                    public void onException(DWLiveException e) { // 登录失败
                        Log.e("DWLive Login Failed", "" + e.getMessage());
                        // Posts to the main looper so that the dialog and the toast run on the UI
                        // thread, whatever thread calls onException.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Utils.closeDialog();
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }, loginInfo);
        // 开始直播间的登录
        DWLive.getInstance().startLogin();
    }

}
