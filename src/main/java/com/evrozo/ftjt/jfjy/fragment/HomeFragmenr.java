/*
 * Runs the app's home screen: it fetches a banner carousel, category buttons, three article
 * images, live/hot lessons, class groups, trial videos and notices over HTTP, then sends taps to
 * detail, player or live-room screens. The shared state is the USER_INFO preferences, which give
 * the user id, token and select_type_id, the chosen category. Picking a category button rewrites
 * select_type_id and then refetches the lists that depend on it. Each loader refills a list field
 * that the matching click handler reads by position. A live lesson goes through lesson/getStatic
 * and then a DWLive login before LivePlayActivity opens.
 */
package com.evrozo.ftjt.jfjy.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.activity.ClassesActivity;
import com.evrozo.ftjt.jfjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.jfjy.activity.LivePlayActivity;
import com.evrozo.ftjt.jfjy.activity.MessageActivity;
import com.evrozo.ftjt.jfjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.jfjy.activity.NewsActivity;
import com.evrozo.ftjt.jfjy.adapter.HomeAdapter;
import com.evrozo.ftjt.jfjy.adapter.NoticeAdapter;
import com.evrozo.ftjt.jfjy.adapter.SortButtonAdapter;
import com.evrozo.ftjt.jfjy.adapter.TestLessonAdapter;
import com.evrozo.ftjt.jfjy.bean.ArticleBean;
import com.evrozo.ftjt.jfjy.bean.HotBean;
import com.evrozo.ftjt.jfjy.model.BannerInfo;
import com.evrozo.ftjt.jfjy.model.BannerTwoInfo;
import com.evrozo.ftjt.jfjy.model.ButtonModel;
import com.evrozo.ftjt.jfjy.model.LessonInfo;
import com.evrozo.ftjt.jfjy.model.LessonTwoInfo;
import com.evrozo.ftjt.jfjy.model.NoticeInfo;
import com.evrozo.ftjt.jfjy.model.QuestionListInfo;
import com.evrozo.ftjt.jfjy.model.TestLessonInfo;
import com.evrozo.ftjt.jfjy.play.MediaPlayActivity;
import com.evrozo.ftjt.jfjy.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.jfjy.tfadapter.HotAdapter;
import com.evrozo.ftjt.jfjy.util.GlideRoundTransform;
import com.evrozo.ftjt.jfjy.util.MyGridView;
import com.evrozo.ftjt.jfjy.util.Utils;
import com.evrozo.ftjt.jfjy.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IDynamicSore so that home_DS can hand each page view of category buttons back through
 * setGridView, where the page's grid gets its adapter and click handling.
 */
public class HomeFragmenr extends BaseFragment implements IDynamicSore {
    private static final String TAG = HomeFragmenr.class.getSimpleName();
    private XBanner banner;
    private MyGridView gv_hot;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private ImageView ad_2_image_view;
    private HomeAdapter homeAdapter;
    private QuestionListInfo questionListInfo;
    /**
     * Hot/live lessons filled by getLesson; gv_hot's click handler indexes this list by the tapped
     * position, so it must match what HotAdapter shows.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Class groups filled by getClasses and read by position in gv_classes' click handler.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    /**
     * Trial lessons filled in place by getTest; its entries give the player's video id, title and
     * lesson id.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    /**
     * Notices filled in place by getNotice; a tap opens NewsActivity with the entry's id.
     */
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    private ScrollView scrollView;
    private TestLessonAdapter testLessonAdapter;
    private MyListview listView;
    private DynamicSoreView home_DS;
    private MyListview home_list_notice;
    private NoticeAdapter noticeAdapter;
    private ImageView iv_ad;
    private HotBean homeBean;
    private LinearLayout home_news_ll;
    private MyGridView gv_classes;
    List<ButtonModel> classesData;
    /**
     * After data() runs, this holds the same list object as classesData, because setData returns
     * the list it just assigned there.
     */
    List buttonList;
    SharedPreferences preferences;
    private TextView home_tv_class_name;
    private ArticleBean articleBean;
    private ImageView home_iv_news1, home_iv_news2, home_iv_news3,w1;
    /**
     * The three news image views in slot order 0, 1, 2; getArticle pairs the first three articles
     * with these slots by index.
     */
    private List<ImageView> adList = new ArrayList<>();
    /**
     * USER_INFO preferences: USER_ID, ACCESS_TOKEN, NICKNAME and the current category
     * select_type_id are all read from here.
     */
    private SharedPreferences database;

    @Override
    public View initView() {

        View view = View.inflate(context, R.layout.fragment_home, null);
        // Opened before the loaders below, since getArticle and the later requests read their
        // parameters from it.
        database = getActivity().getSharedPreferences("USER_INFO", 0);
        Log.e("==xxx=", database.getString("select_type_id", ""));
        scrollView = (ScrollView) view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        home_iv_news1 = (ImageView) view.findViewById(R.id.home_iv_news1);
        home_iv_news2 = (ImageView) view.findViewById(R.id.home_iv_news2);
        home_iv_news3 = (ImageView) view.findViewById(R.id.home_iv_news3);
        // Indexes are fixed here so that getArticle's item i always lands in the i-th news image.
        adList.add(0, home_iv_news1);
        adList.add(1, home_iv_news2);
        adList.add(2, home_iv_news3);
        // The banner, the category buttons and the article images load as soon as the view is
        // built; the category-dependent lists load in initData and onResume.
        getBanner();
        getLessonType();
        getArticle();
        preferences = getActivity().getSharedPreferences("live_login_info", 0);
        home_tv_class_name = (TextView) view.findViewById(R.id.home_tv_class_name);
        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        ad_2_image_view = (ImageView) view.findViewById(R.id.ad_2_image_view);
        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadMore(true);
        // Pull-to-refresh only plays the animation: finishRefresh(500) ends it after a 500 ms
        // delay and no data is reloaded.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                Log.e("RefreshLayout", "onRefresh");
                refreshlayout.finishRefresh(500);
            }
        });
        // Load-more works the same way, ending after 200 ms with nothing appended.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                Log.e("RefreshLayout", "onLoadMore");
                refreshlayout.finishLoadMore(200);
            }
        });
        gv_classes = (MyGridView) view.findViewById(R.id.gv_classes);
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("====class", "" + position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassesActivity.class);
                // The extra is the id of the class group at the tapped position in classesList,
                // which getClasses filled in the same order it gave ClassesAdapter.
                intent.putExtra("classes_id", classesList.get(position).getId());
                startActivity(intent);
            }
        });
        gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog opened here is closed on every branch below; in the live case the
                // callbacks inside doLiveLogin close it.
                Utils.showProgressDialog(context);
                // If a key is missing, the default is the key's own name, so the request is still
                // sent with that literal text as the value.
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                String user_id = database.getString("USER_ID", "USER_ID");
                String user_name = database.getString("NICKNAME", "NICKNAME");
                // Only a lesson whose is_live is "1" goes through the live check; any other value
                // opens the lesson details screen straight away.
                if (list.get(position).getIs_live().equals("1")) {
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(getActivity())
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .params("school_id", "44")
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==", code);
                                        // A code of "0" is treated as "not logged in", so the user
                                        // goes to the mobile login screen instead of a live room.
                                        if (code.equals("0")) {
                                            //跳转到登陆页面
                                            Utils.closeDialog();
                                            Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                                            startActivity(intent);
                                        } else {
                                            // A msg of "0" means the room has not started, so a
                                            // toast is shown and no login is tried.
                                            if (jsonObject.getString("msg").equals("0")) {
                                                Utils.closeDialog();
                                                Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Whether data comes as a nested object or as a
                                                // JSON-encoded string, getString gives its text, and
                                                // that text is parsed again to read tf_id and
                                                // room_id.
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // The progress dialog stays open here; the result
                                                // callbacks in doLiveLogin close it once the room
                                                // login succeeds or fails.
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any JSON error, such as a missing code, msg or data
                                        // field, closes the dialog and shows the same toast as a
                                        // failed request.
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }

                                }
                            }).error(new Error() {
                        @Override
                        public void Error(Object... model) {
                            Utils.closeDialog();
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).post();
                } else {
                    // For a lesson that is not live, the details screen is keyed by the lesson id
                    // under the extra "Id".
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });
        home_list_notice = (MyListview) view.findViewById(R.id.home_list_notice);
        noticeAdapter = new NoticeAdapter(getContext(), notice_list);
        home_list_notice.setAdapter(noticeAdapter);
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                // The notice id is passed as a String, built by appending "".
                intent.putExtra("Id", notice_list.get(position).getId() + "");
                startActivity(intent);
            }
        });
        listView = (MyListview) view.findViewById(R.id.home_list_view);
        testLessonAdapter = new TestLessonAdapter(getContext(), test_list);
        listView.setAdapter(testLessonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, MediaPlayActivity.class);
                // The trial player gets play_id as the video id, full_name as the title and
                // lesson_id under "verifyCode", with test_play set true.
                intent.putExtra("videoId", test_list.get(position).getPlay_id());
                intent.putExtra("name", test_list.get(position).getFull_name());
                intent.putExtra("verifyCode", test_list.get(position).getLesson_id());
                intent.putExtra("test_play", true);
                startActivity(intent);
            }
        });
        return view;
    }

    //获取图片
    private void getArticle() {
        new HttpBuilder("article/getHomeArticle")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", "3"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        final ArticleBean bean = gson.fromJson(model, ArticleBean.class);
                        articleBean = bean;
                        // The images change only when the call succeeds with at least three
                        // articles; otherwise all three slots keep their earlier images and click
                        // handlers.
                        if (articleBean.getCode() == 1 && articleBean.getData().size() >= 3) {
                            Log.e("====GSON", model);
                            for (int i = 0; i < 3; i++) {
                                // A null entry or an empty pic skips that slot, so that view keeps
                                // whatever image and handler an earlier response gave it.
                                if (articleBean.getData().get(i) != null && !"".equals(articleBean.getData().get(i).getPic())) {
                                    Glide.with(context).load("http://app.edu-host.example/" + articleBean.getData().get(i).getPic()).into(adList.get(i));
                                    // A final copy of the index, so the click listeners below can
                                    // capture it.
                                    final int my_i = i;
                                    // Is_article 1 opens the article itself; any other value opens
                                    // MessageActivity for that entry's id.
                                    if (articleBean.getData().get(i).getIs_article() == 1) {
                                        adList.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.setClass(context, NewsActivity.class);
                                                // Reads from the final local bean, so each listener
                                                // keeps the response it was built from even when a
                                                // later call sets articleBean again.
                                                intent.putExtra("Id", bean.getData().get(my_i).getArticle_id() + "");
                                                Log.e("==article_id", bean.getData().get(my_i).getArticle_id() + "");
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        adList.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.setClass(getActivity(), MessageActivity.class);
                                                intent.putExtra("type_id", "" + bean.getData().get(my_i).getId());
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... model) {
                Log.e("=article=", model.toString());
            }
        }).get();
    }

    private void data(JSONArray jsonArray) {
        // Turns the category array into ButtonModels; entries that fail to parse are left out.
        buttonList = setData(jsonArray);
        // The callback and page layout are set before init, so home_DS can call back into
        // setGridView while it builds the pages.
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    @Override
    public void setGridView(View view, int position, List data) {
        // home_DS hands this page's slice of buttons back as a raw List, and it holds the
        // ButtonModels built by setData.
        List<ButtonModel> buttonModels = (List<ButtonModel>) data;
        GridView gridView = (GridView) view.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The new category is written before the requests, because getLesson, getTest and
                // getArticle read select_type_id from database rather than taking it as an
                // argument.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", buttonModels.get(position).getId() + "");
                editor.commit();
                // getClasses gets the id directly as well, so it does not depend on the write
                // above.
                getClasses(buttonModels.get(position).getId() + "");
                getLesson();
                getTest();
                getArticle();
                // The header label shows the name of the chosen category.
                home_tv_class_name.setText(buttonModels.get(position).getName());
            }
        });
    }

    /**
     * Loads the category buttons. A "code" of "0" only shows a network error toast, and any parse
     * error shows the same toast with the dialog already closed.
     */
    private void getLessonType() {
        // The dialog is closed on both the success and the error path.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "44")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // The dialog is closed before parsing, so a JSON error leaves no dialog
                        // open.
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray data = jsonObject.getJSONArray("data");
                                // Building the button pages happens only on a nonzero code with a
                                // data array; a missing array throws into the catch below.
                                data(data);
                                Log.e("===types===", data.length() + "");
                            }
                        } catch (Exception ex) {
                            Log.e("===types===", "" + ex.getMessage());
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... model) {
                Utils.closeDialog();
                // Each error detail the request layer passes is logged on its own; nothing is
                // shown to the user.
                for (int i = 0; i < model.length; i++) {
                    String string = model[i].toString();
                    Log.d("lihua", string + "");
                }
            }
        }).get();
    }

    private List<ButtonModel> setData(JSONArray data) {
        // A new list is made on each call, so an earlier buttonList reference is not changed by a
        // reload.
        classesData = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            // Each entry has its own try, so a malformed entry is skipped and the rest still load.
            try {
                ButtonModel model = new ButtonModel();
                JSONObject object = data.getJSONObject(i);
                // The icon URL is the fixed image host prefix joined with the relative pic path.
                model.setUrlIcon("http://app.edu-host.example/" + object.getString("pic"));
                model.setName(object.getString("name"));
                model.setId(object.getInt("id"));
                // The model is added only after all three fields are set, so a partly filled model
                // is never kept.
                classesData.add(model);
            } catch (Exception ex) {
            }
        }
        return classesData;
    }

    private void getTest() {
        // Before any category is chosen, select_type_id is absent and the request is sent with an
        // empty type.
        Log.e("==test_list==", database.getString("select_type_id", ""));
        new HttpBuilder("lesson/test_list")
                .params("type", database.getString("select_type_id", ""))
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==testModel==", model);
                        Gson gson = new Gson();
                        TestLessonInfo testLessonInfo = gson.fromJson(model, TestLessonInfo.class);
                        // A response without data leaves the current trial list and its adapter as
                        // they were.
                        if (testLessonInfo.getData() == null) return;
                        // The list object passed to the adapter in initView is refilled instead of
                        // being replaced, and then the adapter is notified.
                        test_list.clear();
                        test_list.addAll(testLessonInfo.getData());
                        testLessonAdapter.notifyDataSetChanged();
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... model) {

            }
        }).get();
    }

    /**
     * Loads the notice list, which is fetched only from initData.
     */
    private void getNotice() {
        new HttpBuilder("index/getNotice")
                .params("school_id", "44")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        NoticeInfo noticeInfo = gson.fromJson(model, NoticeInfo.class);
                        // With no data, the notices already shown stay as they are.
                        if (noticeInfo.getData() == null) return;
                        notice_list.clear();
                        notice_list.addAll(noticeInfo.getData());
                        noticeAdapter.notifyDataSetChanged();
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... model) {
            }
        }).get();
    }

    /**
     * Fetches live lessons (is_live "1") for the category stored in select_type_id and hands them
     * to processData for gv_hot.
     */
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", ""))
                .params("is_live", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "44")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("lihua", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Only code "1" replaces the list; any other code shows the server's msg
                        // and keeps the old lessons.
                        if (info.getCode().equals("1")) {
                            list.clear();
                            // list is cleared and refilled, and then the same object goes to the
                            // new HotAdapter, which keeps click positions and grid positions in
                            // step.
                            list.addAll(info.getData());
                            processData(list);
                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... model) {
                Utils.closeDialog();
                for (int i = 0; i < model.length; i++) {
                    String string = model[i].toString();
                    Log.d("lihua", string + "");
                }
            }
        }).get();
    }
    /**
     * Calls the same lesson endpoint as getLesson, but with is_classes "1" and an explicit
     * category id, to fill classesList for gv_classes.
     */
    private void getClasses(String type_id) {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", type_id)
                .params("is_classes", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "44")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("lihua", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            classesList.clear();
                            classesList.addAll(info.getData());
                            // processClassesData builds a new ClassesAdapter over classesList, so
                            // a tap's position indexes the list that was just loaded.
                            processClassesData(classesList);
                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... model) {
                Utils.closeDialog();
                for (int i = 0; i < model.length; i++) {
                    String string = model[i].toString();
                    Log.d("lihua", string + "");
                }
            }
        }).get();
    }

    /**
     * Requests up to six slides (num "6"), splits them into carousel images and ad images, and
     * loads each group into its views.
     */
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "44")
                .success(new Success() {
                    @Override
                    public void Success(final String model) {
                        Utils.closeDialog();
                        Log.e("lihua", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        // On any code other than "1", the server's msg is shown and the banner and
                        // ads are left as they were.
                        if (bannerInfo.getCode().equals("1")) {
                            List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            // Type "0" goes to the carousel and every other type to the ads; for
                            // example, types 0,1,0,1,1 give two carousel slides and three ads.
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            // No titles are passed; the carousel's count comes from imageUrl, and
                            // loadBanner reads the same list by position.
                            banner.setData(imageUrl, null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // Each slide is center-cropped first and then rounded by
                                    // GlideRoundTransform with a value of 10.
                                    Glide.with(context).load("http://app.edu-host.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);
                                }
                            });
                            // Only the first two ads get views, iv_ad and then ad_2_image_view;
                            // any further ads are not shown.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context).load("http://app.edu-host.example" + adImageUrl.get(0).getPic()).into(iv_ad);
                                if (adImageUrl.size() > 1) {
                                    Glide.with(context).load("http://app.edu-host.example" + adImageUrl.get(1).getPic()).into(ad_2_image_view);
                                }
                            }
                        } else {
                            Toast.makeText(context, "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... model) {
                Utils.closeDialog();
                for (int i = 0; i < model.length; i++) {
                    String string = model[i].toString();
                    Log.d("lihua", string + "");
                }
            }
        }).get();
    }

    @Override
    public void initData() {
        super.initData();
        // Requests for the category buttons, live lessons, trial lessons, notices and class groups
        // start here; an exception thrown while starting them is logged instead of thrown on.
        try {
            getLessonType();
            getLesson();
            getQuestion();
            getTest();
            getNotice();
            // The class groups use the stored category, which is an empty string until a category
            // button has been tapped.
            getClasses(database.getString("select_type_id", ""));
        } catch (Exception ex) {
            Log.e("eee", ex.getMessage());
        }
        Log.e(TAG, "主页面的Fragment的数据被初始化了");
    }

    private void getQuestion() {

    }

    /**
     * Builds a HotAdapter over the given lessons and sets it on gv_hot on the main thread; it does
     * nothing once the fragment has no activity.
     */
    private void processData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // This field initializer runs when the Runnable is made, so the adapter is built on
            // the calling thread and only set on the grid in run().
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                // The page scrolls back to the top after the grid is replaced, because the new
                // content can change its height.
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Does the same as processData for the class groups grid, with a ClassesAdapter over
     * classesList.
     */
    private void processClassesData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            ClassesAdapter classesAdapter = new ClassesAdapter(context, list);

            @Override
            public void run() {
                gv_classes.setAdapter(classesAdapter);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner autoplay starts here and is stopped in onStop, so the carousel only turns while
        // the fragment is started.
        banner.startAutoPlay();
        Log.e("===select===", database.getString("select_type_id", ""));
        getLesson();
        getClasses(database.getString("select_type_id", ""));
        getTest();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * Logs into the live room whose room_id getStatic returned; on success LivePlayActivity opens,
     * and on failure the dialog closes and a toast is shown.
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        // A login listener kept by the live module's handler, if one is set, is told that a login
        // has started before the SDK is called.
        LoginStatusListener loginListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginListener != null) {
            loginListener.onStartLogin();
        }
        // The server's tf_id is the room user id, the nickname is the viewer name, the access
        // token is the viewer token, and the app's user id goes in the custom UA field.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);
        // The listener and login info have to be registered before startLogin, which uses them for
        // this attempt.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publish) {
                // LivePlayActivity opens only when templateInfo is non-null. The click-time progress
                // dialog closes either way, with an error when it is null, and when login fails.
                if (templateInfo != null) {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    startActivity(intent);
                    Log.e("===login===", templateInfo.getType());
                } else {
                    Utils.closeDialog();
                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(DWLiveException exception) {
                Log.e("DWLive Login Failed", "" + exception.getMessage());
                // If the fragment has no activity by the time the failure arrives, nothing is
                // shown.
                android.app.Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The UI steps are posted to the main thread, so the dialog and the toast are
                // touched there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }, loginInfo);
        DWLive.getInstance().startLogin();
    }
}
