/*
 * Pager adapter whose pages are ListViews of lessons, one page per category in list, each holding
 * the lessons from test whose type_id matches that category's id. Tapping a lesson either opens
 * its details screen, or for live lessons asks the server for the lesson status and then opens the
 * login screen, the details screen, or logs into the DWLive SDK and opens the live player. The
 * listView and adapter fields point at one page at a time, and getLessonList reloads that page
 * from the server. Credentials come from the USER_INFO shared preferences.
 */
package com.evrozo.ftjt.zcjy.adapter;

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
import com.evrozo.ftjt.zcjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.zcjy.activity.LivePlayActivity;
import com.evrozo.ftjt.zcjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.zcjy.model.LessonInfo;
import com.evrozo.ftjt.zcjy.model.LessonTwoInfo;
import com.evrozo.ftjt.zcjy.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.zcjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LessonOneAdapter extends PagerAdapter {

    /**
     * Page categories; getCount uses its size directly, so it must not be null.
     */
    private List<LessonTypeTwoInfo> list;
    private Context context;
    private ListView listView;
    private LessonAdapter adapter;
    /**
     * All lessons across categories. Pages copy matching entries out of it, while getLessonList
     * clears and refills this same object, which is the caller's list when the four-argument
     * constructor is used.
     */
    private List<LessonTwoInfo> test = new ArrayList<>();
    private boolean flag;
    /**
     * Holds the access token, user id and nickname read on each lesson tap.
     */
    private SharedPreferences database;

    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list) {
        this.list = list;
        this.context = context;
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
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ListView itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // listView and adapter fields are set to the page created here. ViewPager creates
        // neighbouring pages ahead, so setPrimaryItem() then points listView at the visible page.
        listView = new ListView(container.getContext());
        List<LessonTwoInfo> p_list = new ArrayList<>();
        // Example: with test holding lessons of type_id 3, 3 and 5, the page for category 3 lists
        // two lessons and the page for 5 lists one; a category with no matches gets an empty page.
        for (int i = 0; i < test.size(); i++) {
            if (test.get(i).getType_id().equals(list.get(position).getId())) {
                p_list.add(test.get(i));
            }
        }
        adapter = new LessonAdapter(context, p_list);
        listView.setAdapter(adapter);
        // The page's lesson list is stored as the ListView tag so the click listener can find the
        // data the tapped row came from, even after a reload replaces it.
        listView.setTag(p_list);
        //更新数据
        adapter.notifyDataSetChanged();
        Log.e("==type==", String.valueOf(position));
        container.addView(listView);
        // A final copy of this page's lessons. The click listener reads the list the clicked
        // ListView shows from its tag.
        final List<LessonTwoInfo> finalP_list = p_list;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                Log.e("==position==", String.valueOf(i));
                Log.e("==id==", String.valueOf(l));
                // The progress dialog opened here is closed on each branch below: directly for
                // non-live lessons, in the request callbacks, or in the DWLive login callbacks
                // when the live login path is taken.
                Utils.showProgressDialog(context);
                final List<LessonTwoInfo> finalP_list = (List<LessonTwoInfo>) adapterView.getTag();
                // Each preference falls back to a string equal to its own key, so when a value is
                // missing the request still sends that default text.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");
                // Only lessons whose is_live is "1" go through the server status check; all others
                // open LessonDetailsTwoActivity with the lesson id straight away.
                if (finalP_list.get(i).getIs_live().equals("1")) {
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)//判断网络是否链接
                            .params("lesson_id", finalP_list.get(i).getId() + "")
                            .params("user_id", user_id)
                            .params("token", token)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==", code);
                                        // The response decides the screen: code "0" opens
                                        // MobileLoginActivity; otherwise msg "0" opens the lesson
                                        // details; any other msg reads tf_id and room_id from data
                                        // and starts the live login.
                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            context.startActivity(intent);
                                        } else if (jsonObject.getString("msg").equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent();
                                            intent.setClass(context, LessonDetailsTwoActivity.class);
                                            intent.putExtra("Id", finalP_list.get(i).getId());
                                            context.startActivity(intent);
                                        } else {
                                            // data is read as a string and parsed a second time; a
                                            // missing key throws, and the catch below closes the
                                            // dialog and shows the error toast.
                                            JSONObject member = new JSONObject(jsonObject.getString("data"));
                                            String tf_id = member.getString("tf_id");
                                            String room_id = member.getString("room_id");
                                            doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                        }
                                    } catch (Exception e) {
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... values) {
                                    Utils.closeDialog();
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            })
                            .post();
                } else {
                    Utils.closeDialog();
                    final Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", finalP_list.get(i).getId());
                    context.startActivity(intent);
                }
            }
        });
        return listView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because instantiateItem always returns a ListView.
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Fetches the first page of ten lessons for a type, replaces the contents of test with the
     * result, and shows them on the page listView currently points to. listView must already be
     * set, so call this only after the pager has created a page.
     */
    public void getLessonList(String type) {
        Utils.showProgressDialog(context);
        Log.e("=====type=====", type);
        new HttpBuilder("lesson/lesson.html")
                .isConnected(context)//判断网络是否链接
                .params("type", type)//拼接参数,可以多个
                .params("page", "1")//拼接参数,可以多个
                .params("num", "10")//拼接参数,可以多个
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李小明", model);

                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Only code "1" counts as success; other codes show the server's msg as a
                        // toast and leave the page unchanged.
                        if (info.getCode().equals("1")) {
                            test.clear();
                            test.addAll(info.getData());
                            Log.e("李小明123：", "" + test.size());
                            // The page gets the whole test list rather than a per-category copy,
                            // and its tag is updated so taps on this page read the new data.
                            adapter = new LessonAdapter(context, test);
                            //设置listview的数据源
                            listView.setAdapter(adapter);
                            listView.setTag(test);
                            //更新数据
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
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("李小明", "" + as);
                        }
                    }
                }).get();
    }

    /**
     * Logs into a live room with the DWLive SDK using the room id and credentials from the status
     * response, and opens LivePlayActivity on success.
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        // 显示加载
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // tf_id from the server goes into the user id field, while the app's own user_id is passed
        // as the custom UA.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);

        // Parameters and callbacks must be registered before startLogin, which uses them; both
        // callbacks close the progress dialog opened by the list tap.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // Opens the live player only when template info is returned. Otherwise, and on
                // exceptions, the dialog closes with an error.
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
        DWLive.getInstance().startLogin();
    }

}
