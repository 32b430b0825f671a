/*
 * Pager adapter with one ListView page per category in list. Each page shows the lessons from the
 * shared test list whose type_id matches that category's id. Tapping a live lesson posts to
 * lesson/getStatic. The reply then opens the login screen, the lesson details, or a live-room
 * login through DWLive that opens LivePlayActivity. Non-live lessons open the details directly.
 * The listView and adapter fields follow the page set by setPrimaryItem, which getLessonList fills
 * with freshly fetched lessons. A progress dialog opens on each tap and closes on each result
 * path.
 */
package com.evrozo.ftjt.shengsen.adapter;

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
import com.evrozo.ftjt.shengsen.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.shengsen.activity.LivePlayActivity;
import com.evrozo.ftjt.shengsen.activity.MobileLoginActivity;
import com.evrozo.ftjt.shengsen.model.LessonInfo;
import com.evrozo.ftjt.shengsen.model.LessonTwoInfo;
import com.evrozo.ftjt.shengsen.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.shengsen.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LessonOneAdapter extends PagerAdapter {
    /**
     * Points at the most recently built page, and after setPrimaryItem at the page on screen.
     */
    private ListView listView;
    private List<LessonTypeTwoInfo> list;
    private Context context;
    /**
     * Set by both constructors. The row click handler reads the token, user id
     * and nickname from it.
     */
    private SharedPreferences database;
    /**
     * Every lesson across all categories, which the pages filter by category. The second
     * constructor stores the caller's list object itself, so getLessonList's clear and addAll
     * change that list too.
     */
    private List<LessonTwoInfo> test = new ArrayList<LessonTwoInfo>();
    private boolean flag;
    /**
     * The most recently created LessonAdapter, from either instantiateItem or getLessonList.
     */
    private LessonAdapter adapter;

    /**
     * Leaves test empty, so pages show no rows until getLessonList fills it and pages are built
     * again.
     */
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list){
        this.list=list;
        this.context = context;
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list, boolean head, List<LessonTwoInfo> test) {
        this.list = list;
        this.context = context;
        this.flag=head;
        this.test = test;
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // One page per category; list must not be null.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is its ListView, so the match is by identity.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // This field is overwritten for every page created. setPrimaryItem() then points it at
        // the page on screen, which getLessonList updates.
        listView = new ListView(container.getContext());

        // Filters per page. Example: if test holds lessons with type_id "2", "5" and "2" and this
        // page's category id is "2", p_list gets the first and third. Pages built after
        // getLessonList filter the refreshed test.
        final List<LessonTwoInfo> p_list = new ArrayList<>();
        for (int i = 0; i < test.size(); i++) {
            if (test.get(i).getType_id().equals(list.get(position).getId())) {
                p_list.add(test.get(i));
            }
        }

        adapter = new LessonAdapter(context, p_list);
        listView.setAdapter(adapter);
        // The click handler reads the list back from the tag, so a click indexes into what the
        // page currently shows, even after getLessonList has swapped it.
        listView.setTag(p_list);
        adapter.notifyDataSetChanged();
        Log.e("==type==", String.valueOf(position));
        container.addView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                final List<LessonTwoInfo> shown = (List<LessonTwoInfo>) adapterView.getTag();
                Log.e("==position==",String.valueOf(position));
                Log.e("==id==",String.valueOf(l));
                Utils.showProgressDialog(context);
                // When a key is missing, its own name is used as the default value.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");
                // Only is_live "1" asks the server; any other value goes straight to the details
                // screen.
                if (shown.get(position).getIs_live().equals("1")) {
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(context)
                            .params("lesson_id", String.valueOf(shown.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        // A code of "0" sends the user to MobileLoginActivity.
                                        if (code.equals("0")) {
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            Utils.closeDialog();
                                            context.startActivity(intent);
                                        } else {
                                            // For other codes, msg "0" means details. Any other
                                            // msg expects data to be a JSON string holding tf_id
                                            // and room_id. The dialog stays open into doLiveLogin,
                                            // whose callbacks close it.
                                            if (jsonObject.getString("msg").equals("0")) {
                                                Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id", shown.get(position).getId());
                                                Utils.closeDialog();
                                                context.startActivity(intent);
                                            } else {
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... objects) {
                                    Utils.closeDialog();
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            }).post();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", shown.get(position).getId());
                    Utils.closeDialog();
                    context.startActivity(intent);
                }

            }
        });
        return listView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Runs whenever the pager settles on a page, so listView follows the visible page that
        // getLessonList updates.
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only removes the view; the listView and adapter fields may still point at the removed
        // page.
        container.removeView((View) object);
    }

    /**
     * Fetches page 1 with 10 lessons for the given type. The request, the dialog and the
     * repointing of listView all follow from this call.
     */
    public void getLessonList(String type) {
        Utils.showProgressDialog(context);
        Log.e("=====type=====", type);
        new HttpBuilder("lesson/lesson.html").isConnected(context)
                .params("type", type)
                .params("page", "1")
                .params("num", "10")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // Code "1" replaces the contents of test. Any other code shows the
                        // server's msg in a toast.
                        if (lessonInfo.getCode().equals("1")) {
                            test.clear();
                            test.addAll(lessonInfo.getData());
                            Log.e("王小明123：", test.size() + "");
                            // The new adapter shows every fetched lesson without the per-category
                            // filter from instantiateItem. It goes on the page on screen.
                            adapter = new LessonAdapter(context, test);
                            listView.setAdapter(adapter);
                            listView.setTag(test);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, lessonInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {
                Utils.closeDialog();
                // On error the dialog closes and each reported object is only logged.
                for (int i = 0; i < objects.length; i++) {
                    String sb = objects[i].toString();
                    Log.d("王小明", sb + "");
                }

            }
        }).get();

    }

    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        // A registered login status listener is told that the login is starting.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        //设置观看直播房间Id
        loginInfo.setRoomId(room_id);
        //设置观看直播时的用户id
        loginInfo.setUserId(tf_id);
        //设置观看直播时的用户名
        loginInfo.setViewerName(user_name);
        //设置观看直播时的用户验证信息
        loginInfo.setViewerToken(token);
        //设置观看直播时的用户自定义数据
        loginInfo.setViewerCustomUa(user_id);
        /*
         * 通过DWLive实例开启登录
         */
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
                                                      @Override
                                                      public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                                                          // The progress dialog closes; LivePlayActivity
                                                          // opens only when a template comes back. No
                                                          // template or a login exception is shown.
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
                                                      public void onException(DWLiveException e) {
                                                          Log.e("DWLive Login Failed", "" + e.getMessage());
                                                          // Posts to the main looper so the dialog and the
                                                          // toast run on the UI thread, whatever thread
                                                          // reports the exception.
                                                          new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                              @Override
                                                              public void run() {
                                                                  Utils.closeDialog();
                                                                  Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                                              }
                                                          });
                                                      }
                                                  }, loginInfo
        );
        // Starts the login only after the listener and LoginInfo have been set above, so the
        // callbacks receive this attempt's result.
        DWLive.getInstance().startLogin();
    }


}
