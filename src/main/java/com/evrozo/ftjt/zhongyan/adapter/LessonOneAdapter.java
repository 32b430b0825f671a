/*
 * Pages through lesson categories in a ViewPager, where each page is a ListView of the lessons
 * whose type_id matches that category's id, filtered out of the shared test list. Tapping a lesson
 * either opens its details or, for live lessons, asks the server for the lesson's status.
 * Depending on the reply, it then opens the login screen, the details screen or a DWLive room
 * login that leads to LivePlayActivity. getLessonList refetches lessons and puts them on the
 * visible page, which setPrimaryItem tracks in the listView field. The user's token, id and
 * nickname are read from the USER_INFO shared preferences at click time.
 */
package com.evrozo.ftjt.zhongyan.adapter;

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
import com.evrozo.ftjt.zhongyan.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.zhongyan.activity.LivePlayActivity;
import com.evrozo.ftjt.zhongyan.activity.MobileLoginActivity;
import com.evrozo.ftjt.zhongyan.model.LessonInfo;
import com.evrozo.ftjt.zhongyan.model.LessonTwoInfo;
import com.evrozo.ftjt.zhongyan.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.zhongyan.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LessonOneAdapter extends PagerAdapter {
    private Context context;
    private List<LessonTypeTwoInfo> list;
    private ListView listView;
    private LessonAdapter adapter;
    /**
     * Holds all fetched lessons. With the second constructor this is the caller's own list object,
     * so the clear and addAll in getLessonList change that list too.
     */
    private List<LessonTwoInfo> test = new ArrayList<>();
    private boolean flag;
    private SharedPreferences database;

    /**
     * This constructor leaves test empty.
     */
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
        database = context.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        // listView and adapter fields are overwritten by each new page; setPrimaryItem() then
        // points listView at the page on screen, where getLessonList replaces the adapter.
        listView = new ListView(container.getContext());

        // Each page gets its own filtered list, so pages never share a row list; lessons whose
        // type_id doesn't equal this category's id are skipped.
        final List<LessonTwoInfo> p_list = new ArrayList<>();
        for (int i = 0; i < test.size(); i++) {
            if (test.get(i).getType_id().equals(list.get(position).getId())) {
                p_list.add(test.get(i));
            }
        }

        adapter = new LessonAdapter(context, p_list);
        listView.setAdapter(adapter);
        // The page's list is stored as the ListView's tag because the click listener reads the
        // list from the tag. After getLessonList swaps the tag, clicks follow the new rows.
        listView.setTag(p_list);
        adapter.notifyDataSetChanged();
        Log.e("==type==", String.valueOf(position));
        container.addView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Log.e("==position==", String.valueOf(position));
                Log.e("==id==", String.valueOf(id));
                // A progress dialog opens before any branch runs, and each path below closes it;
                // on the live-login path it is closed only inside the DWLive callbacks.
                Utils.showProgressDialog(context);
                final List<LessonTwoInfo> p_list = (List<LessonTwoInfo>) parent.getTag();
                // Each stored value defaults to its own key name when missing, so a user with no
                // saved login sends those literal strings.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");

                // This position is the tapped row in the ListView and shadows the page position.
                // Live lessons need a server check first; other lessons open
                // LessonDetailsTwoActivity directly with the lesson id.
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
                                        // A code of "0" sends the user to MobileLoginActivity.
                                        // Otherwise, a msg of "0" opens the lesson details, and
                                        // any other msg reads tf_id and room_id from data, which
                                        // arrives as a JSON string, and starts the live login.
                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            context.startActivity(intent);
                                        } else if (jsonObject.getString("msg").equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent();
                                            intent.setClass(context, LessonDetailsTwoActivity.class);
                                            intent.putExtra("Id", p_list.get(position).getId());
                                            context.startActivity(intent);
                                        } else {
                                            JSONObject data_json = new JSONObject(jsonObject.getString("data"));
                                            String tf_id = data_json.getString("tf_id");
                                            String room_id = data_json.getString("room_id");
                                            doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                        }
                                    } catch (Exception e) {
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... values) {
                            Utils.closeDialog();
                            Utils.shortToastShow(context, "网络访问错误");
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
        // ViewPager calls this for the page being shown, so listView ends up pointing at the
        // visible page, which getLessonList then updates.
        listView = (ListView) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing the page view from the container is the only cleanup done here.
        container.removeView((View) object);
    }

    /**
     * Sends a GET to lesson/lesson.html for the first page of up to 10 lessons of the given type
     * and shows them on the visible page. The dialog closes as soon as a success reply arrives. A
     * code other than "1" shows the server's msg as a toast, and on an error callback the values
     * are only logged.
     */
    public void getLessonList(String type) {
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
                        Log.e("王丽丽", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            // test is cleared and refilled in place, so pages that instantiateItem
                            // creates later filter the new lessons.
                            test.clear();
                            test.addAll(info.getData());
                            Log.e("王丽丽123：", test.size() + "");
                            // This shows every fetched lesson on the page on screen, without
                            // filtering by category.
                            adapter = new LessonAdapter(context, test);
                            listView.setAdapter(adapter);
                            listView.setTag(test);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, info.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                for (int i = 0; i < values.length; i++) {
                    String text = values[i].toString();
                    Log.d("王丽丽", text + "");
                }
            }
        }).get();
    }

    /**
     * Starts a live-room login. The registered login status listener, if there is one, is told
     * first; then LoginInfo is filled and the DWLive callback and params are set, and startLogin
     * is called only after that.
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // The login's user id is the tf_id from the server, while the app's own user id is passed
        // as the custom UA value.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // The play screen opens only when templateInfo is not null; otherwise the dialog
                // closes with an error.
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
