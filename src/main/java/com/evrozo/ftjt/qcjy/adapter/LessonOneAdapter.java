/*
 * Pages lessons by category: each LessonTypeTwoInfo in list becomes one ListView page whose rows
 * are the lessons in test with a matching type_id, shown through LessonAdapter. Tapping a row
 * either opens LessonDetailsTwoActivity or, for live lessons, asks the server through
 * lesson/getStatic and may then log in to the DWLive room via doLiveLogin before opening
 * LivePlayActivity. The listView and adapter fields point to the most recently built or primary
 * page, and getLessonList reloads test from the server into whichever page listView points at. A
 * progress dialog from Utils opens on each tap and is closed on each handled outcome.
 */
package com.evrozo.ftjt.qcjy.adapter;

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
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.qcjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.qcjy.activity.LivePlayActivity;
import com.evrozo.ftjt.qcjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.qcjy.model.LessonInfo;
import com.evrozo.ftjt.qcjy.model.LessonTwoInfo;
import com.evrozo.ftjt.qcjy.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.qcjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LessonOneAdapter extends PagerAdapter {
    /**
     * One entry per page. getCount uses its size, so it must be non-null.
     */
    private List<LessonTypeTwoInfo> list;
    private Context context;
    private ListView listView;
    private LessonAdapter adapter;
    /**
     * Lessons across all categories, from which each page filters its own. The four-argument
     * constructor replaces it with the caller's list reference.
     */
    private List<LessonTwoInfo> test=new ArrayList<LessonTwoInfo>();
    /**
     * The USER_INFO preferences, read on each row tap for the token, user id and nickname.
     */
    private SharedPreferences database;
    private boolean flag;



    /**
     * Leaves test empty.
     */
    public LessonOneAdapter(Context context, final List<LessonTypeTwoInfo> list) {
        this.list = list;
        this.context=context;
        // test stays the empty initial list here, so pages stay empty until getLessonList fills it
        // and resets listView.
        this.database= context.getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
    }

    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list, boolean flag,List<LessonTwoInfo> test) {
        this.list = list;
        this.context=context;
        this.flag=flag;
        this.test=test;
        this.database= context.getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are the ListViews themselves, because instantiateItem returns the same view it
        // adds.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // listView and adapter are overwritten for every page built, which the pager may build
        // offscreen. setPrimaryItem() then points listView at the page on screen.
        listView=new ListView(container.getContext());
        // Lessons are kept when their type_id equals this page's category id, so both must be of
        // the same type. For example, category id "3" picks only lessons whose type_id is "3".
        final List<LessonTwoInfo> p_list=new ArrayList<>();
        for (int i=0;i<test.size();i++){
            if (test.get(i).getType_id().equals(list.get(position).getId())){
                p_list.add(test.get(i));
            }
        }
        adapter=new LessonAdapter(context,p_list);
        listView.setAdapter(adapter);
        // The page's own list travels in the tag, so the click listener reads it from parent and
        // does not depend on later reassignments of the fields.
        listView.setTag(p_list);
        adapter.notifyDataSetChanged();
        Log.e("==type==",String.valueOf(position));
        container.addView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // This position is the tapped row within the page's filtered list, and it shadows
                // the page position.
                final List<LessonTwoInfo> p_list = (List<LessonTwoInfo>) parent.getTag();
                Log.e("==position==",String.valueOf(position));
                Log.e("==id==", String.valueOf(id));
                Utils.showProgressDialog(context);
                // When a value is missing, the default is the key name, and that default is sent
                // to the server unchanged.
                String token=database.getString("ACCESS_TOKEN","ACCESS_TOKEN");
                String user_id=database.getString("USER_ID","USER_ID");
                String user_name= database.getString("NICKNAME","NICKNAME");
                // Only live lessons go through the server check; other lessons open the detail
                // screen right away.
                if (p_list.get(position).getIs_live().equals("1")){
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id", String.valueOf(p_list.get(position).getId()))
                            .params("user_id",user_id)
                            .params("token",token)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==",model);
                                    try{
                                        JSONObject jsonObject=new JSONObject(model);
                                        String code=jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        // Server code "0" sends the user to MobileLoginActivity.
                                        // Otherwise, msg "0" opens the details, and any other msg
                                        // reads tf_id and room_id from data and starts the live
                                        // login.
                                        if (code.equals("0")){
                                            Utils.closeDialog();
                                            Intent intent=new Intent(context,MobileLoginActivity.class);
                                            context.startActivity(intent);
                                        }else {
                                            if (jsonObject.getString("msg").equals("0")){
                                                Utils.closeDialog();
                                                Intent intent=new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id",p_list.get(position).getId());
                                                context.startActivity(intent);
                                            }else {
                                                // data arrives as a JSON string nested inside the
                                                // response, so it is parsed a second time.
                                                JSONObject data=new JSONObject(jsonObject.getString("data"));
                                                String tf_id=data.getString("tf_id");
                                                String room_id=data.getString("room_id");
                                                doLiveLogin(tf_id,room_id,user_id,token,user_name);
                                            }
                                        }
                                    }catch (Exception e){
                                        // Any parse failure, including a missing key, closes the
                                        // dialog and shows the network error toast.
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            })
                            .error(new Error() {
                                @Override
                                public void Error(Object... values) {
                                    // A transport failure gets the same dialog close and toast as
                                    // a parse failure.
                                    Utils.closeDialog();
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .post();
                }else {
                    Utils.closeDialog();
                    Intent intent=new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id",p_list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });
        return listView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Keeps listView on the page currently shown, so getLessonList updates the visible page
        // rather than the last one built offscreen.
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page view is removed here, but listView may still refer to it until the next
        // setPrimaryItem.
        container.removeView((View) object);
    }

    /**
     * At least one page must have been instantiated first, because listView is dereferenced on
     * success. page and num are fixed at "1" and "10".
     */
    public void getLessonList(String Lid){
        Utils.showProgressDialog(context);
        Log.e("=====type=====",Lid);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)
                .params("type",Lid)
                .params("page","1")
                .params("num","10")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("张三",model);
                        Gson gson=new Gson();
                        LessonInfo info=gson.fromJson(model,LessonInfo.class);
                        // code "1" means success. The contents of test are replaced in place,
                        // which also changes what later instantiateItem calls filter.
                        if (info.getCode().equals("1")){
                                test.clear();
                                test.addAll(info.getData());
                                Log.e("张三123：",""+test.size());
                                // The current page receives every loaded lesson unfiltered, with
                                // test itself as its tag, so taps on that page index into test.
                                adapter=new LessonAdapter(context,test);
                                listView.setAdapter(adapter);
                                listView.setTag(test);
                                adapter.notifyDataSetChanged();
                        }else {
                            // Any other code shows the response's msg as a toast; the dialog was
                            // already closed above.
                            Toast.makeText(context,""+info.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Error values are only logged; the user sees no toast on this path.
                        for (int i=0;i<values.length;i++){
                            String as=values[i].toString();
                            Log.d("张三",""+as);
                        }
                    }
                })
                .get();
    }

    /**
     * 用直播间参数登录
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {

        // The login status listener is optional; when one is registered it is told before the
        // login starts.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance()
                .getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        // 初始化LoginInfo对象，并传入登录必须参数，支持用户自定义参数
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);//房间号
        // The room-side user id is tf_id from the server, while the app's own user_id goes into
        // the custom UA field.
        loginInfo.setUserId(tf_id);//UserId要保证唯一性
        loginInfo.setViewerName(user_name);//参与者昵称
        loginInfo.setViewerToken(token);//参与者身份标识
        loginInfo.setViewerCustomUa(user_id);//自定义数据
        // The params must be set before startLogin below, because startLogin uses them and reports
        // through this listener.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo
                    roomInfo, PublishInfo publishInfo) {
                // A null templateInfo is treated as a failure and gets the same toast as an
                // exception.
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
            public void onException(DWLiveException exception) {
                // A failed login closes the dialog, shows an error and is logged.
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Log.e("DWLive Login Failed", "" + exception.getMessage());
            }
        }, loginInfo);
        // 开始登录，回调处理
        DWLive.getInstance().startLogin();
    }
}
