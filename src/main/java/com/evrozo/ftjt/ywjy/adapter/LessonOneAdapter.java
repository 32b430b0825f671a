/*
 * Pager adapter with one page per lesson type. Each page is a ListView of LessonAdapter rows
 * holding the lessons from test whose type_id matches that type's id. Tapping a non-live lesson
 * opens LessonDetailsTwoActivity at once. A live lesson first posts to lesson/getStatic, and the
 * reply decides whether to open the mobile login screen, the details screen, or to log into a live
 * room through doLiveLogin, which starts LivePlayActivity on success. getLessonList reloads test
 * from the server and puts the result into the page currently on screen.
 */
package com.evrozo.ftjt.ywjy.adapter;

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
import com.evrozo.ftjt.ywjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.ywjy.activity.LivePlayActivity;
import com.evrozo.ftjt.ywjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.ywjy.model.LessonInfo;
import com.evrozo.ftjt.ywjy.model.LessonTwoInfo;
import com.evrozo.ftjt.ywjy.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.ywjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LessonOneAdapter extends PagerAdapter {

    /**
     * One entry per page. getCount returns its size, and a page's position indexes it to get the
     * type id used for filtering.
     */
    private List<LessonTypeTwoInfo>  list;
    /**
     * Holds lessons of all types, and instantiateItem filters it per page. getLessonList clears
     * and refills this same object, so a list passed to the four-argument constructor is changed
     * as well.
     */
    private List<LessonTwoInfo>  test = new ArrayList<LessonTwoInfo>();

    private Context context;
    private ListView listView;
    private boolean flag;
    private LessonAdapter adapter;
    /**
     * Read on each item click, so a token saved after the adapter was built is still picked up.
     */
    private SharedPreferences database;

    /**
     * This form leaves test as an empty list, so each page it builds starts with no rows.
     */
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list) {
        this.list = list;
        this.context = context;
        database = context.getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
    }
    /**
     * Loads the USER_INFO preferences, which the item click reads the token and user data from.
     */
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list, boolean flag, List<LessonTwoInfo>  test) {
        this.list = list;
        this.context = context;
        this.flag = flag;
        this.test = test;
        database = context.getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The listView and adapter fields are overwritten by each page that is built.
        // setPrimaryItem() then points listView at the visible page.
        listView = new ListView(container.getContext());
        final List<LessonTwoInfo> p_list = new ArrayList<>();

        // Example: with type ids "3" and "5" and test holding lessons of type_id "3", "5" and "3",
        // page 0 gets the two "3" lessons and page 1 gets the single "5" lesson. Ids are compared
        // with equals, so they must match in both type and value.
        for (int i = 0 ; i < test.size() ; i++){
            if(test.get(i).getType_id().equals(list.get(position).getId())){
                p_list.add(test.get(i));
            }
        }
        adapter = new LessonAdapter(context,p_list);
        listView.setAdapter(adapter);
        // The page's own list is stored as the ListView's tag. The click listener reads that tag,
        // so it uses the rows of the page that was clicked rather than whatever the adapter field
        // holds at click time.
        listView.setTag(p_list);
        adapter.notifyDataSetChanged();

        Log.e("==type==",String.valueOf(position));
        container.addView(listView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int postion, long l) {

                Log.e("==position==",String.valueOf(postion));
                Log.e("==id==",String.valueOf(l));
                Utils.showProgressDialog(context);
                // adapterView is the clicked page's ListView, so its tag is that page's lesson
                // list. postion indexes the list directly because the ListView built here has no
                // header views.
                final List<LessonTwoInfo> p_list = (List<LessonTwoInfo>) adapterView.getTag();
                // Each key's own name is the fallback when the value is missing, so a user with no
                // saved login sends these names as the request parameters.
                final String token  = database.getString("ACCESS_TOKEN","ACCESS_TOKEN");
                final String user_id  = database.getString("USER_ID","USER_ID");
                final String user_name= database.getString("NICKNAME","NICKNAME");
                if(p_list.get(postion).getIs_live().equals("1")){
                    //直播课程
                    new HttpBuilder("lesson/getStatic").isConnected(context)
                            .params("lesson_id",String.valueOf(p_list.get(postion).getId()))
                            .params("user_id",user_id)
                            .params("token",token)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==" ,code);
                                        // A code of "0" sends the user to MobileLoginActivity
                                        // without opening the lesson.
                                        if (code.equals("0")){
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            context.startActivity(intent);
                                        }else {
                                            // With any other code, a msg of "0" opens the plain
                                            // details screen. Any other msg expects a data field
                                            // that carries tf_id and room_id for the live login.
                                            if(jsonObject.getString("msg").equals("0")){
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(context,LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id",p_list.get(postion).getId());
                                                context.startActivity(intent);
                                            }else {
                                                // A missing data, tf_id or room_id throws
                                                // JSONException. The catch below handles it by
                                                // closing the dialog and showing the network error
                                                // toast.
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                doLiveLogin(tf_id, room_id, user_id,token,user_name);
                                            }
                                        }
                                    }catch (Exception e){
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==", "" + e.getMessage());
                                    }

                                }
                            }
                            ).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... values) {
                            Utils.closeDialog();
                            Utils.shortToastShow(context, "网络访问错误");
                        }
                    })
                            .post();
                }else {
                    //普通课程
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context,LessonDetailsTwoActivity.class);
                    intent.putExtra("Id",p_list.get(postion).getId());
                    context.startActivity(intent);
                }
            }
        });
        return listView;
    }

    /**
     * Keeps listView pointing at the page the pager reports as current, which is the page
     * getLessonList writes its results into.
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing the view is enough because instantiateItem returns the page view itself, and
        // isViewFromObject compares the two by identity.
        container.removeView((View) object);
    }


    /**
     * Loads the first page of up to 10 lessons of a type and replaces the contents of test with
     * them. All of them, unfiltered, go into the list of the page on screen.
     */
    public void getLessonList(String type){

        Utils.showProgressDialog(context);
        Log.e("=====type=====",type);
        new HttpBuilder("lesson/lesson.html").isConnected(context)
                .params("type",type)
                .params("page","1")
                .params("num","10")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("lessonList",model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Only a code of "1" replaces the rows. Any other code shows msg in a
                        // toast and leaves test and the current page unchanged.
                        if(info.getCode().equals("1")){
                            test.clear();
                            test.addAll(info.getData());
                            Log.e("lessonList123：",""+test.size());
                            // The whole unfiltered test list goes into the current page through a
                            // new LessonAdapter. The tag is updated too, so clicks on that page
                            // read the new rows.
                            adapter = new LessonAdapter(context,test);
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
                        // Error values are only logged. The user sees nothing except the progress
                        // dialog closing.
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("lessonList",  ""+as);
                        }
                    }
                })
                .get();
    }


    /**
     * Builds LoginInfo using room_id, tf_id as the user id, the nickname, the app token, and the
     * app user id as the custom UA. It then registers a result listener and calls startLogin last.
     */
    private void doLiveLogin(String tf_id,String room_id,String user_id,String token,String user_name) {
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        // Tells the live module's login status listener, if one is registered, that a login is
        // starting.
        if (loginStatusListener != null) {
            // 设置开始登录
            loginStatusListener.onStartLogin();
        }

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        loginInfo.setUserId(tf_id);

        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);

        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // A null templateInfo is treated as a failed login: the user gets the error toast
                // and the player is not opened.
                if (templateInfo != null) {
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

            @Override
            public void onException(DWLiveException e) {
                Utils.closeDialog();
                Utils.shortToastShow(context, "网络访问错误");
                Log.e("DWLive Login Failed", e.getMessage());
            }
        }, loginInfo);

        // 开始登录
        DWLive.getInstance().startLogin();
    }


}
