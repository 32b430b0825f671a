/*
 * A ViewPager adapter in which each page is a new ListView of lessons. The page at position i
 * shows the lessons in test whose type_id equals list[i].getId(). Tapping a lesson opens
 * LessonDetailsTwoActivity directly, unless the lesson has live enabled. In that case the server
 * route lesson/getStatic decides between the login screen, the details screen, or the live SDK
 * login that opens LivePlayActivity. The listView and adapter fields are shared by all pages:
 * setPrimaryItem keeps listView on the visible page, and getLessonList fills that page. The token,
 * user id and nickname come from the "USER_INFO" preferences.
 */
package com.evrozo.ftjt.ysyd.adapter;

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
import com.evrozo.ftjt.ysyd.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.ysyd.activity.LivePlayActivity;
import com.evrozo.ftjt.ysyd.activity.MobileLoginActivity;
import com.evrozo.ftjt.ysyd.model.LessonInfo;
import com.evrozo.ftjt.ysyd.model.LessonTwoInfo;
import com.evrozo.ftjt.ysyd.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.ysyd.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述： vP 那个课程的适配器
 **/

public class LessonOneAdapter extends PagerAdapter {
    /**
     * One entry per page. Each entry's getId is matched against lesson type_id values.
     */
    private List<LessonTypeTwoInfo> list;
    private Context context;
    private ListView listView;
    private LessonAdapter adapter;
    /**
     * The "USER_INFO" preferences, read on each click for the token, user id and nickname.
     */
    private SharedPreferences database;//用户信息
    private boolean flag;

    /**
     * Leaves test empty, so every page built through this constructor shows an empty list until
     * getLessonList fills it.
     */
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list) {
        this.list = list;
        this.context = context;
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // The page count equals the number of entries in list, which must be non-null.
        return list.size();
    }

    /**
     * All loaded lessons. The second constructor shares the caller's list, and getLessonList
     * clears and refills that same object, so the caller sees the new contents.
     */
    private List<LessonTwoInfo> test = new ArrayList<>();

    /**
     * Takes the lessons that each page filters by its id, plus a flag that is only stored.
     */
    public LessonOneAdapter(Context context, List<LessonTypeTwoInfo> list, boolean flag, List<LessonTwoInfo> test) {
        this.list = list;
        this.context = context;
        this.flag = flag;
        this.test = test;
        database = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object returned by instantiateItem is the ListView itself, so an identity
        // comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Each page gets a new ListView in the listView and adapter fields. setPrimaryItem() then
        // points listView at the page on screen, which getLessonList writes into.
        listView = new ListView(container.getContext());
        final List<LessonTwoInfo> p_list = new ArrayList<>();
        for (int i = 0; i < test.size(); i++) {
            // Keeps the lessons whose type_id equals this page's id. getType_id must not be null.
            // The click listener reads the shown rows from the ListView tag.
            if (test.get(i).getType_id().equals(list.get(position).getId())) {
                p_list.add(test.get(i));

            }
        }
        adapter = new LessonAdapter(context, p_list);
        listView.setAdapter(adapter);
        // The tag holds this ListView's own rows. The shared adapter field may by then belong to
        // another page, so the click listener reads the tag instead.
        listView.setTag(p_list);
        adapter.notifyDataSetChanged();
        Log.e("==type==", String.valueOf(position));
        // The page must be in the container before it is returned, because the pager only shows
        // views added there.
        container.addView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("==position==", String.valueOf(position));
                Log.e("==id==", String.valueOf(id));
                // The rows the page shows: its filtered list, or the full list after getLessonList.
                final List<LessonTwoInfo> shown = (List<LessonTwoInfo>) parent.getTag();
                // The progress dialog opened here is closed on every branch below. On the live
                // path it is closed in doLiveLogin's SDK callbacks.
                Utils.showProgressDialog(context);

                // When a key is unset, its own name is the default, and that text is sent as-is in
                // the request.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");

                if (shown.get(position).getIs_live().equals("1")) { //当前课程开启直播
                    // Sends the lesson id, user id and token. The response's "code" and then "msg"
                    // decide where the tap leads.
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
                                        Log.e("==code==", code);
                                        // A code of "0", as in a reply of {"code":"0"}, opens
                                        // MobileLoginActivity. Any other code goes on to check
                                        // "msg".
                                        if (code.equals("0")) {/*跳转登录*/
                                            Utils.closeDialog();
                                            Intent intent = new Intent(context, MobileLoginActivity.class);
                                            context.startActivity(intent);
                                        } else {
                                            // A msg of "0" opens the details screen. Any other
                                            // value reads tf_id and room_id from "data", whose
                                            // string form is parsed again as a JSON object.
                                            if (jsonObject.getString("msg").equals("0")) { //当前未直播
                                                Utils.closeDialog();
                                                Intent intent = new Intent();
                                                intent.setClass(context, LessonDetailsTwoActivity.class);
                                                intent.putExtra("Id", shown.get(position).getId());
                                                context.startActivity(intent);
                                            } else { //当前直播中
                                                JSONObject object_data = new JSONObject(jsonObject.getString("data"));
                                                final String tf_id = object_data.getString("tf_id");
                                                final String room_id = object_data.getString("room_id");
                                                //进入直播页面
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);

                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any parse or field error is logged and shown.
                                        Utils.closeDialog();
                                        Utils.shortToastShow(context, "网络访问错误");
                                        Log.e("==", "" + e.getMessage());
                                    }

                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... values) {
                                    // A request failure closes the dialog and shows the same
                                    // message as a parse error.
                                    Utils.closeDialog();
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            })
                            .post();
                } else {
                    // Lessons without live enabled skip the request and open the details screen at
                    // once.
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
        // Keeps listView on the page the pager reports as current, which is the ListView
        // getLessonList later writes into.
        listView = (ListView) object;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page's ListView. A later instantiateItem builds a new one, filtering test
        // again.
        container.removeView((View) object);
    }

    /**
     * Replaces test with page 1, at most 10 lessons of the given type, and shows all of them
     * unfiltered in the on-screen page's ListView. instantiateItem must have run first so
     * listView is set.
     */
    public void getLessonList(String type) {
        // Requests page "1" with "num" "10" for the given type.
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
        /*课程的信息*/
                        Log.e("李晓雨", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // A code of "1" means success, and getCode must be non-null. Any other
                        // code shows the server's msg in a toast.
                        if (lessonInfo.getCode().equals("1")) {
                            // Cleared and refilled in place, so pages built after this also filter
                            // the new contents by type_id.
                            test.clear();
                            test.addAll(lessonInfo.getData());
                            Log.e("李晓雨123：", test.size() + "");
                            adapter = new LessonAdapter(context, test);
                            listView.setAdapter(adapter);
                            // The tag is reset to test so that taps on this page index the rows
                            // now shown.
                            listView.setTag(test);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, lessonInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Each error value is only logged. No toast is shown here, unlike the
                        // click path.
                        for (int i = 0; i < values.length; i++) {
                            String toString = values[i].toString();
                            Log.d("李晓雨", toString + "");
                        }
                    }
                })
                .get();
    }

    /**
     * 视频的功能   获取直播房间参数
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String use_token, String user_name) {
        // indicate login start
        LoginStatusListener liveLoginStatusListener = DWLiveCoreHandler
                .getInstance().getLoginStatusListener();
        // The login-status listener may be absent, and it is only told about the start when
        // present.
        if (liveLoginStatusListener != null) {
            liveLoginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        // The room id comes from room_id, the user id slot takes tf_id, the viewer token is the
        // app token, the viewer name is the nickname, and the custom UA carries the app's user id.
        loginInfo.setRoomId(room_id);
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(use_token);
        // *自定义参数
        loginInfo.setViewerCustomUa(user_id);
        // The listener and login info are registered first; startLogin, called right after, uses
        // them.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo,
                                PublishInfo publishInfo) {
                // The live screen opens only when a template arrives. Otherwise, as in
                // onException, the dialog closes with a message.
                if (templateInfo != null) {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    context.startActivity(intent);
                    // The template type is logged after LivePlayActivity has been started.
                    Log.e("===login===", templateInfo.getType());
                } else {
                    Utils.closeDialog();
                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(DWLiveException exception) {
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Log.e("DWLive Login Failed", "" + exception.getMessage());
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();
    }
}
