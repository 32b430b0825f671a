/*
 * Builds the home screen: a fragment that loads a category bar, a banner carousel with two ad
 * slots, three article tiles, live lessons, class packages, trial videos and notices from HTTP
 * endpoints, and sends taps to detail, news, player and live-room activities. initView inflates
 * the layout, wires the click handlers and starts the banner, category and article requests;
 * initData and onResume then fetch the list sections. The selected category id is kept in the
 * USER_INFO preferences under select_type_id. A tap in the category bar rewrites it first and then
 * re-fetches classes, lessons, trial videos and articles, so each of those requests reads the new
 * value. Each list section has its own field list that its click handler indexes by position, and
 * a response replaces that list's contents rather than the reference. Tapping a live lesson chains
 * a status request into a login with the live SDK and, on success, opens the live player.
 */
package com.evrozo.ftjt.kaoshitong.fragment;

import android.content.Context;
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
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.activity.ClassesActivity;
import com.evrozo.ftjt.kaoshitong.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.kaoshitong.activity.LivePlayActivity;
import com.evrozo.ftjt.kaoshitong.activity.MessageActivity;
import com.evrozo.ftjt.kaoshitong.activity.MobileLoginActivity;
import com.evrozo.ftjt.kaoshitong.activity.NewsActivity;
import com.evrozo.ftjt.kaoshitong.adapter.HomeAdapter;
import com.evrozo.ftjt.kaoshitong.adapter.NoticeAdapter;
import com.evrozo.ftjt.kaoshitong.adapter.SortButtonAdapter;
import com.evrozo.ftjt.kaoshitong.adapter.TestLessonAdapter;
import com.evrozo.ftjt.kaoshitong.bean.ArticleBean;
import com.evrozo.ftjt.kaoshitong.bean.HotBean;
import com.evrozo.ftjt.kaoshitong.model.BannerInfo;
import com.evrozo.ftjt.kaoshitong.model.BannerTwoInfo;
import com.evrozo.ftjt.kaoshitong.model.ButtonModel;
import com.evrozo.ftjt.kaoshitong.model.LessonInfo;
import com.evrozo.ftjt.kaoshitong.model.LessonTwoInfo;
import com.evrozo.ftjt.kaoshitong.model.NoticeInfo;
import com.evrozo.ftjt.kaoshitong.model.QuestionListInfo;
import com.evrozo.ftjt.kaoshitong.model.TestLessonInfo;
import com.evrozo.ftjt.kaoshitong.play.MediaPlayActivity;
import com.evrozo.ftjt.kaoshitong.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.kaoshitong.tfadapter.HotAdapter;
import com.evrozo.ftjt.kaoshitong.util.GlideRoundTransform;
import com.evrozo.ftjt.kaoshitong.util.MyGridView;
import com.evrozo.ftjt.kaoshitong.util.Utils;
import com.evrozo.ftjt.kaoshitong.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IDynamicSore so the category view can pass each of its page views back to
 * setGridView, which attaches the adapter and the click handling for that page.
 */
public class HomeFragmenr extends BaseFragment implements IDynamicSore {

    private static final String TAG = HomeFragmenr.class.getSimpleName();

    /**
     * Shows the name of the category last tapped in the category bar; it is set only from the
     * click handler in setGridView.
     */
    private TextView home_tv_class_name;
    /**
     * Second ad slot; getBanner loads the second non-carousel slide entry into it when the
     * response has at least two such entries.
     */
    private ImageView ad_2_image_view;
    /**
     * First ad slot; getBanner loads the first non-carousel slide entry into it when the response
     * has at least one.
     */
    private ImageView iv_ad;

    /**
     * Holds the last parsed home-article response; it is replaced on each successful getArticle
     * call.
     */
    private ArticleBean articleBean;

    /**
     * Carousel of slides whose type is "0"; auto-play is started in onResume and stopped in
     * onStop.
     */
    private XBanner banner;

    /**
     * Category buttons built by setData from the lesson-type response and handed to the category
     * view in data().
     */
    List<ButtonModel> buttonList;

    private HomeAdapter homeAdapter;
    private HotBean homeBean;
    private TestLessonAdapter testLessonAdapter;

    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    /**
     * Live lessons shown in gv_hot. Its click handler looks up items here by position, so
     * getLesson refills this same list before processData builds the adapter from it.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Class packages shown in gv_classes, filled by getClasses. The grid's click handler reads the
     * clicked id from this list by position.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    /**
     * Trial videos shown in listView through testLessonAdapter, which is built over this list once
     * in initView and refreshed with notifyDataSetChanged.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();

    /**
     * Notices shown in home_list_notice through noticeAdapter, built over this list in initView
     * and refreshed by getNotice.
     */
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();

    /**
     * Category bar; data() gives it the button list, and its pages come back through setGridView.
     */
    private DynamicSoreView home_DS;
    private ImageView home_iv_news1, home_iv_news2, home_iv_news3;
    private MyListview listView, home_list_notice;
    private MyGridView gv_hot, gv_classes;
    private QuestionListInfo questionListInfo;
    private LinearLayout home_news_ll;
    private ScrollView scrollView;
    private ImageView w1;
    private NoticeAdapter noticeAdapter;
    List<ButtonModel> classesData;
    /**
     * USER_INFO preferences, read for the access token, user id, nickname and the selected
     * category id, and written when a category is tapped.
     */
    private SharedPreferences database;

    /**
     * Article tile views in slot order; getArticle binds response item i to adList.get(i), so the
     * order set in initView decides which article appears in which tile.
     */
    private List<ImageView> adList = new ArrayList<>();


    /**
     * Inflates the home layout, looks up the views, starts the banner, category and article
     * requests, and installs the click handlers. The adapters for the notice and trial-video lists
     * are created here over their field lists, so later fetches only need to refill those lists
     * and notify.
     */
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home, null);
        // Opened before any request starts, because getLessonType and getArticle read user id and
        // category id from it.
        database = this.getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        Log.e("==xxx=", database.getString("select_type_id", ""));


        scrollView = view.findViewById(R.id.sv);
        banner = view.findViewById(R.id.banner);
        home_DS = view.findViewById(R.id.home_DS);

        home_iv_news1 = (ImageView) view.findViewById(R.id.home_iv_news1);
        home_iv_news2 = (ImageView) view.findViewById(R.id.home_iv_news2);
        home_iv_news3 = (ImageView) view.findViewById(R.id.home_iv_news3);

        // The explicit indices fix the tiles to slots 0, 1 and 2, which matches the loop index
        // used in getArticle.
        adList.add(0, home_iv_news1);
        adList.add(1, home_iv_news2);
        adList.add(2, home_iv_news3);

        // Only these three sections are requested during view creation; lessons, classes, trial
        // videos and notices are fetched from initData and onResume.
        getBanner();
        getLessonType();
        getArticle();
        // Assigned to the preferences field declared near doLiveLogin; this is a separate
        // preference file from database.
        preferences = getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);

        home_tv_class_name = (TextView) view.findViewById(R.id.home_tv_class_name);
        iv_ad = view.findViewById(R.id.iv_ad);
        ad_2_image_view = view.findViewById(R.id.ad_2_image_view);


        // Pull-to-refresh and load-more only end their animations, after 500 ms and 200 ms;
        // neither listener starts a request.
        RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout", "onRefresh");
                refreshLayout.finishRefresh(500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout", "onLoadMore");
                refreshLayout.finishLoadMore(200);
            }
        });

        gv_classes = view.findViewById(R.id.gv_classes);
        // Opens the class-package screen with the id at the same position in classesList, which is
        // the list the grid's adapter was built from.
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("====class", "" + i);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassesActivity.class);
                intent.putExtra("classes_id", classesList.get(i).getId());
                startActivity(intent);
            }
        });
        gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);
        // Live lessons go through a status check and a live-room login before the player opens;
        // any other lesson goes straight to its detail page. The progress dialog opened first is
        // closed on every branch, including in the live login callbacks.
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Utils.showProgressDialog(context);
                // When a key is missing, the default is the key name itself, so the request then
                // sends that literal text as the token, user id or nickname.
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");

                // Only an is_live value of exactly "1" takes the live path; any other value opens
                // the lesson detail screen.
                if (list.get(position).getIs_live().equals("1")) {
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(getActivity())
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .params("school_id", "59")
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==", code);
                                        // A code of "0" sends the user to the mobile login screen
                                        // instead of the live room.
                                        if (code.equals("0")){
                                            Utils.closeDialog();
                                            Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                                            startActivity(intent);
                                        }else {
                                            String msg = jsonObject.getString("msg");
                                            // With a non-zero code, a msg of "0" means the lesson
                                            // has not started streaming, and a toast reports this.
                                            if (msg.equals("0")){
                                                Utils.closeDialog();
                                                Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();
                                            }else {
                                                // The data field is read as a string and then parsed
                                                // again as its own JSON object, from which tf_id and
                                                // room_id are taken for the live login.
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                final String tf_id = data.getString("tf_id");
                                                final String room_id = data.getString("room_id");

                                                // The dialog stays open here; doLiveLogin's success
                                                // or failure callback closes it.
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);

                                            }
                                        }
                                    }catch (Exception e){
                                        // Any parse failure, such as a missing field, closes the
                                        // dialog and shows the same network-error toast as a
                                        // failed request.
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... values) {
                            Utils.closeDialog();
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).post();
                } else {
                    // Non-live lessons need no server round trip, so the dialog is closed at once
                    // and the detail screen gets the lesson id under "Id".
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                // The notice id is passed as a string extra under "Id", the same key the article
                // tiles use for NewsActivity.
                intent.putExtra("Id", notice_list.get(i).getId() + "");
                startActivity(intent);
            }
        });

        listView = (MyListview) view.findViewById(R.id.home_list_view);
        testLessonAdapter = new TestLessonAdapter(getContext(), test_list);
        listView.setAdapter(testLessonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the player in trial mode; the lesson id is passed under the verifyCode
                // key, and the play id is passed as videoId.
                Intent intent = new Intent(context, MediaPlayActivity.class);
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
     * Fetches the home articles for the stored category, falling back to "3" when none is stored,
     * and binds the first three to the tile views. A tile whose item is null or has an empty
     * picture keeps the image and click handler from an earlier call.
     */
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

                        // Both a code of 1 and at least three items are needed; for example, 5
                        // items bind tiles 0 to 2, while 2 items bind nothing and leave all three
                        // tiles unchanged.
                        if (articleBean.getCode() == 1 && articleBean.getData().size() >= 3) {
                            Log.e("====GSON", model);
                            for (int i = 0; i < 3; i++) {

                                if (articleBean.getData().get(i) != null ) {
                                    if(!"".equals(articleBean.getData().get(i).getPic())) {
                                        Glide.with(context).load("http://app.example/" + articleBean.getData().get(i).getPic()).into(adList.get(i));
                                        // A final copy of the loop index is taken so the click
                                        // listeners can capture it.
                                        final int my_i = i;
                                        // Items with is_article equal to 1 open the article by its
                                        // article_id; all others open the message list, using the
                                        // item's own id as type_id.
                                        if (articleBean.getData().get(i).getIs_article() == 1) {
                                            adList.get(i).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(context, NewsActivity.class);
                                                    intent.putExtra("Id", "" + bean.getData().get(my_i).getArticle_id());
                                                    Log.e("==article_id", "" + bean.getData().get(my_i).getArticle_id());
                                                    startActivity(intent);
                                                }
                                            });
                                        } else {
                                            adList.get(i).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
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
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Log.e("=article=", values.toString());
                    }
                })
                .get();

    }

    /**
     * Converts the lesson-type array into buttons and hands them to the category view. The
     * callback is registered before init, so setGridView can be invoked for the pages that init
     * builds.
     */
    private void data(JSONArray arr) {
        //设置数据--必须
        buttonList = setData(arr);

        home_DS.setiDynamicSore(this);

        //获得自定义GridView
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);

    }

    /**
     * Called back by the category view for each page with that page's slice of buttons. It builds
     * the page's grid and makes a tap switch the selected category for the whole screen.
     */
    @Override
    public void setGridView(View v, int type, List data) {
        final List<ButtonModel> buttonModels = data;
        GridView gridView = v.findViewById(R.id.page_gv);
        //动态设置--必须
        home_DS.setNumColumns(gridView);

        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // commit writes the new category before the requests below run, because getLesson,
                // getTest and getArticle read select_type_id back from this file. For example,
                // tapping a button with id 7 stores "7".
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", buttonModels.get(position).getId() + "");
                editor.commit();

                // getClasses takes the id directly, while the other three read it from
                // preferences; the category label is updated last.
                getClasses(buttonModels.get(position).getId() + "");
                getLesson();
                getTest();
                getArticle();
                home_tv_class_name.setText(buttonModels.get(position).getName());
            }
        });
    }

    /**
     * Fetches the category list and builds the category bar from its data array. The progress
     * dialog is closed in both the success and error handlers, and errors are only logged.
     */
    private void getLessonType() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "59")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            // A code of "0" only shows a toast. Any exception, such as a missing
                            // data array, shows the same toast, and the category bar stays empty.
                            if (code.equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray arr = jsonObject.getJSONArray("data");
                                data(arr);
                                Log.e("===types===", arr.length() + "");
                            }

                        } catch (Exception e) {
                            Log.e("===types===", "" + e.getMessage());
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }


                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                })
                .get();
    }

    /**
     * Builds one ButtonModel for each entry, with the icon path prefixed by the server base
     * address, and also stores the result in classesData.
     */
    private List<ButtonModel> setData(JSONArray arr) {
        classesData = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            // The try sits inside the loop, so a malformed entry is skipped and the remaining
            // entries still become buttons.
            try {
                ButtonModel buttonModel = new ButtonModel();
                JSONObject object = arr.getJSONObject(i);
                buttonModel.setUrlIcon("http://app.example/" + object.getString("pic"));
                buttonModel.setName(object.getString("name"));
                buttonModel.setId(object.getInt("id"));
                classesData.add(buttonModel);
            } catch (Exception e) {

            }
        }
        return classesData;
    }

    /**
     * Loads the trial videos for the stored category, sending an empty type when none is stored.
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
                        // A response without data leaves the current list and its rows unchanged;
                        // otherwise the list is emptied and refilled in place, so the adapter
                        // built in initView sees the new rows.
                        if (testLessonInfo.getData() == null) return;
                        test_list.clear();
                        test_list.addAll(testLessonInfo.getData());
                        testLessonAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {

                    }
                })
                .get();

    }

    /**
     * Loads the notices for the fixed school id into notice_list in place; a response without data
     * keeps the old notices, and errors are ignored.
     */
    private void getNotice() {
        new HttpBuilder("index/getNotice")
                .params("school_id", "59")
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
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {

                    }
                })
                .get();
    }

    private void getQuestion() {
    }

    /**
     * Requests live lessons (is_live=1) for the stored category from the same endpoint that
     * getClasses uses with is_classes instead. On code "1" it refills list and rebuilds the hot
     * grid; otherwise it shows the server message.
     */
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", ""))
                .params("is_live", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "59")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Only code "1" counts as success; the list is cleared and refilled in
                        // place because gv_hot's click handler reads from this same field.
                        if (info.getCode().equals("1")) {
                            list.clear();
                            list.addAll(info.getData());
                            processData(list);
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
                            Log.d("王小明", "" + as);
                        }
                    }
                })
                .get();
    }

    /**
     * Same request as getLesson but with is_classes=1 and an explicit type id. It refills
     * classesList and rebuilds gv_classes through processClassesData.
     */
    private void getClasses(String type_id) {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", type_id)
                .params("is_classes", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "59")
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
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                })
                .get();
    }

    /**
     * Fetches up to six slides and splits them by type: "0" entries feed the carousel and all
     * other types feed the two ad slots.
     */
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "59")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                // For example, types 0,1,0,1,1 give two carousel slides and three
                                // ad entries, of which only the first two are shown.
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            // The loader below indexes imageUrl by position, which lines up with
                            // the carousel data set here.
                            banner.setData(imageUrl, null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // Each slide is center-cropped and then rounded with a radius
                                    // of 10 before it goes into the carousel's image view.
                                    Glide.with(context)
                                            .load("http://app.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);
                                }
                            });

                            //添加广告栏
                            if (adImageUrl.size() > 0) {
                                // The second slot is filled only when at least two ad entries
                                // exist; entries beyond two are not shown.
                                Glide.with(context).load("http://app.example" + adImageUrl.get(0).getPic()).into(iv_ad);
                                if (adImageUrl.size() > 1) {
                                    Glide.with(context).load("http://app.example" + adImageUrl.get(1).getPic()).into(ad_2_image_view);
                                }
                            }

                        } else {
                            Toast.makeText(context, "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                })
                .get();
    }


    /**
     * Starts the data requests for the category bar, lessons, trial videos, notices and classes,
     * with classes using the stored category id.
     */
    @Override
    public void initData() {
        super.initData();
        // The catch covers only exceptions thrown while these requests are being started; failures
        // reported later go to each request's own error handler.
        try {
            getLessonType();
            getLesson();
            getQuestion();
            getTest();
            getNotice();
            getClasses(database.getString("select_type_id", ""));
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }
        Log.e(TAG, "主页面的Fragment的数据被初始化了");
    }

    /**
     * Builds a new HotAdapter over the given list and sets it on gv_hot on the UI thread, then
     * scrolls to the top. It returns early when the fragment has no activity.
     */
    private void processData(List<LessonTwoInfo> list) {// 用于处理返回的数据集合
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // The adapter is created when the Runnable is constructed, that is, on the thread that
            // calls processData, and not inside run.
            final HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Does the same as processData for the class-package grid, using ClassesAdapter and
     * gv_classes.
     */
    private void processClassesData(List<LessonTwoInfo> list) {// 用于处理返回的数据集合
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            final ClassesAdapter classesAdapter = new ClassesAdapter(context, list);

            @Override
            public void run() {
                gv_classes.setAdapter(classesAdapter);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Resumes the carousel and re-fetches lessons, classes and trial videos for the stored
     * category, so a category changed elsewhere is picked up on return. Articles and notices are
     * not reloaded here.
     */
    @Override
    public void onResume() {
        super.onResume();
        //继续轮播
        banner.startAutoPlay();
        Log.e("===select===", database.getString("select_type_id", ""));
        getLesson();
        getClasses(database.getString("select_type_id", ""));
        getTest();
    }

    /**
     * Pairs with onResume, so the carousel only auto-plays while the fragment is past onResume and
     * before onStop.
     */
    @Override
    public void onStop() {
        super.onStop();
        //暂停轮播
        banner.stopAutoPlay();
    }


    /**
     * 登录信息记录
     */
    SharedPreferences preferences;

    /**
     * Logs into a live room through the DWLive singleton: it notifies the shared login status
     * listener, fills LoginInfo, registers the result callbacks, then starts the login. The
     * progress dialog opened by the gv_hot handler is closed in each outcome.
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        /** 1.开始登录操作 */
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        // The status listener is optional; with none registered, the login goes ahead without that
        // notification.
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }

        /** 2.设置登录参数 */
        // 服务器后台获取
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // The room-side user id comes from tf_id in the status response, not from the app's user
        // id.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);

        // The app's own user id is sent as the viewer's custom UA value.
        loginInfo.setViewerCustomUa(user_id);

        // The listener and the parameters are registered together in this call, so a result can
        // only come back after startLogin below.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                /** 3.登录成功，进行业务逻辑操作 */
                // 登录成功之后，开始直播/回放的页面跳转，登录失败回调onException方法
                if (templateInfo != null) {
                    // A non-null template counts as success and opens the live player; a null
                    // template is handled like a failure.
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
                /** 登录失败，进行业务逻辑操作 */
                Log.e("DWLive Login Failed", "" + exception.getMessage());
                // The failure path returns quietly when the fragment is detached, and otherwise
                // closes the dialog and shows the toast on the UI thread.
                android.app.Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, loginInfo);

        /** 在设置登录参数与监听后调用startLogin方法立即开始登录 */
        DWLive.getInstance().startLogin();
    }
}
