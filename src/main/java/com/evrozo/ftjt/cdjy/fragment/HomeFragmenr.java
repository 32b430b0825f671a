/*
 * Builds the home screen as one scrolling page filled by several independent server requests: a
 * banner carousel with two ad images, a pager of category buttons, three article tiles, hot
 * lessons, class groups, trial videos and notices. The chosen category is stored in the
 * "USER_INFO" preferences under "select_type_id", and getLesson, getTest and getArticle read that
 * key, so a category tap writes it first and then reloads them. Lists backing the notice and trial
 * adapters are cleared and refilled in place, while hot lessons and classes get fresh adapters on
 * the UI thread. Tapping a live hot lesson checks its live status, logs in to the live SDK through
 * doLiveLogin and opens the live player, with a progress dialog shown by Utils.showProgressDialog
 * and closed by Utils.closeDialog on each outcome.
 */
package com.evrozo.ftjt.cdjy.fragment;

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
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.activity.ClassesActivity;
import com.evrozo.ftjt.cdjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.cdjy.activity.LivePlayActivity;
import com.evrozo.ftjt.cdjy.activity.MessageActivity;
import com.evrozo.ftjt.cdjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.cdjy.activity.NewsActivity;
import com.evrozo.ftjt.cdjy.adapter.HomeAdapter;
import com.evrozo.ftjt.cdjy.adapter.NoticeAdapter;
import com.evrozo.ftjt.cdjy.adapter.SortButtonAdapter;
import com.evrozo.ftjt.cdjy.adapter.TestLessonAdapter;
import com.evrozo.ftjt.cdjy.bean.ArticleBean;
import com.evrozo.ftjt.cdjy.bean.HotBean;
import com.evrozo.ftjt.cdjy.model.BannerInfo;
import com.evrozo.ftjt.cdjy.model.BannerTwoInfo;
import com.evrozo.ftjt.cdjy.model.ButtonModel;
import com.evrozo.ftjt.cdjy.model.LessonInfo;
import com.evrozo.ftjt.cdjy.model.LessonTwoInfo;
import com.evrozo.ftjt.cdjy.model.NoticeInfo;
import com.evrozo.ftjt.cdjy.model.QuestionListInfo;
import com.evrozo.ftjt.cdjy.model.TestLessonInfo;
import com.evrozo.ftjt.cdjy.play.MediaPlayActivity;
import com.evrozo.ftjt.cdjy.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.cdjy.tfadapter.HotAdapter;
import com.evrozo.ftjt.cdjy.util.GlideRoundTransform;
import com.evrozo.ftjt.cdjy.util.MyGridView;
import com.evrozo.ftjt.cdjy.util.Utils;
import com.evrozo.ftjt.cdjy.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页面的Fragment
 */
public class HomeFragmenr extends BaseFragment implements IDynamicSore {
    /**
     * Log tag built from the class name; used by the message at the end of initData.
     */
    private final static String TAG = HomeFragmenr.class.getSimpleName();

    /**
     * Top carousel fed by getBanner; autoplay is started in onResume and stopped in onStop.
     */
    private XBanner banner;
    private ScrollView scrollView;
    private QuestionListInfo questionListInfo;
    private ImageView ad_2_image_view;
    private TextView home_tv_class_name;
    /**
     * Preferences named "live_login_info", loaded in initView.
     */
    SharedPreferences preferences;
    private ImageView iv_ad;
    /**
     * listView lists trial videos from test_list; home_list_notice lists notices from notice_list.
     */
    private MyListview listView, home_list_notice;
    /**
     * gv_hot shows the lessons in list and gv_classes the groups in classesList; their click
     * handlers index those fields by position, so each grid's adapter must be built from the same
     * list object.
     */
    private MyGridView gv_hot, gv_classes;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    /**
     * Hot (live) lessons from getLesson, kept as one list object that is cleared and refilled so
     * the gv_hot click handler always reads the current data.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Class groups from getClasses, refilled in place the same way as list and read by the
     * gv_classes click handler.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    /**
     * Backing list of testLessonAdapter; getTest replaces its contents and then notifies the
     * adapter.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    /**
     * Backing list of noticeAdapter; getNotice replaces its contents and then notifies the
     * adapter.
     */
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    private TestLessonAdapter testLessonAdapter;
    private NoticeAdapter noticeAdapter;
    private HomeAdapter homeAdapter;
    /**
     * Most recent article response parsed by getArticle; click listeners use their own captured
     * copy instead of this field.
     */
    private ArticleBean articleBean;
    /**
     * "USER_INFO" preferences holding ACCESS_TOKEN, USER_ID, NICKNAME and the selected category
     * under select_type_id.
     */
    private SharedPreferences database;
    /**
     * Paged category button view; data() initializes it and it calls back setGridView to fill each
     * page.
     */
    private DynamicSoreView home_DS;
    /**
     * Category buttons built by setData; buttonList refers to the same list once data() runs.
     */
    List<ButtonModel> classesData;
    private ImageView home_iv_news1, home_iv_news2, home_iv_news3;
    List<ButtonModel> buttonList;
    private LinearLayout home_news_ll;
    private HotBean homeBean;
    private ImageView w1;
    /**
     * The three article tile images in slot order; getArticle maps response entry i to slot i for
     * i from 0 to 2.
     */
    private List<ImageView> adList = new ArrayList<>();

    /**
     * Inflates the layout, binds the views, starts the banner, category and article requests, and
     * wires every click handler before returning the root view.
     */
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home, null);

        // 初始化 数据库
        database = getActivity().getSharedPreferences("USER_INFO", context.MODE_PRIVATE);

        // Logs the stored category, or an empty string when none has been chosen yet.
        Log.e("==xxx=", database.getString("select_type_id", ""));

        scrollView = (ScrollView) view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);

        // 初始化home_ad
        home_iv_news1 = (ImageView) view.findViewById(R.id.home_iv_news1);
        home_iv_news2 = (ImageView) view.findViewById(R.id.home_iv_news2);
        home_iv_news3 = (ImageView) view.findViewById(R.id.home_iv_news3);

        // Slot order here must match the entry order used by getArticle, since tile i shows
        // article entry i.
        adList.add(0, home_iv_news1);
        adList.add(1, home_iv_news2);
        adList.add(2, home_iv_news3);

        // getBanner and getLessonType each open the progress dialog and close it in both their
        // success and error callbacks.
        getBanner();
        getLessonType();

        // 首页广告接口
        getArticle();

        preferences = getActivity().
                getSharedPreferences("live_login_info", context.MODE_PRIVATE);

        home_tv_class_name = (TextView) view.findViewById(R.id.home_tv_class_name);

        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        ad_2_image_view = (ImageView) view.findViewById(R.id.ad_2_image_view);

        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // Refresh and load-more are enabled, but both handlers below only end the animation and
        // request no new data.
        refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout", "onRefresh");

                // Ends the pull-to-refresh animation after 500 ms; no list is reloaded.
                refreshLayout.finishRefresh(500);
            }
        });

        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout", "onLoadMore");

                // Ends the load-more animation after 200 ms; no further page is fetched.
                refreshLayout.finishLoadMore(200);
            }
        });

        gv_classes = (MyGridView) view.findViewById(R.id.gv_classes);

        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.e("====class", position + "");
                Intent intent = new Intent();

                intent.setClass(getActivity(), ClassesActivity.class);

                // The group id comes from classesList at the tapped position, which matches the
                // grid only because gv_classes' adapter wraps that same list.
                intent.putExtra("classes_id", classesList.get(position).getId());

                startActivity(intent);
            }
        });

        gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);

        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog opened here is closed by the status check outcomes and by
                // doLiveLogin's callbacks.
                Utils.showProgressDialog(context);

                // When a key is missing the default is the key name itself, so for example a
                // missing token is sent as the text "ACCESS_TOKEN".
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");

                String user_id = database.getString("USER_ID", "USER_ID");

                String user_name = database.getString("NICKNAME", "NICKNAME");

                // Lessons flagged is_live "1" go through the server status check; all others open
                // the lesson detail screen directly.
                if (list.get(position).getIs_live().equals("1")) {
                    // 判断此课程是否在直播
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(getActivity())
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .params("school_id", "4")
                            .success(new Success() {
                                @Override
                                public void Success(String model) {

                                    Log.e("==model==", model);

                                    try {

                                        // Three outcomes: code "0" opens the mobile login screen;
                                        // otherwise msg "0" means the lesson is not live yet;
                                        // otherwise the data field yields tf_id and room_id for
                                        // the live login.
                                        JSONObject jsonObject = new JSONObject(model);

                                        String code = jsonObject.getString("code");

                                        Log.e("==code==", code);

                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                                            startActivity(intent);
                                        } else {

                                            if (jsonObject.getString("msg").equals("0")) {
                                                Utils.closeDialog();
                                                Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();
                                            } else {

                                                // The data value is read as text and parsed again as
                                                // an object before tf_id and room_id are taken from
                                                // it.
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));

                                                String tf_id = data.getString("tf_id");

                                                String room_id = data.getString("room_id");

                                                // The dialog stays open here; doLiveLogin's onLogin
                                                // or onException closes it.
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);

                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any parse failure, such as a missing code, msg or data
                                        // key, closes the dialog and shows the network error
                                        // toast.
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            }).error(new Error() {
                        @Override
                        public void Error(Object... object) {
                            Utils.closeDialog();
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).post();
                } else {
                    // Non-live lessons close the dialog opened above at once and pass the lesson
                    // id under "Id" to the detail screen.
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });

        // 最新公告
        home_list_notice = (MyListview) view.findViewById(R.id.home_list_notice);
        // The adapter keeps notice_list itself, so getNotice's in-place refill plus
        // notifyDataSetChanged updates the list view.
        noticeAdapter = new NoticeAdapter(getContext(), notice_list);
        home_list_notice.setAdapter(noticeAdapter);

        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                // The notice id is passed as a string, matching how article ids are passed to
                // NewsActivity in getArticle.
                intent.putExtra("Id", "" + notice_list.get(position).getId());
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

                // Trial playback passes the play id as videoId, the display name, the lesson id as
                // verifyCode and test_play set to true.
                intent.putExtra("videoId", test_list.get(position).getPlay_id());
                intent.putExtra("name", test_list.get(position).getFull_name());
                intent.putExtra("verifyCode", test_list.get(position).getLesson_id());
                intent.putExtra("test_play", true);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * 放图片的接口
     */
    private void getArticle() {
        // Fetches the three home article tiles for the stored category, defaulting to type "3"
        // when nothing is stored, unlike the empty default the other loaders use.
        new HttpBuilder("article/getHomeArticle")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", "3"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Gson gson = new Gson();

                        // Kept in a final local so the listeners below refer to this response even
                        // after a later call replaces articleBean.
                        final ArticleBean bean = gson.fromJson(model, ArticleBean.class);
                        articleBean = bean;

                        // Tiles change only when code is 1 and at least three entries arrive; with
                        // two entries, for example, all three slots keep their previous image and
                        // listener.
                        if (articleBean.getCode() == 1) {

                            if (articleBean.getData().size() >= 3) {

                                Log.e("====GSON", model);

                                for (int i = 0; i < 3; i++) {

                                    if (articleBean.getData().get(i) != null) {

                                        // An entry with an empty pic leaves its slot untouched,
                                        // including any listener set by an earlier response.
                                        if (!"".equals(articleBean.getData().get(i).getPic())) {

                                            Glide.with(context).load("http://app.school.example/" + articleBean.getData().get(i).getPic())
                                                    .into(adList.get(i));

                                            // Copy of the loop index that the anonymous listeners
                                            // can capture, since i itself changes.
                                            final int my_i = i;

                                            // is_article 1 opens the news detail with article_id;
                                            // any other value opens the message list with the
                                            // entry's own id as type_id.
                                            if (articleBean.getData().get(i).getIs_article() == 1) {
                                                adList.get(i).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        // 跳转到详情里面
                                                        Intent intent = new Intent();
                                                        intent.setClass(context, NewsActivity.class);

                                                        // The click uses the response that set this
                                                        // slot's listener.
                                                        intent.putExtra("Id", "" + bean.getData().get(my_i).getArticle_id());

                                                        Log.e("==article_id", "" + bean.getData().get(my_i).getArticle_id());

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

                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... object) {
                Log.e("=article=", object.toString());
            }
        }).get();
    }

    /**
     * Turns the category array into buttons and hands them to the pager, registering this fragment
     * as the page callback before init builds the pages.
     */
    private void data(JSONArray arr) {
        buttonList = setData(arr);
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    /**
     * Pager callback for one page view; data holds that page's buttons and is treated as
     * ButtonModel entries, while type is not read.
     */
    @Override
    public void setGridView(View v, int type, final List data) {

        final List<ButtonModel> buttonModels = data;

        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        // Lets the pager set the column count on this page's grid.
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The selection is written before the reloads because getLesson, getTest and
                // getArticle read select_type_id from preferences; getClasses receives the id
                // directly.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", buttonModels.get(position).getId() + "");
                editor.commit();

                getClasses(buttonModels.get(position).getId() + "");
                getLesson();
                getTest();

                getArticle();

                // The header label shows the chosen category's name after the reload requests are
                // started.
                home_tv_class_name.setText(buttonModels.get(position).getName());

            }
        });
    }

    /**
     * Loads the category list for the user and builds the button pager from it; the dialog closes
     * before the response is parsed.
     */
    private void getLessonType() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "4")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();


                        try {

                            JSONObject jsonObject = new JSONObject(model);

                            // Code "0" is treated as failure. Any other code is expected to carry
                            // a data array; parse errors are toasted after the dialog is closed.
                            if (jsonObject.getString("code").equals("0")) {

                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();

                            } else {
                                JSONArray arr = jsonObject.getJSONArray("data");
                                data(arr);
                                Log.e("===types===", arr.length() + "");
                            }

                        } catch (Exception e) {
                            Log.e("==types==", "" + e.getMessage());
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... object) {
                Utils.closeDialog();
                // Each error argument is logged on its own line.
                for (int i = 0; i < object.length; i++) {
                    String as = object[i].toString();
                    Log.d("王小明", "" + as);
                }
            }
        }).get();
    }

    /**
     * Builds one button per category entry with an icon URL made of the server host plus pic, the
     * name and the integer id, and stores the list in classesData.
     */
    private List<ButtonModel> setData(JSONArray arr) {
        classesData = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            // An entry missing pic, name or id is skipped silently; for four entries where the
            // second lacks id, three buttons result.
            try {
                ButtonModel buttonModel = new ButtonModel();
                JSONObject object = arr.getJSONObject(i);
                buttonModel.setUrlIcon("http://app.school.example/" + object.getString("pic"));
                buttonModel.setName(object.getString("name"));
                buttonModel.setId(object.getInt("id"));
                classesData.add(buttonModel);
            } catch (Exception e) {

            }
        }
        return classesData;
    }

    /**
     * Loads trial videos for the stored category, sending an empty type when none is stored.
     */
    private void getTest() {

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

                        // A response without data returns before clearing, so the previously shown
                        // trial videos remain.
                        if (testLessonInfo.getData() == null) return;
                        test_list.clear();

                        test_list.addAll(testLessonInfo.getData());

                        testLessonAdapter.notifyDataSetChanged();
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... object) {

            }
        }).get();
    }

    /**
     * Loads notices for the school using the same clear, refill and notify pattern as getTest;
     * only initData calls it.
     */
    private void getNotice() {
        new HttpBuilder("index/getNotice")
                .params("school_id", "4")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Gson gson = new Gson();

                        NoticeInfo noticeInfo = gson.fromJson(model, NoticeInfo.class);

                        if (noticeInfo.getData() == null) return;
                        notice_list.clear();

                        notice_list.addAll(noticeInfo.getData());

                        noticeAdapter.notifyDataSetChanged();
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... object) {

            }
        }).get();
    }

    private void getQuestion() {

        // 最新提问

    }

    /**
     * Loads live lessons (is_live "1") of the stored category for the hot grid; code "1" replaces
     * list and rebuilds the grid adapter, any other code toasts the server message.
     */
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", ""))
                .params("is_live", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "4")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);

                        if (info.getCode().equals("1")) {
                            // Cleared and refilled rather than replaced because the gv_hot click
                            // handler reads this field by position.
                            list.clear();
                            list.addAll(info.getData());
                            processData(list);

                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... object) {
                Utils.closeDialog();
                for (int i = 0; i < object.length; i++) {
                    String as = object[i].toString();
                    Log.d("王小明", "" + as);
                }
            }
        }).get();
    }

    /**
     * Same endpoint as getLesson but with is_classes "1" and an explicit type_id, filling
     * classesList and rebuilding the classes grid.
     */
    private void getClasses(String type_id) {

        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", type_id)
                .params("is_classes", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "4")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);

                        if (info.getCode().equals("1")) {
                            classesList.clear();
                            classesList.addAll(info.getData());
                            processClassesData(classesList);

                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... object) {
                Utils.closeDialog();
                for (int i = 0; i < object.length; i++) {
                    String as = object[i].toString();
                    Log.d("王小明", "" + as);
                }
            }
        }).get();
    }

    /**
     * Loads banner entries and splits them by type: type "0" goes to the carousel, every other
     * type to the ad slots, where the first fills iv_ad, the second ad_2_image_view and any
     * further ones are not shown.
     */
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "4")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {

                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();

                            final List<BannerTwoInfo> adImageUrl = new ArrayList<>();

                            // For entries of types "0", "1", "0", "2", the carousel gets two
                            // images, iv_ad gets the type "1" entry and ad_2_image_view the type
                            // "2" entry.
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {

                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }

                            }

                            banner.setData(imageUrl, null);

                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // Carousel images are center-cropped and then given rounded
                                    // corners of radius 10 through GlideRoundTransform.
                                    Glide.with(context).load("http://app.school.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);
                                }
                            });

                            if (adImageUrl.size() > 0) {
                                Glide.with(context).load("http://app.school.example" + adImageUrl.get(0).getPic())
                                        .into(iv_ad);

                                if (adImageUrl.size() > 1) {
                                    Glide.with(context).load("http://app.school.example" + adImageUrl.get(1).getPic())
                                            .into(ad_2_image_view);
                                }
                            }


                        } else {
                            Toast.makeText(context, "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... object) {
                Utils.closeDialog();
                for (int i = 0; i < object.length; i++) {
                    String as = object[i].toString();
                    Log.d("王小明", "" + as);
                }
            }
        }).get();
    }


    /**
     * Starts every home loader; the catch only covers exceptions thrown while these calls run, and
     * getClasses uses the stored category, which is empty when none is stored.
     */
    @Override
    public void initData() {
        super.initData();
        try {
            getLessonType();
            getLesson();
            getQuestion();
            getTest();
            getNotice();
            getClasses(database.getString("select_type_id", ""));
        } catch (Exception E) {
            Log.e("eee", E.getMessage());
        }

        Log.e(TAG, "主页面的Fragment的数据被初始化了");
    }

    /**
     * Does nothing once the fragment is detached; otherwise sets a new HotAdapter over the list on
     * the UI thread and scrolls the page back to the top.
     */
    private void processData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            // This field initializer runs when the Runnable is constructed on the calling thread,
            // not inside run.
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Same as processData for the classes grid, using a new ClassesAdapter over the refilled
     * classesList.
     */
    private void processClassesData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            ClassesAdapter classesAdapter = new ClassesAdapter(context, list);

            @Override
            public void run() {
                gv_classes.setAdapter(classesAdapter);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Each resume restarts the carousel and reloads hot lessons, class groups and trial videos for
     * whatever category is stored at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();

        Log.e("===select===", database.getString("select_type_id", ""));

        getLesson();
        getClasses(database.getString("select_type_id", ""));
        getTest();
    }

    /**
     * Stops carousel autoplay, pairing with the start in onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * Logs the viewer into the live room: tf_id from the status response becomes the SDK user id,
     * the nickname the viewer name, the access token the viewer token and the app user id the
     * custom UA, and the callbacks are registered before startLogin is called.
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        // The login status listener may be absent, in which case no start notification is sent.
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }

        LoginInfo loginInfo = new LoginInfo();

        loginInfo.setRoomId(room_id);
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);

        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            /**
             * 登录成功后的回调
             *
             * @param templateInfo
             *            模板信息，见 @TemplateInfo
             */
            @Override
            public void onLogin(final TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // The live screen opens only when template info is present. Otherwise the
                // progress dialog closes with an error.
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

            /**
             * 登录异常的回调
             *
             * @param e
             *            异常信息，见 @DWLiveException
             */
            @Override
            public void onException(DWLiveException e) {
                // Runs the dialog close and toast on the UI thread, and only while the fragment is
                // still attached to an activity.
                Log.e("DWLive Login Failed", "" + e.getMessage());
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.closeDialog();
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();
    }
}
