/*
 * Pages lesson categories in a ViewPager, one ListView per category, each listing the entries in
 * test whose type id matches that category's id. Tapping a lesson either opens
 * LessonDetailsTwoActivity directly or, for a live lesson, first asks the lesson/getStatic
 * endpoint and, depending on the code and msg it returns, sends the user to login, to the details
 * screen, or through a DWLive login into LivePlayActivity. getLessonList reloads test from the
 * server and shows it in the page that setPrimaryItem last recorded. A progress dialog opens at
 * the start of each request and is closed in each success, failure and error callback.
 */
package com.evrozo.ftjt.hhhy.adapter;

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
import com.evrozo.ftjt.hhhy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.hhhy.activity.LivePlayActivity;
import com.evrozo.ftjt.hhhy.activity.MobileLoginActivity;
import com.evrozo.ftjt.hhhy.model.LessonInfo;
import com.evrozo.ftjt.hhhy.model.LessonTwoInfo;
import com.evrozo.ftjt.hhhy.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.hhhy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//课程列表ViewPager适配器
public class LessonOneAdapter extends PagerAdapter {
    private List<LessonTypeTwoInfo> list;
    private boolean flag;
    /**
     * Set by each instantiateItem call and then reset by setPrimaryItem to the page on screen.
     * getLessonList writes its results into whichever ListView this holds.
     */
    private ListView listView;//课程列表容器
    /**
     * Overwritten for each page built. Each page's own LessonAdapter stays attached to its
     * ListView.
     */
    private LessonAdapter adapter;
    private Context context;
    /**
     * The lessons for all pages, filtered by category in instantiateItem. The second constructor
     * stores the caller's list here, and getLessonList clears and refills that same instance, so
     * the caller's list changes as well.
     */
    private List<LessonTwoInfo> test=new ArrayList<>();
    /**
     * The USER_INFO preferences, read on every tap for the token, user id and nickname.
     */
    private SharedPreferences database;

    /**
     * Leaves test empty, so every page has no rows.
     */
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list){
        this.list=list;
        this.context=context;
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    public LessonOneAdapter(Context lessonFragment,List<LessonTypeTwoInfo> list, boolean flag, List<LessonTwoInfo> test) {
        this.list=list;
        this.context=lessonFragment;
        this.flag=flag;
        this.test=test;
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // One page per category entry.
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
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // listView and adapter are overwritten for every instantiated page. ViewPager also creates
        // neighbouring pages, so setPrimaryItem() then points listView at the visible one.
        listView=new ListView(container.getContext());
        final List<LessonTwoInfo> p_list=new ArrayList<>();
        // Builds this page's rows. For example, categories with ids 3 and 5 and lessons with type
        // ids 3, 5 and 3 give the page for 3 two rows and the page for 5 one row. Pages built
        // before a reload keep the p_list they were given.
        for (int i=0;i<test.size();i++){
            if(test.get(i).getType_id().equals(list.get(position).getId())){
                p_list.add(test.get(i));
            }
        }
        adapter=new LessonAdapter(context,p_list);
        listView.setAdapter(adapter);
        // The page's filtered list is stored in the tag because the click listener reads its rows
        // from adapterView.getTag() and not from a field that later pages overwrite.
        listView.setTag(p_list);
        adapter.notifyDataSetChanged();
        Log.e("==type==", String.valueOf(position));
        // ViewPager expects instantiateItem to add the page view to the container. destroyItem
        // removes it again.
        container.addView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                Log.e("==position==",String.valueOf(i));
                Log.e("==id==",String.valueOf(l));

                //加入直播跳转判断
                Utils.showProgressDialog(context);
                // Reads the rows from the tag so that index i matches what this ListView shows.
                // After getLessonList it holds the full test list.
                final List<LessonTwoInfo> p_list = (List<LessonTwoInfo>) adapterView.getTag();
                // Missing values fall back to the key names themselves, so the request is still
                // sent with those literal strings.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name=database.getString("NICKNAME", "NICKNAME");
                String type = p_list.get(i).getIs_live();
                // Only entries with is_live equal to "1" go to the server first. Any other value
                // opens the details screen at once.
                if (type.equals("1")) {
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id",String.valueOf(p_list.get(i).getId()))
                            .params("user_id",user_id)
                            .params("token", token)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==",model);
                                    try {
                                        JSONObject object = new JSONObject(model);
                                        // A code of "0" sends the user to login. Otherwise a msg
                                        // of "0" opens the details screen, and any other msg reads
                                        // tf_id and room_id from the nested data object and starts
                                        // the live login. A missing field or text that is not JSON
                                        // throws into the catch below, which closes the dialog and
                                        // shows a toast.
                                        String code = object.getString("code");
                                        Log.e("==code==",code);
                                        if (code.equals("0")) {//登录信息失败
                                            Utils.closeDialog();
                                            //跳转到登录
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            context.startActivity(intent);
                                        } else {
                                            String msg=object.getString("msg");

                                            if(msg.equals("0")){
                                                Utils.closeDialog();
                                                //跳转到详情
                                                Intent intent=new Intent();
                                                intent.setClass(context,LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id",p_list.get(i).getId());
                                                context.startActivity(intent);
                                            }else {
                                                //登录直播
                                                //获取直播用户userid
                                                JSONObject data=new JSONObject(object.getString("data"));
                                                //直播用户id
                                                String tf_id=data.getString("tf_id");
                                                String room_id=data.getString("room_id");
                                                // The dialog stays open here. The callbacks inside
                                                // doLiveLogin close it.
                                                doLiveLogin(tf_id,room_id,user_id,token,user_name);
                                            }
                                        }
                                    }catch (Exception e){
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==",""+e.getMessage());
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... errors) {
                                    Utils.closeDialog();
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }).post();
                } else {
                    //未直播
                    Utils.closeDialog();
                    Intent intent=new Intent();
                    intent.setClass(context,LessonDetailsTwoActivity.class);
                    intent.putExtra("Id",p_list.get(i).getId());
                    context.startActivity(intent);
                }
            }
        });
        return listView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // ViewPager passes the object that instantiateItem returned for the current page. This
        // keeps listView on the visible page rather than on the last neighbour built in advance.
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the ListView added in instantiateItem. A page that is rebuilt later gets a new
        // ListView.
        container.removeView((View)object);
    }

    /**
     * Loads the first page of 10 lessons for a category. It replaces test's contents and shows the
     * full unfiltered list in the ListView of the page on screen.
     */
    public void getLessonList(String type){
        Utils.showProgressDialog(context);
        Log.e("=====type=====",type);
        // Always asks for page 1 with 10 items, using a GET request.
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type",type)
                .params("page","1")
                .params("num","10")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // Closed before parsing, so a failed parse does not leave the dialog open.
                        Utils.closeDialog();
                        Log.e("张三", model);
                        Gson gson=new Gson();
                        LessonInfo info=gson.fromJson(model,LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            // test is refilled in place. Pages built after this filter the new
                            // data, while the page on screen gets the whole list unfiltered.
                            test.clear();
                            test.addAll(info.getData());
                            Log.e("张三123：",""+test.size());
                            adapter=new LessonAdapter(context,test);
                            listView.setAdapter(adapter);
                            // The tag is replaced as well, so taps on this page index into test.
                            listView.setTag(test);
                            adapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(context, info.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... errors) {
                        Utils.closeDialog();
                        // Errors are only logged. No toast is shown on this path.
                        for (int i=0;i<errors.length;i++){
                            String as=errors[i].toString();
                            Log.d("张三",""+as);
                        }
                    }
                })
                .get();
    }
    //直播登录
    private void doLiveLogin(final String tf_id,String room_id,String user_id,String token,String user_name) {
        // Tells an optional listener registered with DWLiveCoreHandler that login has started.
        // Null means no listener is registered.
        LoginStatusListener mLoginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (mLoginStatusListener != null) {
            mLoginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo=new LoginInfo();
        loginInfo.setRoomId(room_id);
        // The server's tf_id is used as the live user id, and the app's own user id goes into the
        // custom UA field.
        loginInfo.setUserId(tf_id);//用户id
        loginInfo.setViewerName(user_name);//用户名
        loginInfo.setViewerToken(token);//token口令
        loginInfo.setViewerCustomUa(user_id);//独立主键
        // The listener and loginInfo are registered before startLogin, so the result of that call
        // reaches these callbacks.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer,
                                RoomInfo roomInfo,PublishInfo publishInfo) {
                // LivePlayActivity opens only when a template came back. Otherwise, as in
                // onException, the dialog closes with an error.
                if(templateInfo!=null){
                    Utils.closeDialog();
                    Intent intent=new Intent();
                    intent.setClass(context,LivePlayActivity.class);
                    context.startActivity(intent);
                    Log.e("===login===",templateInfo.getType());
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

        // The outcome comes back through the listener registered above, and not from this call.
        DWLive.getInstance().startLogin();


    }
}
