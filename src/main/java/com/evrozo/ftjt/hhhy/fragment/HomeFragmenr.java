/*
 * Builds the home screen, fills it from several network requests, and routes taps on its items to
 * other screens. initView looks up the views and starts the banner, category and article requests;
 * initData and onResume load the live lessons, class lessons, trial lessons and notices. The
 * chosen category id is kept under "select_type_id" in the USER_INFO preferences, and most
 * requests read it back from there, so a category tap first writes it and then reloads. Lists held
 * in fields are shared between the request callbacks that refill them and the click listeners that
 * index into them by position. Tapping a live lesson runs a status request, then doLiveLogin, then
 * the live SDK login, which opens LivePlayActivity.
 */
package com.evrozo.ftjt.hhhy.fragment;

import android.app.Activity;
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
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.activity.ClassesActivity;
import com.evrozo.ftjt.hhhy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.hhhy.activity.LivePlayActivity;
import com.evrozo.ftjt.hhhy.activity.MessageActivity;
import com.evrozo.ftjt.hhhy.activity.MobileLoginActivity;
import com.evrozo.ftjt.hhhy.activity.NewsActivity;
import com.evrozo.ftjt.hhhy.adapter.HomeAdapter;
import com.evrozo.ftjt.hhhy.adapter.NoticeAdapter;
import com.evrozo.ftjt.hhhy.adapter.SortButtonAdapter;
import com.evrozo.ftjt.hhhy.adapter.TestLessonAdapter;
import com.evrozo.ftjt.hhhy.bean.ArticleBean;
import com.evrozo.ftjt.hhhy.bean.HotBean;
import com.evrozo.ftjt.hhhy.model.BannerInfo;
import com.evrozo.ftjt.hhhy.model.BannerTwoInfo;
import com.evrozo.ftjt.hhhy.model.ButtonModel;
import com.evrozo.ftjt.hhhy.model.LessonInfo;
import com.evrozo.ftjt.hhhy.model.LessonTwoInfo;
import com.evrozo.ftjt.hhhy.model.NoticeInfo;
import com.evrozo.ftjt.hhhy.model.QuestionListInfo;
import com.evrozo.ftjt.hhhy.model.TestLessonInfo;
import com.evrozo.ftjt.hhhy.play.MediaPlayActivity;
import com.evrozo.ftjt.hhhy.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.hhhy.tfadapter.HotAdapter;
import com.evrozo.ftjt.hhhy.util.GlideRoundTransform;
import com.evrozo.ftjt.hhhy.util.MyGridView;
import com.evrozo.ftjt.hhhy.util.Utils;
import com.evrozo.ftjt.hhhy.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragmenr extends BaseFragment implements IDynamicSore {
    private static final String TAG = HomeFragmenr.class.getSimpleName();
    /**
     * Carousel filled by getBanner with the type "0" slides; auto-play is started in onResume and
     * stopped in onStop.
     */
    private XBanner banner;
    /**
     * gv_hot shows the live lessons in list and gv_classes the class lessons in classesList; their
     * click positions index those lists.
     */
    private MyGridView gv_hot, gv_classes;
    private HotBean homeBean;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private MyListview listView;
    private TestLessonAdapter testLessonAdapter;
    private QuestionListInfo questionListInfo;
    private ScrollView scrollView;
    /**
     * Live lessons from getLesson. It is refilled in place and passed to a new HotAdapter each
     * time, so a gv_hot position always matches an index here.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Class lessons from getClasses, refilled the same way and read by gv_classes clicks.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    /**
     * Trial lessons from getTest, shared with testLessonAdapter and read by the trial list click
     * listener.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    /**
     * Category button pager. data() gives it the buttons, and setGridView is the callback that
     * fills a page's grid.
     */
    private DynamicSoreView home_DS;
    /*分类测试*/
    List<ButtonModel> classesData;
    /**
     * USER_INFO preferences: login token, user id, nickname and the chosen category id under
     * "select_type_id".
     */
    private SharedPreferences database;
    private TextView home_tv_class_name;//选择分类
    private ImageView iv_ad; // 广告图片
    private ImageView ad_2_image_view; // 广告图片
    private MyListview home_list_notice;
    private NoticeAdapter noticeAdapter;
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    /**
     * The three news image slots are filled by getArticle from the first three articles of its
     * response.
     */
    private ImageView home_iv_news1, home_iv_news2, home_iv_news3, w1;
    private LinearLayout home_news_ll;
    /**
     * Slot views in article order. getArticle uses index i here for article i, so the insertion
     * order in initView decides which article goes in which slot.
     */
    private List<ImageView> adList = new ArrayList<>();
    /**
     * Latest getArticle response, replaced on each successful call.
     */
    private ArticleBean articleBean;
    SharedPreferences preferences;

    @Override
    public View initView() {
        // The layout is inflated with no parent; the fragment's host attaches the returned view.
        View view = View.inflate(context, R.layout.fragment_home, null);
        database = getActivity().getSharedPreferences("USER_INFO", Activity.MODE_PRIVATE);
        // Logs the stored category id, which is empty before any category has been tapped.
        Log.e("==xxx=", database.getString("select_type_id", ""));
        scrollView = (ScrollView) view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        home_iv_news1 = (ImageView) view.findViewById(R.id.home_iv_news1);
        home_iv_news2 = (ImageView) view.findViewById(R.id.home_iv_news2);
        home_iv_news3 = (ImageView) view.findViewById(R.id.home_iv_news3);
        // Slots are added in order 0, 1, 2 to match the article indexes used by getArticle.
        adList.add(0, home_iv_news1);
        adList.add(1, home_iv_news2);
        adList.add(2, home_iv_news3);
        // These three requests are asynchronous and fill their views later, when the responses
        // arrive.
        getBanner();
        getLessonType();
        getArticle();
        preferences = getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);
        /*选择分类*/
        home_tv_class_name = (TextView) view.findViewById(R.id.home_tv_class_name);
        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        ad_2_image_view = (ImageView) view.findViewById(R.id.ad_2_image_view);

        // 刷新控件
        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        //刷新监听
        refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout", "onRefresh");
                // The argument is a delay in milliseconds, so the header closes 500 ms after the
                // pull. No data is requested from this listener.
                refreshLayout.finishRefresh(500);

            }
        });
        //载入监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout", "onLoadMore");
                // Same pattern for load-more, closing the footer after 200 ms.
                refreshLayout.finishLoadMore(200);
            }
        });

        // 分类
        gv_classes = (MyGridView) view.findViewById(R.id.gv_classes);
        // Opens ClassesActivity for the tapped class lesson. Position indexes classesList, the
        // same list object the ClassesAdapter was built from.
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("====class", position + "");
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassesActivity.class);
                intent.putExtra("classes_id", classesList.get(position).getId());
                startActivity(intent);
            }
        });
        // 直播
        gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);
        // A tap on a live lesson either starts the live login path or opens the lesson details,
        // depending on the item's is_live flag.
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog opened here must be closed on every path below: the non-live branch,
                // each branch of the status response, the request error, or the doLiveLogin
                // callbacks.
                Utils.showProgressDialog(context);
                // When a key is missing, the default is the key's own name, so the request still
                // sends a non-empty value.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");

                // is_live "1" means the lesson is live now. Any other value, for example "0", goes
                // to the details screen instead.
                if (list.get(position).getIs_live().equals("1")) { // 直播中
                    // Asks the server for the lesson's live status with the stored user id and
                    // token and a fixed school_id. The response decides whether to log in to the
                    // live room.
                    new HttpBuilder("lesson/getStatic").isConnected(getActivity())
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .params("school_id", "53")
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==", code);
                                        // Code "0" sends the user to mobile login. For any other
                                        // code, msg "0" means the lesson is not live yet.
                                        // Otherwise data carries tf_id and room_id for the live
                                        // login. The progress dialog opened on tap is closed in
                                        // every branch here, or in the doLiveLogin callbacks.
                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                                            startActivity(intent);
                                        } else {
                                            if (jsonObject.getString("msg").equals("0")) {
                                                Utils.closeDialog();
                                                Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // data is read as a string and parsed again, so it
                                                // works whether the server sends a nested object or
                                                // a JSON-encoded string.
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // From here on the dialog is closed by the
                                                // doLiveLogin callbacks, not by this method.
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Reached for malformed JSON or a missing code, msg, data,
                                        // tf_id or room_id key. The dialog is closed so it does
                                        // not stay on screen.
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... values) {
                                    // A failed request closes the dialog opened on tap.
                                    Utils.closeDialog();
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            }).post();

                } else {
                    // 未直播：详情
                    Utils.closeDialog();
                    // Not live: the lesson id goes to LessonDetailsTwoActivity under "Id" as the
                    // getter's type, with no network call.
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(position).getId());
                    context.startActivity(intent);
                }

            }
        });
        // 公告
        home_list_notice = (MyListview) view.findViewById(R.id.home_list_notice);
        // The adapter gets notice_list itself, and getNotice refills that same object, so the
        // adapter sees new items after notifyDataSetChanged.
        noticeAdapter = new NoticeAdapter(getContext(), notice_list);
        home_list_notice.setAdapter(noticeAdapter);
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                // Prefixing an empty string turns the id into a String extra, the type
                // NewsActivity receives for "Id" here and in getArticle.
                intent.putExtra("Id", "" + notice_list.get(position).getId());
                startActivity(intent);
            }
        });
        // 试听
        listView = (MyListview) view.findViewById(R.id.home_list_view);
        // Same shared-list pattern as the notice list: getTest refills test_list in place.
        testLessonAdapter = new TestLessonAdapter(getContext(), test_list);
        listView.setAdapter(testLessonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, MediaPlayActivity.class);
                // Trial playback gets the play id, the full name and the lesson id under
                // "verifyCode". test_play true marks the player as running a trial.
                intent.putExtra("videoId", test_list.get(position).getPlay_id());
                intent.putExtra("name", test_list.get(position).getFull_name());
                intent.putExtra("verifyCode", test_list.get(position).getLesson_id());
                intent.putExtra("test_play", true);
                startActivity(intent);
            }
        });
        return view;
    }

    /*热点新闻*/
    private void getArticle() {
        // Loads the home articles for the stored category. With no category stored it sends "3",
        // while the other category requests send an empty string.
        new HttpBuilder("article/getHomeArticle")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", "3"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        articleBean = gson.fromJson(model, ArticleBean.class);
                        // Slots change only when code is 1 and at least three articles came back.
                        // With two or fewer articles all three slots keep their old images and
                        // listeners.
                        if (articleBean.getCode() == 1) {
                            if (articleBean.getData().size() >= 3) {
                                Log.e("====GSON", model);
                                for (int i = 0; i < 3; i++) {
                                    // A null item or an empty pic leaves that slot untouched, so
                                    // it keeps whatever an earlier response put there.
                                    if (articleBean.getData().get(i) != null
                                            && !"".equals(articleBean.getData().get(i).getPic())) {
                                        Glide.with(context).load("http://app.example/" + articleBean.getData().get(i).getPic()).into(adList.get(i));
                                        // Final copies are needed because the anonymous listeners
                                        // capture them. The loop variable and the field would not
                                        // be fixed at this iteration's value.
                                        final int my_i = i;
                                        final ArticleBean bean = articleBean;
                                        // is_article 1 opens the article in NewsActivity by
                                        // article_id. Any other value opens MessageActivity with
                                        // the item's own id as type_id.
                                        if (articleBean.getData().get(i).getIs_article() == 1) {
                                            adList.get(i).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(context, NewsActivity.class);
                                                    // bean is the response this listener was set
                                                    // from, so a later getArticle response does not
                                                    // change which article this slot opens.
                                                    intent.putExtra("Id", "" + bean.getData().get(my_i).getArticle_id());
                                                    // Logs the article id the slot opens.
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
                                                    // Here the item id, not article_id, is passed, under
                                                    // the key "type_id".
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
                }).get();
    }

    /**
     * Turns the category array into buttons, stores them in buttonList, registers this fragment as
     * the page callback, and then starts the view with the viewpapger_page layout.
     */
    private void data(JSONArray arr) {
        // setData replaces classesData on each call, so buttonList always refers to the newest
        // list.
        buttonList = setData(arr);
        // The callback is set before init, so setGridView is in place when the view builds its
        // pages.
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    /**
     * Full category button list from the latest getLessonType response.
     */
    List buttonList;

    @Override
    public void setGridView(View v, int type, final List buttonList) {
        // The view passes a raw List, and only ButtonModel items are ever given to it via setData.
        final List<ButtonModel> buttonModels = (List<ButtonModel>) buttonList;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        // Lets the pager set the column count of this page's grid.
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is saved with commit, which writes synchronously, before the reloads
                // below. getLesson, getTest and getArticle read the category back from
                // preferences, so saving it later would load the old category. getClasses receives
                // it directly.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", "" + buttonModels.get(position).getId());
                editor.commit();
                getClasses("" + buttonModels.get(position).getId());
                getLesson();
                getTest();
                getArticle();
                // The label shows the chosen name only after the reloads have been started.
                home_tv_class_name.setText(buttonModels.get(position).getName());
            }
        });
    }

    /**
     * Loads the category list behind a progress dialog. On success data() builds the category
     * buttons.
     */
    private void getLessonType() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "53")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // The dialog is closed before parsing, so it closes even when parsing
                        // fails below.
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Code "0" only shows a toast. Any other code is treated as success
                            // and must carry a data array. A parse failure shows a toast after the
                            // dialog is already closed.
                            if (jsonObject.getString("code").equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            } else {
                                // getJSONArray throws if data is missing or is not an array, and
                                // the catch below then shows the same error toast.
                                JSONArray arr = jsonObject.getJSONArray("data");
                                data(arr);
                                Log.e("===types===", arr.length() + "");
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Every value the error callback passes is logged one by one.
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                }).get();
    }

    /**
     * Builds one ButtonModel per array entry: the icon address from pic, the name and an integer
     * id.
     */
    private List<ButtonModel> setData(JSONArray arr) {
        classesData = new ArrayList<ButtonModel>();
        for (int i = 0; i < arr.length(); i++) {
            // The try is inside the loop, so a bad entry skips only itself. For example, five
            // entries with one missing "pic" give four buttons in the same order.
            try {
                ButtonModel buttonModel = new ButtonModel();
                JSONObject object = arr.getJSONObject(i);
                buttonModel.setUrlIcon("http://app.example/" + object.getString("pic"));
                buttonModel.setName(object.getString("name"));
                buttonModel.setId(object.getInt("id"));
                // The model is added only after all three fields were read, so a half-filled model
                // never reaches the list.
                classesData.add(buttonModel);
            } catch (Exception ex) {

            }
        }
        return classesData;
    }

    //  试听
    private void getTest() {
        // Loads the trial lessons for the stored category, sending an empty type when none is
        // stored.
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
                        // A response without data leaves the current list and adapter as they are.
                        if (testLessonInfo.getData() == null) return;
                        // The list is cleared and refilled in place rather than replaced, so the
                        // object given to the adapter in initView is the one that changes.
                        test_list.clear();
                        test_list.addAll(testLessonInfo.getData());
                        testLessonAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                    }
                }).get();
    }

    /*公告*/
    private void getNotice() {
        // Loads the notices for the fixed school_id. There is no category parameter, so category
        // taps do not reload this list.
        new HttpBuilder("index/getNotice")
                .params("school_id", "53")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        NoticeInfo noticeInfo = gson.fromJson(model, NoticeInfo.class);
                        // Same rule as getTest: null data keeps the shown notices, and otherwise
                        // the shared list is refilled in place.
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
                }).get();
    }

    private void getQuestion() {
    }

    /*直播*/
    public void getLesson() {
        // Loads the live lessons for the stored category behind a progress dialog; is_live "1"
        // selects live lessons.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", ""))
                .params("is_live", "1")

                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "53")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // The dialog is closed first, so it also closes when the code is not "1".
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // code is compared as the string "1" here. Any other code shows the
                        // server's msg and leaves list unchanged.
                        if (info.getCode().equals("1")) {
                            list.clear();
                            // processData gets list itself, so the new HotAdapter and gv_hot
                            // clicks both read the same list.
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
                }).get();
    }

    /*分类*/
    private void getClasses(String type_id) {
        // Same endpoint as getLesson, but with is_classes "1" and the category passed in by the
        // caller rather than read from preferences.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", type_id)
                .params("is_classes", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "53")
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
                            // classesList is passed on so the new ClassesAdapter and the
                            // gv_classes click listener share it.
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
                }).get();
    }

    /*获取首页banner*/
    public void getBanner() {
        // Requests up to six slides for the fixed school_id and splits them into carousel images
        // and advert images.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "53")

                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            final List<BannerTwoInfo> imageUrl = new ArrayList<BannerTwoInfo>();
                            final List<BannerTwoInfo> adImageUrl = new ArrayList<BannerTwoInfo>();
                            // Type "0" goes to the carousel and every other type to the advert
                            // list, in response order. For example, types 0, 1, 0, 2 give two
                            // carousel slides, with iv_ad getting the type 1 item and
                            // ad_2_image_view the type 2 item.
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }

                            }
                            // The carousel gets imageUrl, and loadBanner below indexes the same
                            // list, so positions match.
                            banner.setData(imageUrl, null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    Glide
                                            .with(context)
                                            .load("http://app.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);

                                }
                            });
                            // Only the first two advert items are shown. With one item
                            // ad_2_image_view keeps its previous image, and any items after the
                            // second are ignored.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context)
                                        .load("http://app.example" + adImageUrl.get(0).getPic())
                                        .into(iv_ad);
                                if (adImageUrl.size() > 1) {
                                    Glide
                                            .with(context)
                                            .load("http://app.example" + adImageUrl.get(1).getPic())
                                            .into(ad_2_image_view);
                                }

                            }
                        } else {
                            // A non-"1" code shows the server's msg and leaves the carousel and
                            // adverts unchanged.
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
                }).get();
    }

    /*
        初始化数据
    */
    @Override
    public void initData() {
        // Starts the remaining data requests. An exception thrown while starting one of them skips
        // the calls after it in this block and is only logged.
        super.initData();
        try {
            getLessonType();
            getLesson();
            getQuestion();
            getTest();
            getNotice();
            // The class lessons use the stored category, which is empty before any category has
            // been tapped.
            getClasses(database.getString("select_type_id", ""));
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }
        Log.e(TAG, "主页面的Fragment的数据被初始化了");

    }

    /**
     * Puts the live lesson list into gv_hot on the UI thread. It does nothing when the fragment is
     * no longer attached, since getActivity() is then null.
     */
    private void processData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // The adapter is built when the Runnable is created, on the calling thread, and only
            // set on the grid when run executes.
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                //更新ui,把数据显示到ui上
                gv_hot.setAdapter(hotAdapter);
                // Scrolls the page back to the top so the refreshed lists are seen from the start.
                scrollView.fullScroll(ScrollView.FOCUS_UP);// 切换数据，滚动到顶部
            }
        });
    }

    /**
     * Same as processData, for the class lessons and gv_classes.
     */
    private void processClassesData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            ClassesAdapter classesAdapter = new ClassesAdapter(context, list);

            @Override
            public void run() {
                gv_classes.setAdapter(classesAdapter);
                scrollView.fullScroll(ScrollView.FOCUS_UP);// 切换数据，滚动到顶部
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stopAutoPlay in onStop, so the carousel only turns while the fragment is
        // visible.
        banner.startAutoPlay();//开始轮播
        Log.e("===select===", database.getString("select_type_id", ""));
        // These three lists reload on every resume, so they follow whatever select_type_id holds
        // when the fragment returns.
        getLesson();
        getClasses(database.getString("select_type_id", ""));
        getTest();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the carousel timer while the fragment is not visible.
        banner.stopAutoPlay();//停止轮播
    }

    // 直播登录
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        // Tells the live module's login listener, if one is registered, that a login is starting.
        final LoginStatusListener listener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (listener != null) {
            listener.onStartLogin();
        }
        // The live login uses tf_id as the SDK user id and room_id as the room, with the nickname
        // and token from preferences. The app's own user id goes in the custom UA field.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);
        /*设置登录监听*/
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(final TemplateInfo templateInfo, Viewer viewer, final RoomInfo roomInfo, PublishInfo publishInfo) {
                // Only a non-null templateInfo opens the player screen. The dialog closes either
                // way, with an error when no template came.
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
            public void onException(DWLiveException e) {
                // The failure is logged, then the dialog and toast are run on the UI thread.
                Log.e("DWLive Login Failed", "" + e.getMessage());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, loginInfo);

        // Starts the login with the parameters set above. The result arrives in onLogin or
        // onException.
        DWLive.getInstance().startLogin();
    }

}
